package standin;

import static standin.Backend.Reply.object;

import java.util.Map;

import standin.Backend.Reply;

/**
 * Backend stand-in: removing one of the signed-in customer's bank accounts from the account
 * screens. The accounts are those Selling keeps on the customer (listed and added there).
 */
public final class MyBanks {

    private MyBanks() {
    }

    static void register() {
        Backend.route("DELETE", "/customer-api/my-account/(\\d+)", request -> {
            Map<String, Object> customer = Accounts.customer(request);
            if (customer == null) {
                return Accounts.unauthorized();
            }
            long id = Long.parseLong(request.group(1));
            return Selling.banks(customer).removeIf(bank -> ((Number) bank.get("id")).longValue() == id)
                    ? Reply.json(200, object("message", "Bank details removed", "msgKey", "bankDetailsRemoved"))
                    : Reply.json(404, Reply.message("bankNotFound", "No such bank account"));
        });
    }
}
