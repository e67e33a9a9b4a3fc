package standin;

import static standin.Backend.Reply.object;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import standin.Backend.Reply;
import standin.Backend.Request;

/**
 * Backend stand-in: the signed-in customer's gold trading. The app's version check, the buy rate,
 * the last transaction with the customer's totals, purchases with their promo codes and gift
 * vouchers, the payment order and its completion (which raises the gold balance and records the
 * order in Accounts.orders()), receipts as small PDFs, the PAN check, and re-KYC: identity types,
 * states and cities, document upload and verification, and the KYC update.
 *
 * A purchase waiting for payment lives in purchases() (id, customerId, total, promoAmount, vouchers,
 * status "pending"); the promo code and voucher calls work on any order kept there, so other
 * order types can add theirs. A paid purchase becomes an order in Accounts.orders().
 *
 * Customer fields kept here, next to those Accounts keeps: "name", "panVerified", "pan",
 * "panAttempts", "idNumber", "identityTypeId", "idProofImgUrl", "address", "stateId", "cityId",
 * "pincode", "dob", "kycAttempts", "verifiedDocument".
 */
public final class Trading {

    /** The key secret the stand-in's payment gateway signs payments with. */
    private static final String GATEWAY_SECRET = "standin-gateway-secret";
    private static final String GATEWAY_KEY = "rzp_test_standin";
    static final double MIN_AMOUNT = 1;
    static final double MAX_AMOUNT = 700000;

    private Trading() {
    }

    static void reset(Map<String, Object> state) {
        state.put("tradingIds", new AtomicLong(500));
        state.put("appVersions", new HashMap<>(Map.of("android", "24", "androidForce", false, "ios", "31")));
        Map<String, Object> promoCodes = new HashMap<>();
        promoCodes.put("GOLD100", object("flat", 100.0, "minAmount", 1000.0));
        promoCodes.put("FESTIVE2", object("percent", 2.0, "minAmount", 5000.0, "upTo", 500.0));
        state.put("promoCodes", promoCodes);
        Map<String, Object> vouchers = new HashMap<>();
        vouchers.put("GV1000", new HashMap<>(Map.of("amount", 1000.0, "redeemed", false)));
        vouchers.put("GV500", new HashMap<>(Map.of("amount", 500.0, "redeemed", false)));
        state.put("vouchers", vouchers);
        state.put("identityTypes", List.of(object("id", 1, "name", "Aadhaar Card"), object("id", 2, "name", "Passport"),
                object("id", 3, "name", "PAN Card"), object("id", 4, "name", "Voter ID")));
    }

    /** The version the store offers for an OS ("android", "ios"), and whether it must be installed. */
    public static void setAppVersion(String os, String version, boolean force) {
        Map<String, Object> versions = Backend.table("appVersions");
        versions.put(os, version);
        versions.put(os + "Force", force);
    }

    /**
     * Records a completed purchase for the customer, as a paid order does: the gold balance rises
     * by the grams and the order joins Accounts.orders(). Returns the order.
     */
    public static Map<String, Object> bought(String customerId, double grams, double amount) {
        Map<String, Object> purchase = new HashMap<>();
        purchase.put("id", nextId());
        purchase.put("customerId", customerId);
        purchase.put("grams", grams);
        purchase.put("rate", round2(amount / grams / (1 + taxPercent() / 100)));
        purchase.put("payable", (double) Math.round(amount));
        return complete(purchase, "pay_" + purchase.get("id"));
    }

