package standin;

import static standin.Backend.Reply.object;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Backend.Reply;
import standin.Backend.Request;

/**
 * Backend stand-in: sign-up. The mobile and e-mail OTPs and their checks, setting the PIN, the
 * onboarding lists (companies, nominee relations), referral codes, and the new customer the
 * onboarding form submits, kept in Accounts' store with all that was sent.
 */
public final class Signup {

    /** OTP length of the sign-up screens, which have four boxes. */
    private static final int DIGITS = 4;

    static final List<Object> COMPANIES = List.of(object("id", 1, "name", "Gold Finance Ltd"),
            object("id", 2, "name", "Gold Housing Finance"), object("id", 3, "name", "Gold Insurance Brokers"));
    private static final List<Object> RELATIONS = List.of(object("id", 1, "name", "Spouse"),
            object("id", 2, "name", "Father"), object("id", 3, "name", "Mother"), object("id", 4, "name", "Son"),
            object("id", 5, "name", "Daughter"));
    /** Employee referral codes with the employee id, and branch codes with the branch name. */
    private static final Map<String, String> EMPLOYEES = Map.of("EMP1001", "E1001", "EMP1002", "E1002");
    private static final Map<String, String> BRANCHES = Map.of("BR001", "Mumbai Fort", "BR002", "Pune Camp");
    static final Map<Long, String> LANGUAGES = Map.of(1L, "en", 2L, "hi");

    private Signup() {
    }

    static Map<String, Object> byNumber(Object number) {
        for (Map<String, Object> customer : Accounts.customers().values()) {
            if (number instanceof Number && Accounts.number(customer) == ((Number) number).longValue()) {
                return customer;
            }
        }
        return null;
    }

    private static String text(Request request, String key) {
        Object value = request.body.get(key);
        return value == null ? "" : value.toString().trim();
    }

    /** The customer a call names by mobile number (or e-mail), else the signed-in one. */
    private static Map<String, Object> customer(Request request) {
        String mobile = text(request, "mobileNumber");
        return mobile.isEmpty() ? Accounts.customer(request) : Accounts.find(mobile);
    }

    private static boolean filled(Map<String, Object> customer, String key) {
        return customer.get(key) != null && !customer.get(key).toString().isEmpty();
    }

    private static Reply invalidOtp() {
        return Reply.json(400, Reply.message("invalidOTP", "Invalid OTP"));
    }

