package standin;

import static standin.Backend.Reply.object;

import java.security.SecureRandom;
import java.util.Map;

import standin.Backend.Reply;
import standin.Backend.Request;

/**
 * Backend stand-in: the signed-in customer's own account: the profile the account screens show
 * and save, the PIN change, changing the e-mail or mobile number with a four-digit OTP, and
 * deactivation, after which the customer's tokens are refused and sign-in is closed to them.
 */
public final class MyAccount {

    private static final SecureRandom RANDOM = new SecureRandom();

    private MyAccount() {
    }

    /** A four-digit OTP (the account screens have four boxes), kept where Accounts.otpFor finds it. */
    static String makeOtp(String target) {
        String referenceCode = java.util.UUID.randomUUID().toString();
        String otp = String.valueOf(1000 + RANDOM.nextInt(9000));
        Map<String, Object> otps = Backend.table("otps");
        otps.put(referenceCode, object("target", target, "otp", otp));
        otps.put("latest:" + target, otp);
        return referenceCode;
    }

    @SuppressWarnings("unchecked")
    private static String otpTarget(String referenceCode) {
        return (String) ((Map<String, Object>) Backend.<Map<String, Object>>table("otps").get(referenceCode)).get("target");
    }

    private static String text(Map<String, Object> customer, String key, String otherwise) {
        Object value = customer.get(key);
        return value == null ? otherwise : String.valueOf(value);
    }

    /** The customer as GET customer-api/customer answers it. */
    static Map<String, Object> view(Map<String, Object> customer) {
        return object("id", customer.get("customerId"), "customerUniqueId", customer.get("customerId"),
                "name", text(customer, "name", "Test Customer"), "gender", text(customer, "gender", "Female"),
                "dob", text(customer, "dob", "1990-01-01"), "identityTypeId", "1",
                "idNumber", text(customer, "idNumber", "ABCDE1234F"), "idProofImgUrl", "id.png",
                "panNumber", text(customer, "panNumber", "ABCDE1234F"), "address", text(customer, "address", "1 Main Road"),
                "secondaryAddress", text(customer, "secondaryAddress", ""), "stateId", text(customer, "stateId", "1"),
                "cityId", text(customer, "cityId", "1"), "pincode", text(customer, "pincode", "400001"),
                "mobileNumber", customer.get("mobile"), "email", customer.get("email"),
                "nomineeName", text(customer, "nomineeName", ""), "nomineeRelation", text(customer, "nomineeRelation", ""),
                "nomineeContactNumber", text(customer, "nomineeContactNumber", ""),
                "languageId", String.valueOf(customer.get("languageId")), "augmontCustomerAddressId", "1",
                "userUniqueId", text(customer, "userUniqueId", ""), "identityType", object("name", "PAN"),
                "state", object("name", text(customer, "stateName", "Maharashtra")),
                "city", object("name", text(customer, "cityName", "Mumbai")),
                "isMpgEmployee", text(customer, "isMpgEmployee", "false"));
    }

    static void register() {
        Backend.route("GET", "/customer-api/customer/?", request -> {
            Map<String, Object> customer = Accounts.customer(request);
            return customer == null ? Accounts.unauthorized() : Reply.json(200, object("message", "Customer", "data", view(customer)));
        });
        Backend.route("PUT", "/customer-api/customer/?", request -> {
            Map<String, Object> customer = Accounts.customer(request);
            if (customer == null) {
                return Accounts.unauthorized();
            }
            for (String key : new String[]{"secondaryAddress", "cityId", "stateId", "pincode", "nomineeContactNumber",
                    "nomineeName", "nomineeRelation", "address", "languageId", "userUniqueId", "companyId", "isMpgEmployee"}) {
                if (request.body.get(key) != null) {
                    customer.put(key, request.body.get(key));
                }
            }
            return Reply.json(200, Reply.message("profileUpdated", "Your profile is updated"));
        });
        Backend.route("PUT", "/customer-api/customer-email/change-mpin", MyAccount::changePin);
        Backend.route("GET", "/customer-api/customer/deactivate", request -> {
            Map<String, Object> customer = Accounts.customer(request);
            if (customer == null) {
                return Accounts.unauthorized();
            }
            customer.put("deactivated", true);
            Accounts.tokens().values().removeIf(id -> id.equals(customer.get("customerId")));
            return Reply.json(200, object("message", "Your account is deactivated"));
        });
        Backend.route("POST", "/customer-api/customer-email/send-otp", request -> sendOtp(request, "email"));
        Backend.route("POST", "/customer-api/customer-otp/register", request -> sendOtp(request, "mobileNumber"));
        Backend.route("POST", "/customer-api/customer-email/verify-otp", request -> verifyOtp(request, "email"));
        Backend.route("POST", "/customer-api/customer-otp/verify-update-otp", request -> verifyOtp(request, "mobile"));
    }

    private static Reply changePin(Request request) {
        Map<String, Object> customer = Accounts.customer(request);
        if (customer == null) {
            return Accounts.unauthorized();
        }
        if (!String.valueOf(request.body.get("oldMpin")).equals(customer.get("mpin"))) {
            return Reply.json(400, Reply.message("invalidCurrentPin", "The current PIN is wrong"));
        }
        customer.put("mpin", String.valueOf(request.body.get("newMpin")));
        return Reply.json(200, Reply.message("pinChanged", "Your PIN is changed"));
    }

    private static Reply sendOtp(Request request, String key) {
        Map<String, Object> customer = Accounts.customer(request);
        if (customer == null) {
            return Accounts.unauthorized();
        }
        String target = String.valueOf(request.body.get(key));
        return Reply.json(200, object("message", "OTP sent", "msgKey", "otpSent", "referenceCode", makeOtp(target)));
    }

    private static Reply verifyOtp(Request request, String field) {
        Map<String, Object> customer = Accounts.customer(request);
        if (customer == null) {
            return Accounts.unauthorized();
        }
        String referenceCode = (String) request.body.get("referenceCode");
        if (!Accounts.checkOtp(referenceCode, String.valueOf(request.body.get("otp")))) {
            return Reply.json(400, object("message", "The OTP is wrong", "msgKey", "invalidOtp"));
        }
        customer.put(field, otpTarget(referenceCode));
        return Reply.json(200, object("message", "Updated", "msgKey", field.equals("email") ? "emailUpdate" : "mobileUpdate"));
    }
}
