package standin;

import static standin.Backend.Reply.object;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import standin.Backend.Reply;
import standin.Backend.Request;

/**
 * Backend stand-in: redeeming gold as coins and jewellery. The catalogue, each customer's cart,
 * the branches for pick-up, redemption orders with their promo codes and vouchers, the payment
 * and its completion (which lowers the gold balance, empties the cart and records the order),
 * and receipts as small PDFs that carry the order's own text.
 */
public final class Shop {

    /** Redemption orders are numbered from here, apart from the other areas' orders. */
    private static final long FIRST_ORDER = 700001;
    private static final double GST = 3.0;

    private Shop() {
    }

    static void reset(Map<String, Object> state) {
        List<Map<String, Object>> products = new CopyOnWriteArrayList<>();
        // catalogue 1 is Swarna Varsham, 2 the others; product type 1 is jewellery, 2 coin
        products.add(product(101, 1, 2, "Lakshmi Coin 1 g", "SV-C-001", 1.0, "18", "24K 999", 350));
        products.add(product(102, 1, 2, "Lakshmi Coin 2 g", "SV-C-002", 2.0, "20", "24K 999", 500));
        products.add(product(103, 1, 2, "Lakshmi Coin 5 g", "SV-C-005", 5.0, "24", "24K 999", 900));
        products.add(product(104, 1, 2, "Lakshmi Coin 10 g", "SV-C-010", 10.0, "28", "24K 999", 1500));
        products.add(product(201, 1, 1, "Gold Ring", "SV-J-201", 2.5, "16", "22K 916", 1200));
        products.add(product(202, 1, 1, "Gold Pendant", "SV-J-202", 4.0, "22", "22K 916", 1800));
        products.add(product(203, 1, 1, "Gold Chain", "SV-J-203", 8.0, "450", "22K 916", 3200));
        products.add(product(301, 2, 2, "Ganesha Coin 1 g", "OT-C-301", 1.0, "18", "24K 999", 400));
        products.add(product(401, 2, 1, "Gold Earrings", "OT-J-401", 3.0, "12", "22K 916", 1500));
        state.put("products", products);
        List<Map<String, Object>> branches = new CopyOnWriteArrayList<>();
        branches.add(branch(1, "Fort Branch", "12 Hornby Road, Fort, Mumbai 400001", 1, "Maharashtra", 11, "Mumbai"));
        branches.add(branch(2, "Andheri Branch", "5 SV Road, Andheri West, Mumbai 400058", 1, "Maharashtra", 11, "Mumbai"));
        branches.add(branch(3, "Camp Branch", "8 MG Road, Camp, Pune 411001", 1, "Maharashtra", 12, "Pune"));
        branches.add(branch(4, "Marine Drive Branch", "3 Marine Drive, Kochi 682031", 2, "Kerala", 21, "Kochi"));
        state.put("branches", branches);
        state.put("redeemPromoCodes", new ConcurrentHashMap<>(Map.of("REDEEM10", 10.0)));
        state.put("redeemVouchers", new ConcurrentHashMap<>(Map.of("GV500", 500.0, "GV2000", 2000.0)));
        state.put("shopSeq", new AtomicLong(FIRST_ORDER));
    }

    private static Map<String, Object> product(long id, long catalogId, long typeId, String name, String sku,
                                               double weight, String size, String purity, double making) {
        return new ConcurrentHashMap<>(object("id", id, "catalogId", catalogId, "productTypeId", typeId,
                "name", name, "skuCode", sku, "weight", weight, "size", size, "purity", purity, "makingCharge", making,
                "productTypeName", typeId == 2 ? "Coin" : "Jewellery", "imgUrl", "/products/" + sku.toLowerCase(Locale.ROOT) + ".png"));
    }