    static void register() {
        Backend.route("POST", "/customer-api/customer-otp/send-otp", request -> {
            String mobile = text(request, "mobileNumber");
            if (!mobile.matches("[6-9]\\d{9}")) {
                return Reply.json(400, Reply.message("mobileNumbershouldbein10digitsonly", "Invalid mobile number"));
            }
            return Reply.json(200, object("message", "OTP sent to your mobile number", "msgKey", "otpSendTo",
                    "referenceCode", Accounts.makeOtp(mobile, DIGITS)));
        });
        // What the screens do next depends on whether the number belongs to a known customer.
        Backend.route("POST", "/customer-api/customer-otp/verify-otp", request -> {
            if (!Accounts.checkOtp(text(request, "referenceCode"), text(request, "otp"))) {
                return invalidOtp();
            }
            Map<String, Object> customer = customer(request);
            Map<String, Object> reply = object("message", "OTP verified", "msgKey", "otpVerified", "mobileNumber", customer != null);
            if (customer != null) {
                reply.putAll(object("custId", Accounts.number(customer),
                        "emailId", filled(customer, "email"), "mpin", filled(customer, "mpin"),
                        "isEmailVerified", Boolean.TRUE.equals(customer.get("emailVerified"))));
            }
            return Reply.json(200, reply);
        });
        Backend.route("POST", "/customer-api/customer-email/send-otp", request -> {
            String email = text(request, "email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return Reply.json(400, Reply.message("invalidEmailID", "Invalid email ID"));
            }
            String referenceCode = Accounts.makeOtp(email, DIGITS);
            Backend.<Map<String, Object>>table("signupEmails").put(referenceCode, email);
            return Reply.json(200, object("message", "OTP sent to your email ID", "msgKey", "otpSent", "referenceCode", referenceCode));
        });
        // A known customer's e-mail, verified during sign-up (or a signed-in one's new e-mail).
        Backend.route("POST", "/customer-api/customer-email/verify-otp", request -> {
            String referenceCode = text(request, "referenceCode");
            Map<String, Object> customer = customer(request);
            if (!Accounts.checkOtp(referenceCode, text(request, "otp")) || customer == null) {
                return invalidOtp();
            }
            customer.put("email", Backend.<Map<String, Object>>table("signupEmails").get(referenceCode));
            customer.put("emailVerified", true);
            return Reply.json(200, object("message", "Email ID verified", "msgKey", "emailUpdate",
                    "customerId", Accounts.number(customer)));
        });
        // A new customer's e-mail, verified before the onboarding form is submitted.
        Backend.route("POST", "/customer-api/customer-email/", request ->
                Accounts.checkOtp(text(request, "referenceCode"), text(request, "otp"))
                        ? Reply.json(200, object("message", "Email ID verified")) : invalidOtp());
        Backend.route("PUT", "/customer-api/customer-email/set-mpin", request -> {
            Map<String, Object> customer = byNumber(request.body.get("customerId"));
            if (customer == null || !customer.get("mobile").equals(text(request, "mobileNumber"))) {
                return Reply.json(400, Reply.message("customerNotFound", "Customer not found"));
            }
            if (!Accounts.checkOtp(text(request, "mobileReferenceCode"), text(request, "mobileOtp"))) {
                return invalidOtp();
            }
            if (!text(request, "newMpin").equals(text(request, "confirmNewMpin"))) {
                return Reply.json(400, Reply.message("confirmPinNotMatch", "Confirm PIN does not match"));
            }
            customer.put("mpin", text(request, "newMpin"));
            return Reply.json(200, Reply.message("newPasswordUpdatedSuccess", "New PIN updated successfully"));
        });
        Backend.route("GET", "/customer-api/customer/company", request ->
                Reply.json(200, object("message", "Companies", "data", COMPANIES)));
        Backend.route("GET", "/customer-api/nominee-relation/?", request ->
                Reply.json(200, object("message", "Nominee relations", "data", RELATIONS)));
        Backend.route("POST", "/customer-api/customer/verify-referral-code", request -> {
            String code = text(request, "customerReferralCode").toUpperCase();
            String referrer = null;
            switch (text(request, "referralCodeReceivedFrom")) {
                case "Existing Customer":
                    referrer = Accounts.customers().containsKey(code) ? code : null;
                    break;
                case "Mpg Employee":
                    referrer = EMPLOYEES.get(code);
                    break;
                case "Branch":
                    referrer = BRANCHES.get(code);
                    break;
                default:
            }
            return referrer == null ? Reply.json(400, Reply.message("invalidReferralCode", "Invalid referral code"))
                    : Reply.json(200, object("message", "Referral code verified", "data", object("referrerUniqueId", referrer)));
        });
        Backend.route("POST", "/customer-api/customer/?", Signup::submit);
    }

    /** The onboarding form: the customer is stored with every field sent, without a PIN yet. */
    private static Reply submit(Request request) {
        for (String key : List.of("mobileNumber", "name", "dob", "gender", "identityTypeId", "idNumber", "address",
                "stateId", "cityId", "pincode")) {
            if (text(request, key).isEmpty()) {
                return Reply.json(400, Reply.message("requiredField", "Required field: " + key));
            }
        }
        String mobile = text(request, "mobileNumber");
        if (!text(request, "mobileOtpNo").equals(Accounts.otpFor(mobile))) {
            return invalidOtp();
        }
        if (Accounts.find(mobile) != null) {
            return Reply.json(400, Reply.message("mobileNumberAlreadyRegistered", "This mobile number is already registered"));
        }
        String customerId = Accounts.register(mobile, text(request, "email"), "");
        Map<String, Object> customer = Accounts.customers().get(customerId);
        for (Map.Entry<String, Object> field : request.body.entrySet()) {
            if (field.getValue() != null) {
                customer.put(field.getKey(), field.getValue());
            }
        }
        long languageId = text(request, "languageId").isEmpty() ? 1L : Long.parseLong(text(request, "languageId"));
        customer.putAll(Map.of("languageId", languageId, "language", LANGUAGES.getOrDefault(languageId, "en"),
                "emailVerified", Boolean.TRUE.equals(request.body.get("isEmailVerified"))));
        return Reply.json(200, object("message", "Registration successful", "msgKey", "customerRegistered",
                "isManual", false, "customerId", Accounts.number(customer), "customerUniqueId", customerId));
    }
}
