package standin;

import static standin.Backend.Reply.object;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

import standin.Backend.Reply;
import standin.Backend.Request;

/**
 * Backend stand-in: selling gold. The sell rate, quoted under a block id; the sale, which waits
 * for a payout bank; its completion, which lowers the gold balance by the grams sold and records
 * the bank paid; the customer's bank accounts (kept on the customer under "banks"), with the IFSC
 * lookup over a small table of branches; and sale receipts as small PDFs with the order's text.
 */
public final class Selling {

    /** Payouts tried to an unverified account before the sale is given up. */
    private static final int ATTEMPTS = 3;

    private Selling() {
    }

    static void reset(Map<String, Object> state) {
        state.put("ifsc", new ConcurrentHashMap<>(Map.of(
                "HDFC0000123", object("bankName", "HDFC Bank", "branch", "Fort, Mumbai"),
                "SBIN0001234", object("bankName", "State Bank of India", "branch", "Shivajinagar, Pune"),
                "ICIC0000456", object("bankName", "ICICI Bank", "branch", "MG Road, Bengaluru"))));
    }

    static void register() {
        Backend.route("GET", "/customer-api/gold-trade/sale/?", request -> signedIn(request, customer -> {
            String blockId = UUID.randomUUID().toString();
            Backend.<Map<String, Object>>table("saleQuotes").put(blockId, Rates.rate("sell"));
            return Reply.json(200, object("message", "Sale rate", "data", object("saleGoldRate", Rates.rate("sell"),
                    "blockId", blockId, "taxes", Rates.taxes())));
        }));
        Backend.route("POST", "/customer-api/gold-trade/sale-gold/?", request -> signedIn(request, customer -> sale(request, customer)));
        Backend.route("POST", "/customer-api/gold-trade/complete-order/?", request -> signedIn(request, customer -> complete(request, customer)));
        Backend.route("GET", "/customer-api/bank-detail/?", request -> signedIn(request, customer ->
                Reply.json(200, object("message", "Bank details", "data", banks(customer)))));
        Backend.route("POST", "/customer-api/bank-detail/?", request -> signedIn(request, customer -> addBank(request, customer)));
        Backend.route("GET", "/customer-api/ifsc-code/([A-Z0-9]+)", request -> {
            Object branch = Backend.<Map<String, Object>>table("ifsc").get(request.group(1));
            return branch == null ? Reply.json(400, Reply.message("invalidIfscCode", "Unknown IFSC code"))
                    : Reply.json(200, object("message", "IFSC code", "msgKey", "ifscCode", "data", branch));
        });
        Backend.route("GET", "/customer-api/mob_receipt/sell/(\\d+)", request -> signedIn(request, customer -> {
            Map<String, Object> order = order(customer, Long.parseLong(request.group(1)));
            if (order == null || !"completed".equals(order.get("status"))) {
                return Reply.json(404, Reply.message("orderNotFound", "No such order"));
            }
            String jobKey = UUID.randomUUID().toString();
            Backend.<Map<String, Object>>table("pdfJobs").put(jobKey, receipt(order));
            return Reply.json(200, object("message", "Receipt", "data", jobKey));
        }));
        Backend.route("GET", "/customer-api/pdfGenerator/job/key", request -> {
            Object pdf = Backend.<Map<String, Object>>table("pdfJobs").get(request.query.getOrDefault("jobKey", ""));
            return pdf == null ? Reply.json(404, Reply.message("notFound", "No such document"))
                    : new Reply(200, "application/pdf", (byte[]) pdf);
        });
    }

    private static Reply signedIn(Request request, Function<Map<String, Object>, Reply> handler) {
        Map<String, Object> customer = Accounts.customer(request);
        return customer == null ? Accounts.unauthorized() : handler.apply(customer);
    }