    private static Map<String, Object> branch(long id, String name, String address, long stateId, String state,
                                              long cityId, String city) {
        return object("id", id, "branchName", name, "address", address, "stateId", stateId, "state", state,
                "cityId", cityId, "city", city);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> products() {
        return (List<Map<String, Object>>) Backend.state().get("products");
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> branches() {
        return (List<Map<String, Object>>) Backend.state().get("branches");
    }

    /** The delivery of an order collected at this branch. */
    static Map<String, Object> atBranch(Map<String, Object> branch) {
        return object("mode", "branch", "branchId", branch.get("id"), "branchName", branch.get("branchName"),
                "address", branch.get("address"), "state", branch.get("state"), "city", branch.get("city"));
    }

    static Map<String, Object> product(long id) {
        for (Map<String, Object> product : products()) {
            if (((Number) product.get("id")).longValue() == id) {
                return product;
            }
        }
        return null;
    }

    /** The customer's cart: product id to quantity, in the order the products were added. */
    @SuppressWarnings("unchecked")
    public static Map<Long, Long> cart(String customerId) {
        Map<String, Object> carts = Backend.table("carts");
        return (Map<Long, Long>) carts.computeIfAbsent(customerId, k -> java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<Long, Long>()));
    }

    /** The cart line's id: one per customer and product, as the server's cart table would give. */
    static long cartId(String customerId, long productId) {
        return Long.parseLong(customerId.substring(1)) * 1000 + productId;
    }

    static double cartGrams(String customerId) {
        double grams = 0;
        for (Map.Entry<Long, Long> line : cart(customerId).entrySet()) {
            grams += ((Number) product(line.getKey()).get("weight")).doubleValue() * line.getValue();
        }
        return grams;
    }

    static double gold(Map<String, Object> customer) {
        return ((Number) customer.get("gold")).doubleValue();
    }

    /** The redemption orders: order id to order, pending until paid. */
    public static Map<String, Map<String, Object>> redemptions() {
        return Backend.table("redemptions");
    }

    static void register() {
        Backend.route("GET", "/customer-api/redemption/?", Shop::redemption);
        Backend.route("GET", "/customer-api/cart/product/\\d+", Shop::catalogue);
        Backend.route("GET", "/customer-api/cart/?", Shop::cartLines);
        Backend.route("POST", "/customer-api/cart/?", Shop::putInCart);
        Backend.route("DELETE", "/customer-api/cart/(\\d+)", Shop::removeFromCart);
        Backend.route("DELETE", "/customer-api/cart/?", request -> {
            Map<String, Object> customer = Accounts.customer(request);
            if (customer == null) {
                return Accounts.unauthorized();
            }
            cart((String) customer.get("customerId")).clear();
            return Reply.json(200, object("message", "Cart emptied"));
        });
        Backend.route("GET", "/customer-api/cart/cart-weight/?", request -> {
            Map<String, Object> customer = Accounts.customer(request);
            if (customer == null) {
                return Accounts.unauthorized();
            }
            long items = 0;
            for (long quantity : cart((String) customer.get("customerId")).values()) {
                items += quantity;
            }
            return Reply.json(200, object("message", "Cart", "data", items));
        });
        Backend.route("GET", "/customer-api/branch/state/?", request -> places(request, "stateId", "state", null, null));
        Backend.route("GET", "/customer-api/branch/city/?", request -> places(request, "cityId", "city", "state", null));
        Backend.route("GET", "/customer-api/branch/?", request -> places(request, "id", null, "state", "city"));
        Backend.route("GET", "/customer-api/redemption/delivery-details/?", request -> {
            Map<String, Object> customer = Accounts.customer(request);
            if (customer == null) {
                return Accounts.unauthorized();
            }
            if (!customer.containsKey("address")) {
                return Reply.json(404, Reply.message("dataNotFound", "No address on file"));
            }
            return Reply.json(200, object("message", "Delivery details", "data", object(
                    "customerAddress", customer.get("address"), "pinCode", customer.get("pincode"),
                    "stateId", customer.get("stateId"), "cityId", customer.get("cityId"))));
        });
        Backend.route("POST", "/customer-api/redemption/v2/?", Shop::placeOrder);
        Backend.route("POST", "/customer-api/promo-code/apply/?", Shop::promoCode);
        Backend.route("POST", "/customer-api/voucher/apply/?", Shop::voucher);
        Backend.route("POST", "/customer-api/gold-trade/create-payment/?", Shop::createPayment);
        Backend.route("POST", "/customer-api/redemption/complete-order/?", Shop::completeOrder);
        Backend.route("GET", "/customer-api/mob_receipt/?", Shop::receipt);
    }

    private static Reply redemption(Request request) {
        Map<String, Object> customer = Accounts.customer(request);
        if (customer == null) {
            return Accounts.unauthorized();
        }
        // what is left to redeem once the cart is set aside
        double free = Math.max(0, gold(customer) - cartGrams((String) customer.get("customerId")));
        return Reply.json(200, object("message", "Redemption", "data", object(
                "goldBalance", grams(gold(customer)), "redemptionGoldRate", grams(free))));
    }

    private static Reply catalogue(Request request) {
        if (Accounts.customer(request) == null) {
            return Accounts.unauthorized();
        }
        String weight = request.query.getOrDefault("weight", "");
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> product : products()) {
            if (String.valueOf(product.get("catalogId")).equals(request.query.get("catelogId"))
                    && String.valueOf(product.get("productTypeId")).equals(request.query.get("productTypeId"))
                    && (weight.isEmpty() || ((Number) product.get("weight")).doubleValue() <= Double.parseDouble(weight))) {
                found.add(object("id", product.get("id"), "name", product.get("name"), "imgUrl", product.get("imgUrl"),
                        "skuCode", product.get("skuCode"), "productTypeName", product.get("productTypeName"),
                        "purity", product.get("purity"), "size", product.get("size"), "weight", product.get("weight")));
            }
        }
        // rows from..to-1, counted from 1
        int from = Math.min(found.size(), Math.max(0, Integer.parseInt(request.query.getOrDefault("from", "1")) - 1));
        int to = Math.max(from, Math.min(found.size(), Integer.parseInt(request.query.getOrDefault("to", "11")) - 1));
        return Reply.json(200, object("message", "Products", "count", found.size(), "data", found.subList(from, to)));
    }

