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

    /** Makes a six-digit OTP for the target (mobile or e-mail) and returns its reference code. */
    static String makeOtp(String target) {
        String referenceCode = UUID.randomUUID().toString();
        String otp = String.valueOf(100000 + RANDOM.nextInt(900000));
        Map<String, Object> otps = Backend.table("otps");
        otps.put(referenceCode, Reply.object("target", target, "otp", otp));
        otps.put("latest:" + target, otp);
        return referenceCode;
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
