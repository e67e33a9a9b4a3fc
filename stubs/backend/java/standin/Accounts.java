package standin;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Backend.Reply;
import standin.Backend.Request;

/**
 * Backend stand-in: customers with their PINs, the bearer tokens of their sessions, the OTPs
 * the stand-in makes for each request, and the orders each customer places.
 */
public final class Accounts {

    private static final SecureRandom RANDOM = new SecureRandom();

    private Accounts() {
    }

    static Map<String, Map<String, Object>> customers() {
        return Backend.table("customers");
    }

    static Map<String, Object> tokens() {
        return Backend.table("tokens");
    }

    /**
     * Registers a customer as sign-up would, and returns the customer id. Other fields
     * (name, KYC, nominee, banks, language...) are added by the calls that set them.
     */
    public static String register(String mobile, String email, String pin) {
        String customerId = "C" + (100000 + customers().size() + 1);
        Map<String, Object> customer = new ConcurrentHashMap<>();
        customer.put("customerId", customerId);
        customer.put("mobile", mobile);
        customer.put("email", email);
        customer.put("mpin", pin);
        customer.put("languageId", 1L);
        customer.put("language", "en");
        customer.put("gold", 0.0);
        customer.put("createdAt", Trading.now());
        customers().put(customerId, customer);
        return customerId;
    }

    /** The customer with this id, mobile number or e-mail, or null. */
    public static Map<String, Object> find(String idMobileOrEmail) {
        for (Map<String, Object> customer : customers().values()) {
            if (idMobileOrEmail.equals(customer.get("customerId")) || idMobileOrEmail.equals(customer.get("mobile"))
                    || idMobileOrEmail.equalsIgnoreCase(String.valueOf(customer.get("email")))) {
                return customer;
            }
        }
        return null;
    }

    /** Opens a session for the customer and returns its bearer token. */
    public static String login(String customerId) {
        String token = UUID.randomUUID().toString();
        tokens().put(token, customerId);
        return token;
    }

    /** The customer whose token the request carries, or null (the caller answers 401). */
    static Map<String, Object> customer(Request request) {
        Object customerId = request.token == null ? null : tokens().get(request.token);
        return customerId == null ? null : customers().get(customerId);
    }

    static Reply unauthorized() {
        return Reply.json(401, Reply.message("unauthorized", "Your session has expired, please sign in again"));
    }

    /** Whether the OTP is the one made under this reference code. */
    @SuppressWarnings("unchecked")
    static boolean checkOtp(String referenceCode, String otp) {
        Object sent = referenceCode == null ? null : Backend.<Map<String, Object>>table("otps").get(referenceCode);
        return sent != null && ((Map<String, Object>) sent).get("otp").equals(otp);
    }

    /** The last OTP the stand-in made for a mobile number or e-mail, as the SMS or mail would bring it. */
    public static String otpFor(String target) {
        return (String) Backend.<Map<String, Object>>table("otps").get("latest:" + target);
    }

    /** Every order (buy, sell, redemption) the stand-in holds, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> orders() {
        return (List<Map<String, Object>>) Backend.state().computeIfAbsent("orders", k -> new CopyOnWriteArrayList<Map<String, Object>>());
    }

    // Sign-in, PIN change, logout and forgot PIN

    /** Wrong PINs in a row before the stand-in locks the customer until a forgot-PIN reset. */
    static final int PIN_ATTEMPTS = 3;

    /** Registers the sign-in, PIN and logout calls. */
    static void register() {
        Backend.route("POST", "/customer-api/auth/check-user", Accounts::checkUser);
        Backend.route("POST", "/customer-api/auth/customer-login", Accounts::customerLogin);
        Backend.route("PUT", "/customer-api/customer-email/change-mpin", Accounts::changeMpin);
        Backend.route("DELETE", "/customer-api/cart/?", Accounts::emptyCart);
        Backend.route("POST", "/customer-api/auth/logout", Accounts::logout);
        Backend.route("POST", "/customer-api/customer-email/Mpin/forgot-pin", Accounts::forgotPin);
        Backend.route("GET", "/customer-api/customer/kyc-type/([^/]+)", Accounts::kycType);
        Backend.route("POST", "/customer-api/customer/verify-kyc", Accounts::verifyKyc);
        Backend.route("PUT", "/customer-api/customer-email/reset-mpin", Accounts::resetMpin);
    }

    /** The customer id whose session the token opens, or null once it is closed. */
    public static String session(String token) {
        return (String) tokens().get(token);
    }

    /** The customer id as the app reads it (a number), e.g. 100001 for C100001. */
    static long number(Map<String, Object> customer) {
        return Long.parseLong(((String) customer.get("customerId")).substring(1));
    }

    /** The customer a sign-in names by customer id (with or without its letter), mobile or e-mail; none once deactivated. */
    static Map<String, Object> signingIn(Object typed) {
        String id = String.valueOf(typed).trim();
        Map<String, Object> customer = find(id) != null ? find(id) : find("C" + id);
        return customer == null || customer.containsKey("deactivated") ? null : customer;
    }

    static Reply notFound() {
        return Reply.json(404, Reply.message("customerNotFound", "No customer with this ID, mobile number or email ID"));
    }

    static Reply locked() {
        return Reply.json(400, Reply.object("attemptCount", 0, "isAttemptCompleted", true, "msgKey", "yourAccounthasBeenBlocked",
                "message", "Your account is blocked after too many wrong PINs: reset your PIN"));
    }

    static Reply checkUser(Request request) {
        Map<String, Object> customer = signingIn(request.body.get("customerId"));
        if (customer == null) {
            return notFound();
        }
        return customer.containsKey("locked") ? locked() : Reply.json(200, Reply.message("existingUsers", "Customer found"));
    }