    private static Reply cartLines(Request request) {
        Map<String, Object> customer = Accounts.customer(request);
        if (customer == null) {
            return Accounts.unauthorized();
        }
        String customerId = (String) customer.get("customerId");
        List<Object> lines = new ArrayList<>();
        for (Map.Entry<Long, Long> line : new ArrayList<>(cart(customerId).entrySet())) {
            Map<String, Object> product = product(line.getKey());
            lines.add(object("id", cartId(customerId, line.getKey()), "quantity", line.getValue(), "productData", object(
                    "id", product.get("id"), "name", product.get("name"), "skuCode", product.get("skuCode"),
                    "imgUrl", product.get("imgUrl"), "weight", product.get("weight"), "purity", product.get("purity"),
                    "size", product.get("size"), "productType", object("productTypeName", product.get("productTypeName")))));
        }
        return Reply.json(200, object("message", "Cart", "data", lines));
    }

    /** Sets the product's quantity in the cart; the cart may not weigh more than the gold balance. */
    private static Reply putInCart(Request request) {
        Map<String, Object> customer = Accounts.customer(request);
        if (customer == null) {
            return Accounts.unauthorized();
        }
        String customerId = (String) customer.get("customerId");
        Map<String, Object> product = product(((Number) request.body.get("productId")).longValue());
        long quantity = Long.parseLong(String.valueOf(request.body.get("quantity")));
        if (product == null || quantity < 1) {
            return Reply.json(400, Reply.message("dataNotFound", "No such product"));
        }
        Long before = cart(customerId).get((Long) product.get("id"));
        double grams = cartGrams(customerId) + ((Number) product.get("weight")).doubleValue() * (quantity - (before == null ? 0 : before));
        if (grams > gold(customer) + 1e-9) {
            return Reply.json(200, object("message", "Your gold balance is not enough", "msgKey", "insufficientGold", "statusCode", 400));
        }
        cart(customerId).put((Long) product.get("id"), quantity);
        return Reply.json(200, object("message", "Added to cart", "msgKey", "addedToCart", "statusCode", 200));
    }

