package standin;

import static standin.Backend.Reply.object;

import java.util.List;
import java.util.Map;

import standin.Backend.Reply;
import standin.Backend.Request;

/**
 * Backend stand-in: the signed-in customer's own account: the profile the account screens show
 * and save, changing the mobile number with a four-digit OTP, and deactivation, after which the
 * customer's tokens are refused and sign-in is closed to them. The PIN change is Accounts', the
 * e-mail change Signup's.
 */
public final class MyAccount {

    private MyAccount() {
    }

    private static String text(Map<String, Object> customer, String key) {
        Object value = customer.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /** The item of a list of {id, name} with this id, or an empty name. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> named(List<?> items, Object id) {
        for (Object item : items) {
            if (String.valueOf(((Map<String, Object>) item).get("id")).equals(String.valueOf(id))) {
                return object("name", ((Map<String, Object>) item).get("name"));
            }
        }
        return object("name", "");
    }

    /** The customer as GET customer-api/customer answers it. */
    static Map<String, Object> view(Map<String, Object> customer) {
        Map<String, Object> view = object("id", Accounts.number(customer), "customerUniqueId", customer.get("customerId"),
                "mobileNumber", customer.get("mobile"), "email", customer.get("email"),
                "identityType", named((List<?>) Backend.state().get("identityTypes"), customer.get("identityTypeId")),
                "state", named(Contact.states(), customer.get("stateId")),
                "city", named(Contact.cities(text(customer, "stateId")), customer.get("cityId")),
                "isMpgEmployee", Boolean.parseBoolean(text(customer, "isMpgEmployee")),
                "userUniqueId", customer.get("userUniqueId"), "companyId", customer.get("companyId"));
        for (String key : List.of("name", "gender", "dob", "identityTypeId", "idNumber", "idProofImgUrl", "panNumber",
                "address", "stateId", "cityId", "pincode", "languageId", "augmontCustomerAddressId")) {
            view.put(key, text(customer, key));
        }
        // The optional fields are null until the customer gives them.
        for (String key : List.of("secondaryAddress", "nomineeName", "nomineeRelation", "nomineeContactNumber")) {
            view.put(key, customer.get(key));
        }
        if (customer.get("companyId") != null) {
            view.put("company", named(Signup.COMPANIES, customer.get("companyId")));
        }
        return view;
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
                    "nomineeName", "nomineeRelation", "address", "languageId", "isMpgEmployee"}) {
                if (request.body.get(key) != null) {
                    customer.put(key, request.body.get(key));
                }
            }
            // The app leaves out the employee code and company of a customer who is not an employee.
            for (String key : new String[]{"userUniqueId", "companyId"}) {
                if (request.body.get(key) == null) {
                    customer.remove(key);
                } else {
                    customer.put(key, request.body.get(key));
                }
            }
            long languageId = Long.parseLong(text(customer, "languageId"));
            customer.put("languageId", languageId);
            customer.put("language", Signup.LANGUAGES.getOrDefault(languageId, "en"));
            return Reply.json(200, Reply.message("profileUpdated", "Your profile is updated"));
        });
        Backend.route("GET", "/customer-api/customer/deactivate", request -> {
            Map<String, Object> customer = Accounts.customer(request);
            if (customer == null) {
                return Accounts.unauthorized();
            }
            customer.put("deactivated", true);
            Accounts.tokens().values().removeIf(id -> id.equals(customer.get("customerId")));
            return Reply.json(200, object("message", "Your account is deactivated"));
        });
        Backend.route("POST", "/customer-api/customer-otp/register", request -> {
            Map<String, Object> customer = Accounts.customer(request);
            if (customer == null) {
                return Accounts.unauthorized();
            }
            String mobile = String.valueOf(request.body.get("mobileNumber"));
            return Reply.json(200, object("message", "OTP sent to your mobile number", "msgKey", "otpSendTo", "referenceCode", Accounts.makeOtp(mobile, 4)));
        });
        Backend.route("POST", "/customer-api/customer-otp/verify-update-otp", MyAccount::verifyMobile);
    }

    @SuppressWarnings("unchecked")
    private static Reply verifyMobile(Request request) {
        Map<String, Object> customer = Accounts.customer(request);
        if (customer == null) {
            return Accounts.unauthorized();
        }
        String referenceCode = (String) request.body.get("referenceCode");
        if (!Accounts.checkOtp(referenceCode, String.valueOf(request.body.get("otp")))) {
            return Reply.json(400, Reply.message("invalidOTP", "Invalid OTP"));
        }
        Map<String, Object> sent = (Map<String, Object>) Backend.<Map<String, Object>>table("otps").get(referenceCode);
        customer.put("mobile", sent.get("target"));
        return Reply.json(200, Reply.message("mobileUpdate", "Mobile number updated"));
    }
}