    static Reply customerLogin(Request request) {
        Map<String, Object> customer = signingIn(request.body.get("customerId"));
        if (customer == null) {
            return notFound();
        }
        if (customer.containsKey("locked")) {
            return locked();
        }
        if (!customer.get("mpin").equals(request.body.get("mpin"))) {
            int failed = (Integer) customer.getOrDefault("failedPins", 0) + 1;
            customer.put("failedPins", failed);
            if (failed >= PIN_ATTEMPTS) {
                customer.put("locked", true);
                return locked();
            }
            return Reply.json(400, Reply.object("attemptCount", PIN_ATTEMPTS - failed, "isAttemptCompleted", false,
                    "msgKey", "accounBlockAttempMsg", "message", "Wrong PIN, " + (PIN_ATTEMPTS - failed) + " attempts left"));
        }
        customer.remove("failedPins");
        return Reply.json(200, Reply.object("token", login((String) customer.get("customerId")),
                "customerId", number(customer), "languageId", customer.get("languageId"), "language", customer.get("language"),
                "msgKey", "loginSuccess", "message", "Signed in"));
    }

    static Reply changeMpin(Request request) {
        Map<String, Object> customer = customer(request);
        if (customer == null) {
            return unauthorized();
        }
        if (!customer.get("mpin").equals(request.body.get("oldMpin"))) {
            return Reply.json(400, Reply.message("invalidPassword", "The current PIN is wrong"));
        }
        customer.put("mpin", request.body.get("newMpin"));
        return Reply.json(200, Reply.message("pinChangedSuccess", "PIN changed"));
    }

    /** Empties the signed-in customer's cart, as logout does first. */
    static Reply emptyCart(Request request) {
        Map<String, Object> customer = customer(request);
        if (customer == null) {
            return unauthorized();
        }
        Backend.<Map<String, Object>>table("carts").remove(customer.get("customerId"));
        return Reply.json(200, Reply.message("cartEmptied", "Cart emptied"));
    }

    static Reply logout(Request request) {
        if (customer(request) == null) {
            return unauthorized();
        }
        tokens().remove(request.token);
        return Reply.json(200, Reply.message("logoutSuccess", "Logged out"));
    }

    /** Forgot PIN: a four-digit OTP to the customer's mobile, under a new reference code. */
    static Reply forgotPin(Request request) {
        Map<String, Object> customer = find(String.valueOf(request.body.get("mobileNumber")));
        if (customer == null) {
            return notFound();
        }
        String referenceCode = makeOtp((String) customer.get("mobile"), 4);   // the OTP screen has four boxes
        return Reply.json(200, Reply.object("message", "OTP sent to your mobile number", "msgKey", "otpSendTo",
                "referenceCode", referenceCode, "customerId", String.valueOf(number(customer))));
    }

    /** Whether the OTP is the one made under this reference code for this mobile number. */
    @SuppressWarnings("unchecked")
    static boolean pinOtp(Object mobile, Object referenceCode, Object otp) {
        Object sent = referenceCode == null ? null : Backend.<Map<String, Object>>table("otps").get(referenceCode);
        return checkOtp((String) referenceCode, String.valueOf(otp)) && ((Map<String, Object>) sent).get("target").equals(mobile);
    }

    /** What the customer answers to prove who they are: the end of the ID number given at sign-up. */
    static Reply kycType(Request request) {
        Map<String, Object> customer = find(request.group(1));
        if (customer == null || customer.get("idNumber") == null) {
            return notFound();
        }
        return Reply.json(200, Reply.object("message", "KYC type", "data", "Enter the last 4 characters of your ID proof number"));
    }

    static Reply verifyKyc(Request request) {
        Map<String, Object> customer = find(String.valueOf(request.body.get("mobileNumber")));
        if (customer == null) {
            return notFound();
        }
        String idNumber = String.valueOf(customer.get("idNumber"));
        String kycNumber = String.valueOf(request.body.get("kycNumber"));
        if (customer.get("idNumber") == null || !idNumber.toUpperCase().endsWith(kycNumber.toUpperCase())) {
            return Reply.json(400, Reply.message("kycNotMatch", "The KYC ID does not match"));
        }
        customer.put("kycAnswered", true);
        return Reply.json(200, Reply.message("kycVerified", "KYC verified"));
    }

    /** Sets the new PIN once the OTP and the KYC answer are right, and lifts a lock. */
    static Reply resetMpin(Request request) {
        Map<String, Object> body = request.body;
        Map<String, Object> customer = find(String.valueOf(body.get("mobileNumber")));
        if (customer == null || !customer.containsKey("kycAnswered") || ((Number) body.get("customerId")).longValue() != number(customer)) {
            return Reply.json(400, Reply.message("somethingWentWrong", "Verify the OTP and KYC first"));
        }
        if (!pinOtp(customer.get("mobile"), body.get("mobileReferenceCode"), body.get("mobileOtp"))) {
            return Reply.json(400, Reply.message("invalidOtp", "Invalid OTP"));
        }
        customer.put("mpin", body.get("newMpin"));
        customer.remove("kycAnswered");
        customer.remove("failedPins");
        customer.remove("locked");
        return Reply.json(200, Reply.message("newPasswordUpdatedSuccess", "New PIN set"));
    }

    /** Makes an OTP of the given number of digits for the target and returns its reference code. */
    static String makeOtp(String target, int digits) {
        String referenceCode = UUID.randomUUID().toString();
        int lowest = (int) Math.pow(10, digits - 1);
        String otp = String.valueOf(lowest + RANDOM.nextInt(9 * lowest));
        Map<String, Object> otps = Backend.table("otps");
        otps.put(referenceCode, Reply.object("target", target, "otp", otp));
        otps.put("latest:" + target, otp);
        return referenceCode;
    }
}