    private static Reply removeFromCart(Request request) {
        Map<String, Object> customer = Accounts.customer(request);
        if (customer == null) {
            return Accounts.unauthorized();
        }
        String customerId = (String) customer.get("customerId");
        for (Long productId : new ArrayList<>(cart(customerId).keySet())) {
            if (cartId(customerId, productId) == Long.parseLong(request.group(1))) {
                cart(customerId).remove(productId);
                return Reply.json(200, object("message", "Removed from cart", "statusCode", 200));
            }
        }
        return Reply.json(404, Reply.message("dataNotFound", "Not in the cart"));
    }

    /** The branches' states, cities or branches, filtered by the state and city names asked. */
    private static Reply places(Request request, String idKey, String nameKey, String stateFilter, String cityFilter) {
        if (Accounts.customer(request) == null) {
            return Accounts.unauthorized();
        }
        Map<Object, Object> found = new java.util.LinkedHashMap<>();
        for (Map<String, Object> branch : branches()) {
            if ((stateFilter == null || branch.get("state").equals(request.query.get(stateFilter)))
                    && (cityFilter == null || branch.get("city").equals(request.query.get(cityFilter)))) {
                found.put(branch.get(idKey), nameKey == null
                        ? object("id", branch.get("id"), "branchName", branch.get("branchName"), "address", branch.get("address"))
                        : object("id", branch.get(idKey), "name", branch.get(nameKey)));
            }
        }
        return Reply.json(200, object("message", "List", "data", new ArrayList<>(found.values())));
    }

    /** A pending redemption order of the customer's cart, to be delivered as given. */
    static Map<String, Object> order(Map<String, Object> customer, Map<String, Object> delivery) {
        String customerId = (String) customer.get("customerId");
        long orderId = Backend.<AtomicLong>table("shopSeq").getAndIncrement();
        List<Map<String, Object>> items = new ArrayList<>();
        long line = orderId * 100;
        for (Map.Entry<Long, Long> entry : new ArrayList<>(cart(customerId).entrySet())) {
            Map<String, Object> product = product(entry.getKey());
            double amount = ((Number) product.get("makingCharge")).doubleValue() * entry.getValue();
            double tax = money(amount * GST / 100);
            items.add(object("id", ++line, "productId", product.get("id"), "productName", product.get("name"),
                    "productTypeName", product.get("productTypeName"), "skuCode", product.get("skuCode"),
                    "productWeight", product.get("weight"), "size", product.get("size"), "quantity", entry.getValue(),
                    "amount", amount, "gstper", GST, "taxAmount", tax, "cessPer", 0.0, "cessTotal", 0.0,
                    "totalAmount", money(amount + tax)));
        }
        double total = 0;
        for (Map<String, Object> item : items) {
            total += (Double) item.get("totalAmount");
        }
        Map<String, Object> order = new ConcurrentHashMap<>(object("orderId", String.valueOf(orderId),
                "customerId", customerId, "type", "redeem", "grams", cartGrams(customerId),
                "items", items, "delivery", delivery, "total", money(total), "status", "pending",
                "date", Trading.now(), "vouchers", new CopyOnWriteArrayList<String>()));
        redemptions().put(String.valueOf(orderId), order);
        return order;
    }