    /** The signature the payment gateway gives a successful payment of the order, as the app receives it. */
    public static String gatewaySignature(String gatewayOrderId, String paymentId) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(GATEWAY_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal((gatewayOrderId + "|" + paymentId).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The purchase (paid or not) with this id, or null. */
    public static Map<String, Object> purchase(long id) {
        return purchases().get(String.valueOf(id));
    }

    /** How many documents customers have uploaded. */
    public static int uploads() {
        return Backend.<Map<String, Object>>table("uploads").size();
    }

    static Map<String, Map<String, Object>> purchases() {
        return Backend.table("purchases");
    }

    static void register() {
        Backend.route("GET", "/customer-api/auth/os/?", request -> {
            Map<String, Object> versions = Backend.table("appVersions");
            List<Object> info = new ArrayList<>();
            for (String os : List.of("android", "ios")) {
                info.add(object("osType", os, "currentVersion", versions.get(os),
                        "forceUpdate", Boolean.TRUE.equals(versions.get(os + "Force"))));
            }
            return Reply.json(200, object("message", "Versions", "versionInfo", info));
        });
        Backend.route("GET", "/customer-api/gold-trade/buy-rate/?", request -> Reply.json(200, object("message", "Buy rate",
                "data", object("buyGoldRate", Rates.rate("buy"), "blockId", blockId(), "taxes", Rates.taxes(),
                        "discountApplied", false))));
        Backend.route("GET", "/customer-api/gold-trade/last-transaction/?", Trading::lastTransaction);
        Backend.route("POST", "/customer-api/gold-trade/purchase-gold/v2", Trading::purchaseGold);
        Backend.route("POST", "/customer-api/promo-code/apply", Trading::promoCode);
        Backend.route("POST", "/customer-api/voucher/apply", Trading::voucher);
        Backend.route("POST", "/customer-api/gold-trade/create-payment", Trading::createPayment);
        Backend.route("POST", "/customer-api/buy-gold/(\\d+)", Trading::completePayment);
        Backend.route("GET", "/customer-api/mob_receipt/buy/(\\d+)", Trading::receipt);
        Backend.route("POST", "/customer-api/customer/verify-pan", Trading::verifyPan);
        Backend.route("GET", "/customer-api/identity-type/?", request ->
                Reply.json(200, object("message", "Identity types", "data", Backend.state().get("identityTypes"))));
        Backend.route("POST", "/customer-api/upload-file/base", Trading::upload);
        Backend.route("POST", "/customer-api/customer/verify-document", Trading::verifyDocument);
        Backend.route("POST", "/customer-api/customer/upload-kyc", Trading::uploadKyc);
    }

    // ---- dashboard -------------------------------------------------------------------------

    private static Reply lastTransaction(Request request) {
        Map<String, Object> customer = Accounts.customer(request);
        if (customer == null) {
            return Accounts.unauthorized();
        }
        Map<String, Object> last = null;
        double total = 0;
        for (Map<String, Object> order : Accounts.orders()) {
            if (order.get("customerId").equals(customer.get("customerId")) && "buy".equals(order.get("type"))
                    && "success".equals(order.get("status"))) {
                last = order;
                total += ((Number) order.get("amount")).doubleValue();
            }
        }
        double gold = ((Number) customer.get("gold")).doubleValue();
        // A customer with neither a purchase nor gold has nothing on record yet.
        if (last == null && gold == 0) {
            return Reply.json(400, Reply.message("dataNotFound", "No transaction yet"));
        }
        Map<String, Object> data = object(
                "buyGoldBalance", round4(gold), "sellGoldBalance", round4(gold), "nonInvoicedBalance", round4(gold),
                "isPanVerified", Boolean.TRUE.equals(customer.get("panVerified")),
                "panNumber", customer.getOrDefault("pan", ""),
                "allPurchaseData", round2(total), "allPurchaseDataFromEnrol", Math.round(total),
                "idNumber", customer.getOrDefault("idNumber", ""),
                "identityTypeId", customer.getOrDefault("identityTypeId", 0),
                "idProofImgUrl", customer.getOrDefault("idProofImgUrl", ""));
        if (customer.containsKey("gstNumber")) {   // the app reads an absent key as "no GST number"
            data.put("gstNumber", customer.get("gstNumber"));
        }
        if (last != null) {
            data.put("amount", Math.round(((Number) last.get("amount")).doubleValue()));
        }
        return Reply.json(200, object("message", "Last transaction", "data", data));
    }

    // ---- purchase and payment --------------------------------------------------------------

    private static Reply purchaseGold(Request request) {
        Map<String, Object> customer = Accounts.customer(request);
        if (customer == null) {
            return Accounts.unauthorized();
        }
        double rate = Rates.rate("buy");
        double tax = taxPercent();
        double grams;
        if (Boolean.TRUE.equals(request.body.get("isWeight"))) {
            grams = Double.parseDouble(String.valueOf(request.body.get("weight")));
        } else {
            double goldAmount = ((Number) request.body.get("goldAmount")).doubleValue();
            grams = Math.floor(goldAmount / ((1 + tax / 100) * rate) * 10000) / 10000;
        }
        double amount = round2(grams * rate);
        double total = round2(amount + round2(amount * tax / 100));
        if (total < MIN_AMOUNT) {
            return Reply.json(400, object("message", "Amount too small", "msgKey", "minPurchaseAmount", "value", (long) MIN_AMOUNT));
        }
        if (total > MAX_AMOUNT) {
            return Reply.json(400, object("message", "Amount too large", "msgKey", "maxPurchaseAmount", "value", (long) MAX_AMOUNT));
        }
        long id = nextId();
        Map<String, Object> purchase = new HashMap<>();
        purchase.put("id", id);
        purchase.put("tempOrderId", 9000 + id);
        purchase.put("customerId", customer.get("customerId"));
        purchase.put("grams", grams);
        purchase.put("rate", rate);
        purchase.put("amount", amount);
        purchase.put("total", total);
        purchase.put("promoAmount", 0.0);
        purchase.put("vouchers", new ArrayList<String>());
        purchase.put("gatewayOrderId", "order_" + UUID.randomUUID().toString().replace("-", "").substring(0, 14));
        purchase.put("status", "pending");
        purchases().put(String.valueOf(id), purchase);
        Map<String, Object> totals = totals(purchase);
        List<Object> taxes = new ArrayList<>();
        for (Object t : Rates.taxes()) {
            Map<?, ?> one = (Map<?, ?>) t;
            taxes.add(object("taxName", one.get("taxName"), "taxPercent", ((Map<?, ?>) one.get("stateTax")).get("taxPercentage")));
        }
        String weight = String.format("%.4f", grams);
        return Reply.json(200, object("message", "Order created", "data", object(
                "weight", weight, "previousWeight", grams, "amount", amount, "previousAmount", amount, "tax", taxes,
                "taxAmount", round2(total - amount), "roundOffAmount", totals.get("roundOffAmount"),
                "payableAmount", totals.get("payableAmount"), "totalAmount", total,
                "customerName", customer.getOrDefault("name", ""), "email", customer.get("email"),
                "mobileNumber", customer.get("mobile"), "razorPay", GATEWAY_KEY,
                "razorPayOrderId", purchase.get("gatewayOrderId"), "id", id, "orderId", 9000 + id,
                "customerId", Accounts.number(customer), "marginGoldRateAfterDiscount", rate,
                "discountDetail", object("discountApplied", false, "discountedAmount", 0, "percentApplied", 0,
                        "isPercentApplied", false))));
    }

    /** The customer's own unpaid purchase named by the first orderId of the body, or null. */
    private static Map<String, Object> ownPurchase(Request request, Map<String, Object> customer) {
        Object ids = request.body.get("orderId");
        Object id = ids instanceof List && !((List<?>) ids).isEmpty() ? ((List<?>) ids).get(0) : null;
        Map<String, Object> purchase = id == null ? null : purchases().get(String.valueOf(id));
        return purchase != null && purchase.get("customerId").equals(customer.get("customerId"))
                && "pending".equals(purchase.get("status")) ? purchase : null;
    }

    private static Reply promoCode(Request request) {
        Map<String, Object> customer = Accounts.customer(request);
        if (customer == null) {
            return Accounts.unauthorized();
        }
        Map<String, Object> purchase = ownPurchase(request, customer);
        if (purchase == null) {
            return Reply.json(400, Reply.message("orderNotFound", "This order can no longer be changed"));
        }
        if (Boolean.TRUE.equals(request.body.get("isTabChanged"))) {
            // Switching between promo code and vouchers drops whichever was applied.
            purchase.put("promoAmount", 0.0);
            purchase.remove("promoCode");
            releaseVouchers(purchase);
            return Reply.json(200, object("message", "Discounts removed", "data", voucherTotals(purchase, 0)));
        }
        if (!Boolean.TRUE.equals(request.body.get("addPromoCode"))) {
            purchase.put("promoAmount", 0.0);
            purchase.remove("promoCode");
            return Reply.json(200, object("message", "Promo code removed", "msgKey", "promoCodeRemoved",
                    "data", promoTotals(purchase, false)));
        }
        String code = String.valueOf(request.body.get("promoCode")).trim().toUpperCase();
        Map<?, ?> promo = (Map<?, ?>) Backend.<Map<String, Object>>table("promoCodes").get(code);
        if (promo == null) {
            return Reply.json(400, Reply.message("invalidPromoCode", "This promo code is not valid"));
        }
        double total = ((Number) purchase.get("total")).doubleValue();
        double minAmount = ((Number) promo.get("minAmount")).doubleValue();
        if (total < minAmount) {
            return Reply.json(400, Reply.message("promoCodeMinAmount",
                    "Promo code " + code + " needs a purchase of at least Rs. " + Math.round(minAmount)));
        }
        double discount = promo.containsKey("flat") ? ((Number) promo.get("flat")).doubleValue()
                : Math.min(round2(total * ((Number) promo.get("percent")).doubleValue() / 100), ((Number) promo.get("upTo")).doubleValue());
        purchase.put("promoCode", code);
        purchase.put("promoAmount", discount);
        return Reply.json(200, object("message", "Promo code applied", "msgKey", "promoCodeApplied",
                "data", promoTotals(purchase, true)));
    }

    private static Map<String, Object> promoTotals(Map<String, Object> purchase, boolean applied) {
        Map<String, Object> totals = totals(purchase);
        return object("promoCodeApplied", applied, "previousTotalAmount", purchase.get("total"),
                "promoCodeAmount", purchase.get("promoAmount"), "totalAmount", totals.get("afterDiscount"),
                "roundOffAmount", totals.get("roundOffAmount"), "payableAmount", totals.get("payableAmount"));
    }

    @SuppressWarnings("unchecked")
    private static Reply voucher(Request request) {
        Map<String, Object> customer = Accounts.customer(request);
        if (customer == null) {
            return Accounts.unauthorized();
        }
        Map<String, Object> purchase = ownPurchase(request, customer);
        Object customerNumber = request.body.get("customerId");
        if (purchase == null || customerNumber == null || ((Number) customerNumber).longValue() != Accounts.number(customer)) {
            return Reply.json(400, Reply.message("orderNotFound", "This order can no longer be changed"));
        }
        String number = String.valueOf(request.body.get("voucherNumber")).trim().toUpperCase();
        Map<String, Object> voucher = (Map<String, Object>) Backend.<Map<String, Object>>table("vouchers").get(number);
        List<String> held = (List<String>) purchase.get("vouchers");
        if (!Boolean.TRUE.equals(request.body.get("addVoucher"))) {
            if (voucher == null || !held.remove(number)) {
                return Reply.json(400, Reply.message("invalidVoucher", "This voucher is not on the order"));
            }
            voucher.remove("heldBy");
            return Reply.json(200, object("message", "Voucher removed", "msgKey", "voucherRemoved",
                    "data", voucherTotals(purchase, ((Number) voucher.get("amount")).doubleValue())));
        }
        if (voucher == null || Boolean.TRUE.equals(voucher.get("redeemed")) || voucher.containsKey("heldBy")) {
            return Reply.json(400, Reply.message("invalidVoucher", "This voucher is not valid or has been used"));
        }
        double amount = ((Number) voucher.get("amount")).doubleValue();
        double left = ((Number) totals(purchase).get("afterDiscount")).doubleValue();
        if (amount > left) {
            return Reply.json(400, object("message", "Vouchers can cover at most Rs. {{0}} of this order",
                    "msgKey", "voucherExceedsAmount", "value", left));
        }
        held.add(number);
        voucher.put("heldBy", purchase.get("id"));
        return Reply.json(200, object("message", "Voucher added", "msgKey", "voucherAdded",
                "data", voucherTotals(purchase, amount)));
    }

    private static Map<String, Object> voucherTotals(Map<String, Object> purchase, double voucherAmount) {
        Map<String, Object> totals = totals(purchase);
        return object("previousTotalAmount", purchase.get("total"), "totalAmount", purchase.get("total"),
                "voucherAmount", voucherAmount, "voucherAmountTotal", totals.get("vouchersTotal"),
                "roundOffAmount", totals.get("roundOffAmount"), "payableAmount", totals.get("payableAmount"));
    }

    @SuppressWarnings("unchecked")
    private static void releaseVouchers(Map<String, Object> purchase) {
        Map<String, Object> vouchers = Backend.table("vouchers");
        for (String number : (List<String>) purchase.get("vouchers")) {
            ((Map<String, Object>) vouchers.get(number)).remove("heldBy");
        }
        ((List<String>) purchase.get("vouchers")).clear();
    }

    /** The purchase's total less promo code and vouchers, and the whole rupees payable. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> totals(Map<String, Object> purchase) {
        double vouchers = 0;
        Map<String, Object> table = Backend.table("vouchers");
        for (String number : (List<String>) purchase.get("vouchers")) {
            vouchers += ((Number) ((Map<String, Object>) table.get(number)).get("amount")).doubleValue();
        }
        double after = Math.max(0, round2(((Number) purchase.get("total")).doubleValue()
                - ((Number) purchase.get("promoAmount")).doubleValue() - vouchers));
        double payable = Math.round(after);
        return object("vouchersTotal", vouchers, "afterDiscount", after, "payableAmount", payable,
                "roundOffAmount", round2(payable - after));
    }

    private static Reply createPayment(Request request) {
        Map<String, Object> customer = Accounts.customer(request);
        if (customer == null) {
            return Accounts.unauthorized();
        }
        Object tempOrderId = request.body.get("tempOrderId");
        Map<String, Object> purchase = null;
        for (Map<String, Object> one : purchases().values()) {
            if (tempOrderId != null && one.get("tempOrderId").equals(((Number) tempOrderId).longValue())
                    && one.get("customerId").equals(customer.get("customerId")) && "pending".equals(one.get("status"))) {
                purchase = one;
            }
        }
        if (purchase == null) {
            return Reply.json(400, Reply.message("orderNotFound", "This order can no longer be paid"));
        }
        double payable = ((Number) totals(purchase).get("payableAmount")).doubleValue();
        purchase.put("payable", payable);
        boolean gateway = payable > 0;
        if (!gateway) {
            // Vouchers cover the whole order: nothing is left to pay through the gateway.
            complete(purchase, "voucher");
        }
        // The gateway takes the amount in paise.
        return Reply.json(200, object("message", "Payment created", "isRazorPayUsed", gateway, "data", object(
                "razorPay", GATEWAY_KEY, "razorPayOrderId", purchase.get("gatewayOrderId"),
                "payableAmount", Math.round(payable * 100), "finalAmount", payable,
                "mobileNumber", customer.get("mobile"), "email", customer.get("email"),
                "razorpayOrderId", purchase.get("gatewayOrderId"), "createdAt", now(),
                "id", purchase.get("id"), "orderId", List.of(purchase.get("id")))));
    }

    private static Reply completePayment(Request request) {
        Map<String, Object> customer = Accounts.customer(request);
        if (customer == null) {
            return Accounts.unauthorized();
        }
        Map<String, Object> purchase = purchases().get(request.group(1));
        if (purchase == null || !purchase.get("customerId").equals(customer.get("customerId"))
                || !"pending".equals(purchase.get("status")) || !purchase.containsKey("payable")) {
            return Reply.json(400, Reply.message("orderNotFound", "This order can no longer be paid"));
        }
        String gatewayOrderId = String.valueOf(request.body.get("razorpay_order_id"));
        String paymentId = String.valueOf(request.body.get("razorpay_payment_id"));
        if (!gatewayOrderId.equals(purchase.get("gatewayOrderId"))
                || !gatewaySignature(gatewayOrderId, paymentId).equals(request.body.get("razorpay_signature"))) {
            return Reply.json(400, Reply.message("paymentNotVerified", "The payment could not be verified"));
        }
        Map<String, Object> order = complete(purchase, paymentId);
        return Reply.json(200, object("message", "Gold bought", "msgKey", "goldBought", "data", object(
                "payableAmount", Math.round(((Number) order.get("amount")).doubleValue()),
                "razorpayOrderId", gatewayOrderId, "createdAt", order.get("date"), "id", purchase.get("id"))));
    }

    /** Marks the purchase paid, raises the gold balance, redeems its vouchers and records the order. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> complete(Map<String, Object> purchase, String paymentId) {
        purchase.put("status", "paid");
        Map<String, Object> customer = Accounts.customers().get(purchase.get("customerId"));
        double grams = ((Number) purchase.get("grams")).doubleValue();
        synchronized (customer) {
            customer.put("gold", round4(((Number) customer.get("gold")).doubleValue() + grams));
        }
        Map<String, Object> vouchers = Backend.table("vouchers");
        for (String number : (List<String>) purchase.getOrDefault("vouchers", List.of())) {
            ((Map<String, Object>) vouchers.get(number)).put("redeemed", true);
        }
        Map<String, Object> order = new HashMap<>();
        order.put("orderId", String.valueOf(purchase.get("id")));
        order.put("customerId", purchase.get("customerId"));
        order.put("type", "buy");
        order.put("grams", grams);
        order.put("amount", purchase.get("payable"));
        order.put("rate", purchase.get("rate"));
        order.put("status", "success");
        order.put("date", now());
        order.put("paymentId", paymentId);
        if (purchase.containsKey("promoCode")) {
            order.put("promoCode", purchase.get("promoCode"));
        }
        Accounts.orders().add(order);
        purchases().put(String.valueOf(purchase.get("id")), purchase);
        return order;
    }

    private static Reply receipt(Request request) {
        Map<String, Object> customer = Accounts.customer(request);
        if (customer == null) {
            return Accounts.unauthorized();
        }
        for (Map<String, Object> order : Accounts.orders()) {
            if (order.get("orderId").equals(request.group(1)) && "buy".equals(order.get("type"))
                    && order.get("customerId").equals(customer.get("customerId"))) {
                String jobKey = pdfJob("Receipt for order " + order.get("orderId"),
                        "Customer " + order.get("customerId"),
                        "Date " + order.get("date"),
                        "Gold bought " + String.format("%.4f", ((Number) order.get("grams")).doubleValue()) + " g",
                        "Rate Rs. " + String.format("%.2f", ((Number) order.get("rate")).doubleValue()) + " per g",
                        "Amount paid Rs. " + String.format("%.2f", ((Number) order.get("amount")).doubleValue()));
                return Reply.json(200, object("message", "Receipt", "data", jobKey));
            }
        }
        return Reply.json(400, Reply.message("dataNotFound", "No such order"));
    }

    /** Stores a one-page PDF of the lines and returns the job key the pdfGenerator call serves it under. */
    static String pdfJob(String... lines) {
        String jobKey = UUID.randomUUID().toString();
        Backend.<Map<String, Object>>table("pdfJobs").put(jobKey, Content.pdf(List.of(lines)));
        return jobKey;
    }

    // ---- PAN check -------------------------------------------------------------------------

    private static Reply verifyPan(Request request) {
        Map<String, Object> customer = Accounts.customer(request);
        if (customer == null) {
            return Accounts.unauthorized();
        }
        String pan = String.valueOf(request.body.get("panCard")).trim();
        long left = ((Number) customer.getOrDefault("panAttempts", 3L)).longValue();
        if (left <= 0) {
            return Reply.json(400, object("message", "No attempts left", "msgKey", "panAttemptsOver", "value", 0,
                    "isAttemptCompleted", true));
        }
        // The fourth letter of an individual's PAN is P; others (companies, firms, trusts) can't buy here.
        if (!pan.matches("[A-Z]{3}P[A-Z][0-9]{4}[A-Z]")) {
            customer.put("panAttempts", left - 1);
            return Reply.json(400, object("message", "PAN not verified", "msgKey", "invalidPanCard", "value", left - 1,
                    "isAttemptCompleted", left - 1 == 0));
        }
        customer.put("pan", pan);
        customer.put("panVerified", true);
        return Reply.json(200, object("message", "PAN verified", "msgKey", "panVerified"));
    }

    // ---- re-KYC ----------------------------------------------------------------------------

    private static Reply upload(Request request) {
        Map<String, Object> customer = Accounts.customer(request);
        if (customer == null) {
            return Accounts.unauthorized();
        }
        String avatar = String.valueOf(request.body.get("avatar"));
        byte[] bytes = Base64.getDecoder().decode(avatar.substring(avatar.indexOf(',') + 1));
        if (bytes.length == 0) {
            return Reply.json(400, Reply.message("imageNotFound", "The file is empty"));
        }
        long id = nextId();
        String path = "/uploads/kyc/" + id + ".jpg";
        Backend.<Map<String, Object>>table("uploads").put(String.valueOf(id),
                new HashMap<>(Map.of("customerId", customer.get("customerId"), "path", path, "size", bytes.length)));
        return Reply.json(200, object("message", "Uploaded", "uploadFile", object("path", path, "id", String.valueOf(id))));
    }

    @SuppressWarnings("unchecked")
    private static Reply verifyDocument(Request request) {
        Map<String, Object> customer = Accounts.customer(request);
        if (customer == null) {
            return Accounts.unauthorized();
        }
        long left = ((Number) customer.getOrDefault("kycAttempts", 3L)).longValue();
        Map<String, Object> uploads = Backend.table("uploads");
        Map<String, Object> front = null;
        boolean readable = left > 0 && request.body.get("fileId") instanceof List;
        for (Object id : readable ? (List<Object>) request.body.get("fileId") : List.of()) {
            Map<String, Object> file = (Map<String, Object>) uploads.get(String.valueOf(id));
            readable &= file != null && file.get("customerId").equals(customer.get("customerId"));
            front = front == null ? file : front;
        }
        if (!readable || front == null) {
            customer.put("kycAttempts", Math.max(0, left - 1));
            return Reply.json(400, object("message", "Document could not be read", "msgKey", "documentNotReadable",
                    "value", Math.max(0, left - 1), "isAttemptCompleted", left <= 1));
        }
        customer.put("verifiedDocument", front.get("path"));
        // With an address on file the document is matched against it; otherwise it goes to manual
        // review (low confidence) and the customer types the address.
        Object address = customer.get("address");
        String state = null;
        String city = null;
        if (address != null) {
            for (Object s : Contact.states()) {
                if (String.valueOf(((Map<?, ?>) s).get("id")).equals(String.valueOf(customer.get("stateId")))) {
                    state = String.valueOf(((Map<?, ?>) s).get("name"));
                }
            }
            for (Object c : Contact.cities(String.valueOf(customer.get("stateId")))) {
                if (String.valueOf(((Map<?, ?>) c).get("id")).equals(String.valueOf(customer.get("cityId")))) {
                    city = String.valueOf(((Map<?, ?>) c).get("name"));
                }
            }
        }
        return Reply.json(200, object("message", "Document read", "fileData", object("path", front.get("path")),
                "data", object("address", address, "pincode", customer.get("pincode"), "state", state, "city", city,
                        "dob", customer.get("dob"), "isLowConfVal", address == null,
                        "idProofConfidenceValue", address == null ? 41.5 : 96.0,
                        "nameConfidenceValue", address == null ? 35 : 92)));
    }

    private static Reply uploadKyc(Request request) {
        Map<String, Object> customer = Accounts.customer(request);
        if (customer == null) {
            return Accounts.unauthorized();
        }
        Object proof = request.body.get("idProofImgUrl");
        if (proof == null || !proof.equals(customer.get("verifiedDocument"))) {
            return Reply.json(400, Reply.message("documentNotVerified", "Please verify your document first"));
        }
        for (String key : List.of("idNumber", "identityTypeId", "address", "stateId", "cityId", "pincode")) {
            if (request.body.get(key) != null) {
                customer.put(key, request.body.get(key));
            }
        }
        customer.put("idProofImgUrl", proof);
        return Reply.json(200, object("message", "Your KYC details have been updated", "msgKey", "kycUpdated"));
    }

    // ---- helpers ---------------------------------------------------------------------------

    private static long nextId() {
        return ((AtomicLong) Backend.state().get("tradingIds")).incrementAndGet();
    }

    /** The rate block a buy rate is quoted under; it changes when the rate does. */
    private static String blockId() {
        return "BLK" + Math.round(Rates.rate("buy") * 100);
    }

    static double taxPercent() {
        double tax = 0;
        for (Object t : Rates.taxes()) {
            tax += ((Number) ((Map<?, ?>) ((Map<?, ?>) t).get("stateTax")).get("taxPercentage")).doubleValue();
        }
        return tax;
    }

    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static double round4(double value) {
        return Math.round(value * 10000) / 10000.0;
    }
}
