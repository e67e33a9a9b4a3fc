package standin;

import static standin.Backend.Reply.object;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import standin.Backend.Reply;
import standin.Backend.Request;

/**
 * Backend stand-in: the signed-in customer's transaction history. The done orders Accounts.orders()
 * holds (paid buys, completed sales, placed redemptions) within a date range, with the gold balance
 * after each; an invoice for each as a small PDF (served by the pdfGenerator job route); and the
 * account statement for a range, mailed to the customer's e-mail (kept in statements()).
 */
public final class Orders {

    /** Order type in the stand-in's orders -> the app's orderTypeId and the letter of its numbers. */
    private static final Map<String, String[]> TYPES = Map.of("buy", new String[]{"1", "B"},
            "sell", new String[]{"2", "S"}, "redeem", new String[]{"3", "R"});

    private Orders() {
    }

    /** Every statement the stand-in has mailed: e-mail, fromDate, toDate and the orders it lists. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> statements() {
        return (List<Map<String, Object>>) Backend.state().computeIfAbsent("statements", k -> new CopyOnWriteArrayList<Map<String, Object>>());
    }

    static void register() {
        Backend.route("GET", "/customer-api/my-account/?", request -> signedIn(request, customer -> {
            List<Map<String, Object>> rows = rows(customer, request);
            int from = Integer.parseInt(request.query.getOrDefault("from", "1"));
            int to = Math.min(rows.size(), Integer.parseInt(request.query.getOrDefault("to", String.valueOf(rows.size()))));
            return Reply.json(200, object("message", "Orders", "count", rows.size(),
                    "data", from > to ? List.of() : rows.subList(from - 1, to)));
        }));
        Backend.route("GET", "/customer-api/my-account/print/mob", request -> signedIn(request, customer -> {
            statements().add(object("email", customer.get("email"), "fromDate", request.query.get("fromDate"),
                    "toDate", request.query.get("toDate"), "orders", rows(customer, request)));
            return Reply.json(200, object("message", "The statement has been sent to your e-mail ID", "msgKey", "statementSent"));
        }));
        Backend.route("GET", "/customer-api/mob_invoice/buy/(\\d+)", request -> invoice(request, "buy"));
        Backend.route("GET", "/customer-api/mob_invoice/sale/(\\d+)", request -> invoice(request, "sell"));
        Backend.route("GET", "/customer-api/mob_invoice/(\\d+)", request -> invoice(request, "redeem"));
    }

    private static Reply signedIn(Request request, Function<Map<String, Object>, Reply> handler) {
        Map<String, Object> customer = Accounts.customer(request);
        return customer == null ? Accounts.unauthorized() : handler.apply(customer);
    }

    /** The customer's done orders, oldest first (pending and failed ones are left out). */
    private static List<Map<String, Object>> done(Map<String, Object> customer) {
        List<Map<String, Object>> done = new ArrayList<>();
        for (Map<String, Object> order : Accounts.orders()) {
            if (order.get("customerId").equals(customer.get("customerId")) && TYPES.containsKey(order.get("type"))
                    && !List.of("pending", "failed").contains(order.get("status"))) {
                done.add(order);
            }
        }
        return done;
    }

    private static String date(Map<String, Object> order) {
        return String.valueOf(order.getOrDefault("completedAt", order.get("date")));
    }

    /** The rows of the range (fromDate, toDate), newest first, each with the balance after it. */
    private static List<Map<String, Object>> rows(Map<String, Object> customer, Request request) {
        String fromDate = request.query.getOrDefault("fromDate", "");
        String toDate = request.query.getOrDefault("toDate", "\uffff");
        List<Map<String, Object>> done = done(customer);
        List<Map<String, Object>> rows = new ArrayList<>();
        // The balance after the newest order is the customer's gold now; going back, each order's change comes off.
        double balance = ((Number) customer.get("gold")).doubleValue();
        for (int i = done.size() - 1; i >= 0; i--) {
            Map<String, Object> order = done.get(i);
            String[] type = TYPES.get(order.get("type"));
            double grams = ((Number) order.get("grams")).doubleValue();
            if (date(order).compareTo(fromDate) >= 0 && date(order).compareTo(toDate) <= 0) {
                rows.add(object("id", order.get("orderId"), "createdAt", date(order), "orderTypeId", type[0],
                        "orderUniqueId", "ORD" + type[1] + order.get("orderId"), "invoiceNo", "INV" + type[1] + order.get("orderId"),
                        "payableAmount", order.getOrDefault("payable", order.get("amount")),
                        "weight", Shop.grams(grams), "goldRunningBalance", Shop.grams(balance)));
            }
            balance += "buy".equals(order.get("type")) ? -grams : grams;
        }
        return rows;
    }

    /** The invoice of one of the customer's done orders of this type, as a pdfGenerator job key. */
    @SuppressWarnings("unchecked")
    private static Reply invoice(Request request, String type) {
        return signedIn(request, customer -> {
            for (Map<String, Object> order : done(customer)) {
                if (order.get("type").equals(type) && String.valueOf(order.get("orderId")).equals(request.group(1))) {
                    List<String> lines = new ArrayList<>(List.of("Tax invoice INV" + TYPES.get(type)[1] + order.get("orderId"),
                            "Customer " + customer.get("customerId") + "  Date " + date(order)));
                    for (Map<String, Object> item : (List<Map<String, Object>>) order.getOrDefault("items", List.of())) {
                        lines.add(item.get("productName") + " x " + item.get("quantity"));
                    }
                    String grams = Shop.grams(((Number) order.get("grams")).doubleValue());
                    lines.add(("buy".equals(type) ? "Gold bought " : "sell".equals(type) ? "Gold sold " : "Gold redeemed ") + grams + " g"
                            + (order.get("rate") == null ? "" : String.format(" at Rs %.2f per g", ((Number) order.get("rate")).doubleValue())));
                    lines.add("Amount Rs " + order.getOrDefault("payable", order.get("amount")));
                    return Reply.json(200, object("message", "Invoice", "data", Trading.pdfJob(lines.toArray(new String[0]))));
                }
            }
            return Reply.json(404, Reply.message("dataNotFound", "No such order"));
        });
    }
}