    private static double gold(Map<String, Object> customer) {
        return ((Number) customer.get("gold")).doubleValue();
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> banks(Map<String, Object> customer) {
        return (List<Map<String, Object>>) customer.computeIfAbsent("banks", k -> new CopyOnWriteArrayList<Map<String, Object>>());
    }

    /** Quotes the sale at the block's rate: grams as typed, or those the amount buys; GST only with a GST number. */
    private static Reply sale(Request request, Map<String, Object> customer) {
        Object quoted = Backend.<Map<String, Object>>table("saleQuotes").get(String.valueOf(request.body.get("blockId")));
        double rate = quoted == null ? Rates.rate("sell") : (Double) quoted;
        double taxPercent = customer.containsKey("gstNumber") ? Rates.rate("sgst") + Rates.rate("cgst") + Rates.rate("cess") : 0;
        double grams = Boolean.TRUE.equals(request.body.get("isWeight"))
                ? Double.parseDouble(String.valueOf(request.body.get("weight")))
                : Math.floor(((Number) request.body.get("goldAmount")).doubleValue() / ((1 + taxPercent / 100) * rate) * 10000) / 10000;
        if (grams > gold(customer)) {
            return Reply.json(400, Reply.message("insufficientGold", "You don't have enough grams"));
        }
        double amount = Math.floor(grams * rate * 100) / 100;
        List<Object> tax = new ArrayList<>();
        double total = amount;
        if (taxPercent > 0) {
            for (String name : List.of("sgst", "cgst", "cess")) {
                double taxAmount = Math.round(amount * Rates.rate(name)) / 100.0;
                tax.add(object("taxPercent", Rates.rate(name), "taxAmount", taxAmount));
                total += taxAmount;
            }
        }
        long payable = (long) Math.floor(total);
        long orderId = Accounts.orders().size() + 1;
        Map<String, Object> order = new ConcurrentHashMap<>(object("orderId", orderId, "customerId", customer.get("customerId"),
                "type", "sell", "grams", grams, "amount", amount, "rate", rate, "payable", payable, "status", "pending",
                "date", Trading.now(), "attempts", 0));
        Accounts.orders().add(order);
        return Reply.json(200, object("message", "Sale quoted", "data", object("goldRunningBalance", gold(customer),
                "weight", String.format("%.4f", grams), "amount", amount, "totalAmount", total,
                "roundOffAmount", Math.round((payable - total) * 100) / 100.0, "payableAmount", payable,
                "customerId", Accounts.number(customer), "id", orderId, "tax", tax,
                "discountDetail", object("discountApplied", false), "previousAmount", amount, "previousWeight", grams)));
    }

    /**
     * Pays the sale out to one of the customer's banks. An unverified account fails the payout; after
     * the last attempt the sale is given up.
     */
    private static Reply complete(Request request, Map<String, Object> customer) {
        Map<String, Object> order = order(customer, ((Number) request.body.get("orderId")).longValue());
        if (order == null || !"pending".equals(order.get("status"))) {
            return Reply.json(400, object("msgKey", "somethingWentWrong", "message", "No such sale", "isAttemptCompleted", true));
        }
        Map<String, Object> bank = null;
        for (Map<String, Object> each : banks(customer)) {
            if (((Number) each.get("id")).longValue() == ((Number) request.body.get("bankDetailId")).longValue()) bank = each;
        }
        double grams = (Double) order.get("grams");
        if (bank == null || !Boolean.TRUE.equals(bank.get("isVerified"))) {
            int left = ATTEMPTS - (Integer) order.merge("attempts", 1, (a, b) -> (Integer) a + (Integer) b);
            if (left == 0) order.put("status", "failed");
            return Reply.json(400, object("msgKey", "bankAccountNotVerified", "message", "This bank account is not verified",
                    "value", left, "isAttemptCompleted", left == 0));
        }
        if (grams > gold(customer)) {
            order.put("status", "failed");
            return Reply.json(400, object("msgKey", "insufficientGold", "message", "You don't have enough grams", "isAttemptCompleted", true));
        }
        customer.put("gold", Math.round((gold(customer) - grams) * 10000) / 10000.0);
        order.put("bank", new LinkedHashMap<>(bank));
        order.put("transactionNo", String.format("SL%08d", (Long) order.get("orderId")));
        order.put("completedAt", Trading.now());
        order.put("status", "completed");
        return Reply.json(200, object("message", "Sale completed", "data", object("id", order.get("orderId"),
                "payableAmount", order.get("payable"), "paidAmount", order.get("payable"),
                "transactionData", object("transactionNo", order.get("transactionNo"), "transactionDate", order.get("completedAt")))));
    }

    /** Adds a bank account; a holder name other than the customer's name on record leaves it unverified. */
    private static Reply addBank(Request request, Map<String, Object> customer) {
        String number = String.valueOf(request.body.get("accountNumber"));
        String ifsc = String.valueOf(request.body.get("ifscCode"));
        if (!number.equals(String.valueOf(request.body.get("confirmAccountNo")))) {
            return Reply.json(400, Reply.message("accountNumberMismatch", "Account numbers do not match"));
        }
        if (!Backend.<Map<String, Object>>table("ifsc").containsKey(ifsc)) {
            return Reply.json(400, Reply.message("invalidIfscCode", "Unknown IFSC code"));
        }
        for (Map<String, Object> bank : banks(customer)) {
            if (number.equals(bank.get("accountNumber"))) {
                return Reply.json(400, Reply.message("pleaseDontAddDuplicateBankDetails", "Please don't add duplicate bank details"));
            }
        }
        String holder = String.valueOf(request.body.get("accountHolderName"));
        Object name = customer.get("name");
        long id = ((AtomicLong) Backend.state().computeIfAbsent("bankIds", k -> new AtomicLong())).incrementAndGet();
        banks(customer).add(new ConcurrentHashMap<>(object("id", id, "accountHolderName", holder, "accountNumber", number,
                "bankBranch", request.body.get("bankBranch"), "bankName", request.body.get("bankName"), "ifscCode", ifsc,
                "isVerified", name == null || holder.equalsIgnoreCase(String.valueOf(name)))));
        return Reply.json(200, object("msgKey", "bankDetailsAdded", "message", "Bank details added", "data", id));
    }

    private static Map<String, Object> order(Map<String, Object> customer, long orderId) {
        for (Map<String, Object> order : Accounts.orders()) {
            if ("sell".equals(order.get("type")) && customer.get("customerId").equals(order.get("customerId"))
                    && ((Number) order.get("orderId")).longValue() == orderId) {
                return order;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static byte[] receipt(Map<String, Object> order) {
        Map<String, Object> bank = (Map<String, Object>) order.get("bank");
        return Content.pdf(List.of("Sale receipt", "Order " + order.get("orderId") + "  Transaction " + order.get("transactionNo"),
                "Customer " + order.get("customerId") + "  Date " + order.get("completedAt"),
                String.format("Gold sold: %.4f g at Rs %.2f per g", (Double) order.get("grams"), (Double) order.get("rate")),
                "Amount paid: Rs " + order.get("payable"),
                "Paid to: " + bank.get("bankName") + " A/c " + bank.get("accountNumber") + " (" + bank.get("ifscCode") + ")"));
    }
}
