package standin;

import static standin.Backend.Reply.object;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Backend.Reply;
import standin.Backend.Request;

/**
 * Backend stand-in: tracking the redemption (coin and jewellery) orders the shop holds. A paid
 * order carries the steps it has reached, starting at "placed" with the order's date; the shop
 * moves it on step by step (advance). An order not yet paid has no steps. Status ids are those
 * the app reads: 4 placed, 1 confirmed, 2 processed, 3 delivered.
 */
public final class Tracking {

    private static final Object[][] HOME = {{4, "Order Placed"}, {1, "Order Confirmed"}, {2, "Order Processed"},
            {5, "Ready To Ship"}, {6, "Shipped"}, {3, "Delivered"}};
    private static final Object[][] BRANCH = {{4, "Order Placed"}, {1, "Order Confirmed"}, {2, "Order Processed"},
            {5, "Ready To Ship"}, {6, "In Transit"}, {7, "Delivered At Branch"}, {3, "Delivered"}};

    private Tracking() {
    }

    static void register() {
        Backend.route("GET", "/customer-api/order-tracking/?", Tracking::orders);
    }

    /** The steps the order has reached, oldest first: none while it waits for payment. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> steps(Map<String, Object> order) {
        if ("pending".equals(order.get("status"))) {
            return new ArrayList<>();
        }
        return (List<Map<String, Object>>) order.computeIfAbsent("tracking", k -> new CopyOnWriteArrayList<>(
                List.of(step(flow(order)[0], order.get("date")))));
    }

    @SuppressWarnings("unchecked")
    private static Object[][] flow(Map<String, Object> order) {
        return "home".equals(((Map<String, Object>) order.get("delivery")).get("mode")) ? HOME : BRANCH;
    }

    private static Map<String, Object> step(Object[] status, Object at) {
        return object("orderStatusId", status[0], "createdAt", at, "orderStatus", object("name", status[1]));
    }

    /** The shop moves the paid order to its next step; returns the step's name. */
    public static String advance(String orderId) {
        Map<String, Object> order = Shop.redemptions().get(orderId);
        List<Map<String, Object>> steps = steps(order);
        if (steps.isEmpty() || steps.size() == flow(order).length) {
            throw new IllegalStateException("order " + orderId + " cannot move on");
        }
        Object[] next = flow(order)[steps.size()];
        steps.add(step(next, Trading.now()));
        return (String) next[1];
    }

    /**
     * Records a redemption of one product to collect at the branch, as the shop's checkout leaves
     * it (items, delivery, totals), paid unless told otherwise; a paid one lowers the gold balance
     * and joins Accounts.orders(). Returns the order.
     */
    public static Map<String, Object> redeemed(String customerId, long productId, long quantity, long branchId, boolean paid) {
        Map<String, Object> customer = Accounts.find(customerId);
        Shop.cart(customerId).put(productId, quantity);
        Map<String, Object> branch = Shop.branches().stream().filter(b -> b.get("id").equals(branchId)).findFirst().get();
        Map<String, Object> order = Shop.order(customer, Shop.atBranch(branch));
        if (paid) {
            order.put("amount", (double) Math.round((Double) order.get("total")));
            Shop.complete(customer, order, "razorpay");
        }
        return order;
    }

    /** The customer's redemption orders, newest first, a row per product with the steps reached. */
    @SuppressWarnings("unchecked")
    private static Reply orders(Request request) {
        Map<String, Object> customer = Accounts.customer(request);
        if (customer == null) {
            return Accounts.unauthorized();
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> order : Shop.redemptions().values()) {
            if (!order.get("customerId").equals(customer.get("customerId"))) {
                continue;
            }
            for (Map<String, Object> item : (List<Map<String, Object>>) order.get("items")) {
                Map<String, Object> product = Shop.product(((Number) item.get("productId")).longValue());
                rows.add(object("orderUniqueId", order.get("orderId"), "quantity", item.get("quantity"),
                        "payableAmount", Math.round((Double) item.get("totalAmount")), "createdAt", order.get("date"),
                        "isHomeDelivery", flow(order) == HOME, "name", item.get("productName"),
                        "imgUrl", ((String) product.get("imgUrl")).substring(1), "skuCode", item.get("skuCode"),
                        "weight", item.get("productWeight"), "orderTracking", steps(order)));
            }
        }
        rows.sort((a, b) -> String.valueOf(((Map<String, Object>) b).get("orderUniqueId"))
                .compareTo(String.valueOf(((Map<String, Object>) a).get("orderUniqueId"))));
        return Reply.json(200, object("message", "Order tracking", "data", rows));
    }
}
