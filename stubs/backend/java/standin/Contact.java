package standin;

import static standin.Backend.Reply.object;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Backend.Reply;

/**
 * Backend stand-in: the states and their cities the pickers list, and the "write to us"
 * messages customers send, kept in order.
 */
public final class Contact {

    private Contact() {
    }

    static void reset(Map<String, Object> state) {
        state.put("states", new ArrayList<>(List.of(
                object("id", 1, "name", "Kerala", "code", "KL"),
                object("id", 2, "name", "Maharashtra", "code", "MH"),
                object("id", 3, "name", "Karnataka", "code", "KA"))));
        state.put("cities", new ArrayList<>(List.of(
                object("id", 11, "stateId", 1, "name", "Kochi"),
                object("id", 12, "stateId", 1, "name", "Thiruvananthapuram"),
                object("id", 21, "stateId", 2, "name", "Mumbai"),
                object("id", 22, "stateId", 2, "name", "Pune"),
                object("id", 31, "stateId", 3, "name", "Bengaluru"))));
        state.put("contactMessages", new CopyOnWriteArrayList<Map<String, Object>>());
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> states() {
        return (List<Map<String, Object>>) Backend.state().get("states");
    }

    /** The cities of a state (by its id). */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> cities(String stateId) {
        List<Map<String, Object>> cities = new ArrayList<>();
        for (Map<String, Object> city : (List<Map<String, Object>>) Backend.state().get("cities")) {
            if (String.valueOf(city.get("stateId")).equals(stateId)) {
                cities.add(city);
            }
        }
        return cities;
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, Object id) {
        for (Map<String, Object> item : list) {
            if (String.valueOf(item.get("id")).equals(String.valueOf(id))) {
                return item;
            }
        }
        return null;
    }

    /** The messages sent through "write to us", oldest first. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> messages() {
        return (List<Map<String, Object>>) Backend.state().get("contactMessages");
    }

    static void register() {
        Backend.route("GET", "/customer-api/state/?", request ->
                Reply.json(200, object("message", "States", "data", states())));
        Backend.route("GET", "/customer-api/city/?", request ->
                Reply.json(200, object("message", "Cities", "data", cities(request.query.getOrDefault("stateId", "")))));
        Backend.route("POST", "/customer-api/contact-us/?", Contact::contactUs);
    }

    private static Reply contactUs(Backend.Request request) {
        Map<String, Object> body = request.body;
        String name = String.valueOf(body.getOrDefault("customerName", "")).trim();
        String email = String.valueOf(body.getOrDefault("email", "")).trim();
        String mobile = String.valueOf(body.getOrDefault("mobileNumber", "")).trim();
        String message = String.valueOf(body.getOrDefault("message", "")).trim();
        Map<String, Object> state = find(states(), body.get("state"));
        Map<String, Object> city = state == null ? null : find(cities(String.valueOf(state.get("id"))), body.get("city"));
        if (name.isEmpty() || message.isEmpty()) {
            return Reply.json(400, Reply.message("requiredField", "Required field"));
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Reply.json(400, Reply.message("invalidEmailID", "Invalid email ID"));
        }
        if (!mobile.matches("\\d{10}")) {
            return Reply.json(400, Reply.message("invalidMobNumber", "Invalid mobile number"));
        }
        if (state == null) {
            return Reply.json(400, Reply.message("selectState", "Select state"));
        }
        if (city == null) {
            return Reply.json(400, Reply.message("selectCity", "Select city"));
        }
        Map<String, Object> customer = Accounts.customer(request);
        messages().add(object("customerName", name, "email", email, "mobileNumber", mobile,
                "state", state.get("name"), "city", city.get("name"), "message", message,
                "customerId", customer == null ? null : customer.get("customerId")));
        return Reply.json(200, Reply.message("contactUsMessageReceived", "Thank you, we have received your message"));
    }
}