    /** Makes a pending redemption order from the cart and the delivery chosen. */
    @SuppressWarnings("unchecked")
    private static Reply placeOrder(Request request) {
        Map<String, Object> customer = Accounts.customer(request);
        if (customer == null) {
            return Accounts.unauthorized();
        }
        String customerId = (String) customer.get("customerId");
        Map<String, Object> body = request.body;
        if (cart(customerId).isEmpty()) {
            return Reply.json(400, Reply.message("cartIsEmpty", "Your cart is empty"));
        }
        if (cartGrams(customerId) > gold(customer) + 1e-9) {
            return Reply.json(400, Reply.message("insufficientGold", "Insufficient gold"));
        }
        Map<String, Object> delivery;
        if (Boolean.TRUE.equals(body.get("isHomeDelivery"))) {
            if (Boolean.TRUE.equals(body.get("isShippingBillingAddressSame"))) {
                if (!customer.containsKey("address")) {
                    return Reply.json(400, Reply.message("enterAddress", "No billing address on file"));
                }
                delivery = object("mode", "home", "address", customer.get("address"), "pincode", customer.get("pincode"),
                        "stateId", String.valueOf(customer.get("stateId")), "cityId", String.valueOf(customer.get("cityId")));
            } else if (blank(body.get("address")) || blank(body.get("stateId")) || blank(body.get("cityId"))
                    || !String.valueOf(body.get("pincode")).matches("[1-9][0-9]{5}")) {
                return Reply.json(400, Reply.message("enterAddress", "The delivery address is incomplete"));
            } else {
                delivery = object("mode", "home", "address", body.get("address"), "pincode", body.get("pincode"),
                        "stateId", body.get("stateId"), "cityId", body.get("cityId"));
            }
        } else {
            Map<String, Object> branch = null;
            for (Map<String, Object> each : branches()) {
                if (body.get("branchId") != null && each.get("id").equals(((Number) body.get("branchId")).longValue())) {
                    branch = each;
                }
            }
            if (branch == null) {
                return Reply.json(400, Reply.message("selectBranch", "Select a branch"));
            }
            delivery = atBranch(branch);
        }
        Map<String, Object> order = order(customer, delivery);
        List<Map<String, Object>> items = (List<Map<String, Object>>) order.get("items");
        double total = (Double) order.get("total");
        long orderId = Long.parseLong((String) order.get("orderId"));
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> item : items) {
            Map<String, Object> row = new java.util.LinkedHashMap<>(item);
            row.putAll(object("allTotalAmount", money(total), "allRoundOffAmount", roundOff(total),
                    "allPayableAmount", (double) Math.round(total), "email", customer.get("email"),
                    "mobileNumber", customer.get("mobile"), "orderId", orderId,
                    "customerId", Accounts.number(customer), "discountDetail", object("discountApplied", false)));
            data.add(row);
        }
        return Reply.json(200, object("message", "Redemption order", "discountApplied", false, "data", data));
    }

    /** The customer's pending redemption holding the order lines named in orderId, or null. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> pending(Map<String, Object> customer, Object lineIds) {
        if (!(lineIds instanceof List) || ((List<Object>) lineIds).isEmpty()) {
            return null;
        }
        String first = String.valueOf(((List<Object>) lineIds).get(0));
        for (Map<String, Object> order : redemptions().values()) {
            for (Map<String, Object> item : (List<Map<String, Object>>) order.get("items")) {
                if (String.valueOf(item.get("id")).equals(first) && order.get("customerId").equals(customer.get("customerId"))
                        && "pending".equals(order.get("status"))) {
                    return order;
                }
            }
        }
        return null;
    }

    /** A promo code takes its percentage off the order's total. */
    private static Reply promoCode(Request request) {
        if (!Long.valueOf(3).equals(request.body.get("orderTypeId"))) {
            return null;
        }
        Map<String, Object> customer = Accounts.customer(request);
        if (customer == null) {
            return Accounts.unauthorized();
        }
        Map<String, Object> order = pending(customer, request.body.get("orderId"));
        if (order == null) {
            return Reply.json(400, Reply.message("dataNotFound", "No such order"));
        }
        if (Boolean.TRUE.equals(request.body.get("isTabChanged"))) {
            order.remove("promoCode");
            ((List<?>) order.get("vouchers")).clear();
            return Reply.json(200, totals(order, "promoCodeRemoved", "Discounts removed"));
        }
        if (!Boolean.TRUE.equals(request.body.get("addPromoCode"))) {
            order.remove("promoCode");
            return Reply.json(200, totals(order, "promoCodeRemoved", "Promo code removed"));
        }
        String code = String.valueOf(request.body.get("promoCode")).trim().toUpperCase(Locale.ROOT);
        if (!Backend.<Map<String, Object>>table("redeemPromoCodes").containsKey(code)) {
            return Reply.json(400, Reply.message("invalidPromoCode", "This promo code is not valid"));
        }
        order.put("promoCode", code);
        return Reply.json(200, totals(order, "promoCodeApplied", "Promo code applied"));
    }

    @SuppressWarnings("unchecked")
    private static Reply voucher(Request request) {
        if (!Long.valueOf(3).equals(request.body.get("orderTypeId"))) {
            return null;
        }
        Map<String, Object> customer = Accounts.customer(request);
        if (customer == null) {
            return Accounts.unauthorized();
        }
        Map<String, Object> order = pending(customer, request.body.get("orderId"));
        if (order == null) {
            return Reply.json(400, Reply.message("dataNotFound", "No such order"));
        }
        String number = String.valueOf(request.body.get("voucherNumber")).trim().toUpperCase(Locale.ROOT);
        List<String> vouchers = (List<String>) order.get("vouchers");
        Object value = Backend.<Map<String, Object>>table("redeemVouchers").get(number);
        if (!Boolean.TRUE.equals(request.body.get("addVoucher"))) {
            vouchers.remove(number);
            return Reply.json(200, totals(order, "voucherRemoved", "Voucher removed"));
        }
        if (value == null) {
            return Reply.json(400, Reply.message("invalidVoucher", "This voucher is not valid"));
        }
        if (vouchers.contains(number)) {
            return Reply.json(400, Reply.message("voucherAlreadyApplied", "This voucher is already applied"));
        }
        vouchers.add(number);
        Map<String, Object> reply = totals(order, "voucherApplied", "Voucher applied");
        ((Map<String, Object>) reply.get("data")).put("voucherAmount", value);
        return Reply.json(200, reply);
    }

    /** What the order costs now, with its promo code or vouchers. */
    @SuppressWarnings("unchecked")
    static double[] discounted(Map<String, Object> order) {
        double total = (Double) order.get("total");
        double off = 0;
        if (order.containsKey("promoCode")) {
            off = money(total * (Double) Backend.<Map<String, Object>>table("redeemPromoCodes").get(order.get("promoCode")) / 100);
        }
        double vouchers = 0;
        for (String number : (List<String>) order.get("vouchers")) {
            vouchers += (Double) Backend.<Map<String, Object>>table("redeemVouchers").get(number);
        }
        double left = Math.max(0, money(total - off - vouchers));
        return new double[]{total, off, vouchers, left, Math.round(left)};
    }

    private static Map<String, Object> totals(Map<String, Object> order, String msgKey, String message) {
        double[] d = discounted(order);
        return object("message", message, "msgKey", msgKey, "data", object("promoCodeApplied", order.containsKey("promoCode"),
                "previousTotalAmount", d[0], "promoCodeAmount", d[1], "voucherAmountTotal", d[2], "totalAmount", d[3],
                "roundOffAmount", money(d[4] - d[3]), "payableAmount", d[4]));
    }

    /** Opens the payment of a redemption order; with nothing left to pay the order completes at once. */
    private static Reply createPayment(Request request) {
        Object tempOrderId = request.body.get("tempOrderId");
        Map<String, Object> order = tempOrderId == null ? null : redemptions().get(String.valueOf(tempOrderId));
        if (order == null) {
            return null;
        }
        Map<String, Object> customer = Accounts.customer(request);
        if (customer == null) {
            return Accounts.unauthorized();
        }
        if (!order.get("customerId").equals(customer.get("customerId")) || !"pending".equals(order.get("status"))) {
            return Reply.json(400, Reply.message("dataNotFound", "No such order"));
        }
        double[] d = discounted(order);
        order.put("amount", d[4]);
        // The order id is generated locally from a random UUID, with no call to Razorpay; real
        // Razorpay order ids are issued by Razorpay's Orders API when an order is created there.
        order.put("razorPayOrderId", "order_" + UUID.randomUUID().toString().replace("-", "").substring(0, 14));
        boolean razorPay = d[4] > 0;
        if (!razorPay) {
            complete(customer, order, "voucher");
        }
        return Reply.json(200, object("message", "Payment", "isRazorPayUsed", razorPay, "data", object(
                "razorPay", "rzp_test_standin", "razorPayOrderId", order.get("razorPayOrderId"),
                "razorpayOrderId", order.get("razorPayOrderId"), "payableAmount", (long) d[4], "finalAmount", d[4],
                "mobileNumber", customer.get("mobile"), "email", customer.get("email"), "createdAt", order.get("date"),
                "id", Long.parseLong((String) order.get("orderId")), "orderId", List.of(Long.parseLong((String) order.get("orderId"))))));
    }

    private static Reply completeOrder(Request request) {
        Map<String, Object> customer = Accounts.customer(request);
        if (customer == null) {
            return Accounts.unauthorized();
        }
        String lineIds = request.query.getOrDefault("orderId", "");
        Map<String, Object> order = pending(customer, List.of(lineIds.split(",")[0]));
        if (order == null || !order.containsKey("razorPayOrderId")) {
            return Reply.json(400, Reply.message("dataNotFound", "No such order"));
        }
        // The payment counts as verified here when the order id matches and the payment id and
        // signature are merely non-blank. With Razorpay, the signature is an HMAC-SHA256 of the
        // order id and payment id under the account's key secret, and a server recomputes it to
        // verify the payment.
        if (!order.get("razorPayOrderId").equals(request.body.get("razorpay_order_id"))
                || blank(request.body.get("razorpay_payment_id")) || blank(request.body.get("razorpay_signature"))) {
            return Reply.json(400, Reply.message("paymentNotVerified", "The payment could not be verified"));
        }
        order.put("paymentId", request.body.get("razorpay_payment_id"));
        complete(customer, order, "razorpay");
        return Reply.json(200, object("message", "Order placed", "msgKey", "orderPlaced", "data", object(
                "razorpayOrderId", order.get("razorPayOrderId"), "createdAt", order.get("date"),
                "payableAmount", ((Double) order.get("amount")).longValue(), "orderId", order.get("orderId"))));
    }

    /** The gold leaves the balance, the cart empties and the order goes on record for tracking. */
    static void complete(Map<String, Object> customer, Map<String, Object> order, String payment) {
        customer.put("gold", gold(customer) - (Double) order.get("grams"));
        cart((String) customer.get("customerId")).clear();
        order.put("payment", payment);
        order.put("status", "placed");
        Accounts.orders().add(order);
    }

    @SuppressWarnings("unchecked")
    private static Reply receipt(Request request) {
        Map<String, Object> customer = Accounts.customer(request);
        if (customer == null) {
            return Accounts.unauthorized();
        }
        Map<String, Object> order = redemptions().get(request.query.getOrDefault("orderId", ""));
        if (order == null || !order.get("customerId").equals(customer.get("customerId")) || "pending".equals(order.get("status"))) {
            return Reply.json(404, Reply.message("dataNotFound", "No such order"));
        }
        StringBuilder text = new StringBuilder("Redemption receipt\nOrder " + order.get("orderId") + "\nDate " + order.get("date")
                + "\nCustomer " + order.get("customerId") + "\n");
        for (Map<String, Object> item : (List<Map<String, Object>>) order.get("items")) {
            text.append(item.get("productName")).append(" x ").append(item.get("quantity")).append('\n');
        }
        Map<String, Object> delivery = (Map<String, Object>) order.get("delivery");
        text.append("Gold redeemed ").append(grams((Double) order.get("grams"))).append(" g\nAmount paid INR ")
                .append(order.get("amount")).append("\nDelivery ").append(delivery.get("mode")).append(": ")
                .append(delivery.get("address"));
        String jobKey = UUID.randomUUID().toString();
        Backend.<Map<String, Object>>table("pdfJobs").put(jobKey, Content.pdf(List.of(text.toString().split("\n"))));
        return Reply.json(200, object("message", "Receipt", "data", jobKey));
    }

    static String grams(double grams) {
        return String.format(Locale.ROOT, "%.4f", grams);
    }

    static double money(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    static double roundOff(double total) {
        return money(Math.round(total) - total);
    }

    static boolean blank(Object value) {
        return value == null || String.valueOf(value).trim().isEmpty();
    }
}
