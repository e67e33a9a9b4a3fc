package standin;

import static standin.Backend.Reply.object;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Backend.Reply;
import standin.Backend.Request;

/**
 * Backend stand-in: the product categories and sub-categories the list screens page through and
 * search, the users the registration form adds
 * and the profile screen saves, and the mobile sign-in with a login OTP. The demo screens' images
 * are the placeholder PNGs Rates serves for any *.png path.
 */
public final class Catalog {

    private Catalog() {
    }

    static void reset(Map<String, Object> state) {
        List<Map<String, Object>> categories = new CopyOnWriteArrayList<>();
        state.put("categories", categories);
        for (String name : List.of("Coins", "Bars", "Rings", "Chains", "Earrings", "Bangles")) {
            addCategory(name);
        }
        state.put("subCategories", new CopyOnWriteArrayList<>(List.of(
                subCategory(1, "Gold coin 1 g", "GC1", 1.0, 1), subCategory(2, "Gold coin 10 g", "GC10", 10.0, 1),
                subCategory(3, "Gold bar 20 g", "GB20", 20.0, 2), subCategory(4, "Solitaire ring", "RS", 4.0, 3),
                subCategory(5, "Band ring", "RB", 3.0, 3), subCategory(6, "Rope chain", "CR", 8.0, 4))));
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> categories() {
        return (List<Map<String, Object>>) Backend.state().get("categories");
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> subCategories() {
        return (List<Map<String, Object>>) Backend.state().get("subCategories");
    }

    /** Adds a category after the others and returns its id. */
    public static int addCategory(String name) {
        int id = categories().size() + 1;
        categories().add(object("id", id, "categoryName", name));
        return id;
    }

    private static Map<String, Object> subCategory(int id, String name, String code, double weight, int categoryId) {
        return object("id", id, "subCategoryName", name, "subCategoryCode", code, "minWeight", weight,
                "maxWeight", weight, "minProducts", 1, "thumbnailImage", "uploads/images/" + code + ".png",
                "isActive", true, "category", categories().get(categoryId - 1));
    }

    static void register() {
        Backend.route("GET", "/customer-api/category/?", request -> page(request, categories(), "categoryName"));
        Backend.route("GET", "/customer-api/sub-category/?", request -> page(request, subCategories(), "subCategoryName"));
        Backend.route("POST", "/customer-api/user/?", Catalog::addUser);
        Backend.route("PUT", "/customer-api/user/?", Catalog::saveProfile);
        Backend.route("POST", "/customer-api/auth/customer-login", Catalog::otpSignIn);
        Backend.route("POST", "/customer-api/auth/verify-customer-login", Catalog::verifyLoginOtp);
    }

    /**
     * The rows whose name holds the search text (any case), numbered from 1: rows from..to of
     * them, and their count.
     */
    private static Reply page(Request request, List<Map<String, Object>> rows, String nameKey) {
        String search = request.query.getOrDefault("search", "").trim().toLowerCase();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (((String) row.get(nameKey)).toLowerCase().contains(search)) {
                found.add(row);
            }
        }
        int from = Math.max(1, Integer.parseInt(request.query.getOrDefault("from", "1")));
        int to = Math.min(found.size(), Integer.parseInt(request.query.getOrDefault("to", String.valueOf(found.size()))));
        List<Map<String, Object>> page = from > to ? List.of() : found.subList(from - 1, to);
        return Reply.json(200, object("message", "Found " + found.size(), "count", found.size(), "data", page));
    }

    /** Registration: a new customer by mobile number, who signs in with an OTP. */
    private static Reply addUser(Request request) {
        String mobile = String.valueOf(request.body.get("mobile"));
        if (!mobile.matches("\\d{10}")) {
            return Reply.json(400, Reply.message("invalidMobNumber", "Invalid mobile number"));
        }
        if (Accounts.find(mobile) != null) {
            return Reply.json(400, Reply.message("mobileAlreadyRegistered", "This mobile number is already registered"));
        }
        Map<String, Object> customer = Accounts.customers().get(Accounts.register(mobile, "", UUID.randomUUID().toString()));
        customer.put("name", String.valueOf(request.body.get("username")));
        customer.put("city", String.valueOf(request.body.get("city")));
        return Reply.json(200, Reply.message("userAdded", "Registered"));
    }

    /** The user profile screen's save: the customer with that mobile number gets the new details. */
    private static Reply saveProfile(Request request) {
        Map<String, Object> body = request.body;
        Map<String, Object> customer = Accounts.find(String.valueOf(body.get("mobile")));
        if (customer == null) {
            return Reply.json(400, Reply.message("customerNotFound", "No customer with this mobile number"));
        }
        customer.put("name", body.get("username"));
        customer.put("email", body.get("email_id"));
        customer.put("pan", body.get("pancard"));
        customer.put("bank", object("bankName", body.get("bank_name"), "branchName", body.get("branch_name"),
                "accountNumber", body.get("bank_ac"), "ifsc", body.get("ifsc_code")));
        return Reply.json(200, Reply.message("profileUpdated", "Profile saved"));
    }

    /**
     * Sign-in by mobile number without a PIN: a four-digit OTP (the OTP screen has four boxes)
     * under a new reference code. A sign-in with a PIN is left to the next route.
     */
    private static Reply otpSignIn(Request request) {
        if (!String.valueOf(request.body.getOrDefault("mpin", "")).isEmpty()) {
            return null;
        }
        Map<String, Object> customer = Accounts.find(String.valueOf(request.body.get("customerId")));
        if (customer == null) {
            return Reply.json(404, Reply.message("customerNotFound", "No customer with this mobile number"));
        }
        String mobile = (String) customer.get("mobile");
        String referenceCode = Accounts.makeOtp(mobile, 4);
        return Reply.json(200, object("message", "OTP sent to your mobile number", "msgKey", "otpSendTo",
                "referenceCode", referenceCode));
    }

    @SuppressWarnings("unchecked")
    private static Reply verifyLoginOtp(Request request) {
        String referenceCode = String.valueOf(request.body.get("referenceCode"));
        if (!Accounts.checkOtp(referenceCode, String.valueOf(request.body.get("otp")))) {
            return Reply.json(400, Reply.message("invalidOtp", "Invalid OTP"));
        }
        Map<String, Object> sent = (Map<String, Object>) Backend.<Map<String, Object>>table("otps").remove(referenceCode);
        Map<String, Object> customer = Accounts.find((String) sent.get("target"));
        String customerId = (String) customer.get("customerId");
        return Reply.json(200, object("token", Accounts.login(customerId),
                "customerId", Accounts.number(customer), "languageId", customer.get("languageId"),
                "language", customer.get("language"), "msgKey", "loginSuccess", "message", "Signed in"));
    }
}
