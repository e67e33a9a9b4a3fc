package standin;

import static standin.Backend.Reply.object;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Backend.Reply;
import standin.Backend.Request;

/**
 * Backend stand-in: the customers' monthly gold SIPs. A new SIP keeps every choice sent with it
 * and its reply carries the e-mandate page; then the customer's SIPs, one SIP with its payments,
 * a cancel, and the monthly debit that buys an instalment's gold at the day's buy rate with tax.
 */
public final class Sips {

    static final int MIN_AMOUNT = 500;
    static final int MAX_AMOUNT = 100000;
    /** Monthly SIP total from which a customer must have verified a PAN. */
    static final int PAN_LIMIT = 50000;
    private static final ZoneId IST = ZoneId.of("Asia/Kolkata");

    private Sips() {
    }

    /** Every SIP the stand-in holds, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> all() {
        return (List<Map<String, Object>>) Backend.state().computeIfAbsent("sips", k -> new CopyOnWriteArrayList<Map<String, Object>>());
    }

    /** Opens a SIP for the customer, as its POST would, paid from the customer's first bank account. */
    public static Map<String, Object> open(String customerId, int amount, int tenure, int date) {
        Map<String, Object> customer = Accounts.find(customerId);
        return record(customer, object("tenure", tenure, "amount", amount, "date", date,
                "bankId", ((Map<?, ?>) Selling.banks(customer).get(0)).get("id"),
                "channel", "netbanking", "accountType", "S", "bankCode", "SBIN"));
    }

    /** The month's debit of an active SIP: the payment it records, gold bought at today's buy rate with tax. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> debit(int id) {
        Map<String, Object> sip = find(id);
        double taxes = 0;
        for (Object tax : Rates.taxes()) {
            taxes += ((Number) ((Map<String, Object>) ((Map<String, Object>) tax).get("stateTax")).get("taxPercentage")).doubleValue();
        }
        double amount = ((Number) sip.get("amount")).doubleValue();
        double weight = Math.floor(amount / (Rates.rate("buy") * (1 + taxes / 100)) * 10000) / 10000;
        List<Map<String, Object>> payments = (List<Map<String, Object>>) sip.get("payments");
        Map<String, Object> payment = object("paymentId", sip.get("sipId") + "-" + (payments.size() + 1), "amount", amount,
                "weight", weight, "paymentDate", ZonedDateTime.now(IST).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'+05:30'")));
        payments.add(payment);
        Map<String, Object> customer = Accounts.find((String) sip.get("customerId"));
        customer.put("gold", ((Number) customer.get("gold")).doubleValue() + weight);
        return payment;
    }

    static void register() {
        Backend.route("POST", "/customer-api/sip/?", Sips::create);
        Backend.route("GET", "/customer-api/sip/?", request -> {
            Map<String, Object> customer = Accounts.customer(request);
            if (customer == null) {
                return Accounts.unauthorized();
            }
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> sip : all()) {
                if (sip.get("customerId").equals(customer.get("customerId"))) {
                    rows.add(object("id", sip.get("id"), "sipId", sip.get("sipId"), "debitAmount", sip.get("amount"),
                            "tenure", sip.get("tenure"), "startingPaymentDate", timestamp(sip, "start"),
                            "expiryDate", sip.get("expiry").toString(), "status", sip.get("status")));
                }
            }
            return Reply.json(200, object("message", "SIP list", "data", rows));
        });
        Backend.route("GET", "/customer-api/sip/(\\d+)", Sips::detail);
        Backend.route("DELETE", "/customer-api/sip/(\\d+)", request -> {
            Map<String, Object> customer = Accounts.customer(request);
            Map<String, Object> sip = find(Integer.parseInt(request.group(1)));
            Reply refusal = refused(customer, sip);
            if (refusal != null) {
                return refusal;
            }
            if ("Cancelled".equals(sip.get("status"))) {
                return Reply.json(400, Reply.message("sipAlreadyCancelled", "This SIP is already cancelled"));
            }
            sip.put("status", "Cancelled");
            return Reply.json(200, Reply.message("sipCancelledSuccess", "SIP cancelled successfully"));
        });
    }

    private static Reply create(Request request) {
        Map<String, Object> customer = Accounts.customer(request);
        if (customer == null) {
            return Accounts.unauthorized();
        }
        Map<String, Object> body = request.body;
        if (!listed("sip.tenure", "value", body.get("tenure")) || !listed("sip.date", "value", body.get("date"))
                || !listed("sip.channel", "value", body.get("channel")) || !listed("sip.account", "value", body.get("accountType"))
                || !listed("sip.bank", "bankId", body.get("bankCode")) || !in(Selling.banks(customer), "id", body.get("bankId"))) {
            return Reply.json(400, Reply.message("selectFromTheList", "Please choose each option from its list"));
        }
        long amount = ((Number) body.get("amount")).longValue();
        if (amount % 100 != 0 || amount < MIN_AMOUNT || amount > MAX_AMOUNT) {
            return Reply.json(400, object("msgKey", "sipAmountRange", "type", "sip", "value1", MIN_AMOUNT, "value2", MAX_AMOUNT,
                    "message", "Monthly SIP amount should be between ₹{{0}} and ₹{{1}}, in multiples of ₹100"));
        }
        long monthly = amount;
        for (Map<String, Object> sip : all()) {
            if (sip.get("customerId").equals(customer.get("customerId")) && "Active".equals(sip.get("status"))) {
                monthly += ((Number) sip.get("amount")).longValue();
            }
        }
        if (monthly >= PAN_LIMIT && !Boolean.TRUE.equals(customer.get("panVerified"))) {
            return Reply.json(400, object("msgKey", "sipPanLimit", "type", "sipPanlimit", "value1", PAN_LIMIT,
                    "message", "Verify your PAN to invest ₹{{0}} or more a month"));
        }
        Map<String, Object> sip = record(customer, body);
        return Reply.json(200, object("message", "SIP created", "msgKey", "sipCreated", "data", mandatePage(customer, sip)));
    }

    /** Keeps the new SIP with all its choices; it starts on the next of its debit days. */
    private static Map<String, Object> record(Map<String, Object> customer, Map<String, Object> choices) {
        int id = all().size() + 1;
        int tenure = ((Number) choices.get("tenure")).intValue();
        LocalDate today = LocalDate.now(IST);
        LocalDate start = today.withDayOfMonth(((Number) choices.get("date")).intValue());
        start = start.isAfter(today) ? start : start.plusMonths(1);
        Map<String, Object> sip = new ConcurrentHashMap<>(choices);
        sip.putAll(object("id", id, "sipId", "SIP" + (100000 + id), "customerId", customer.get("customerId"), "status", "Active",
                "start", start, "end", start.plusMonths(tenure - 1), "expiry", start.plusMonths(tenure),
                "payments", new CopyOnWriteArrayList<Map<String, Object>>()));
        all().add(sip);
        return sip;
    }

    /** The e-mandate page: what the bank will debit, and the link that authorises it. */
    private static String mandatePage(Map<String, Object> customer, Map<String, Object> sip) {
        Map<?, ?> bank = null;
        for (Object account : Selling.banks(customer)) {
            bank = String.valueOf(((Map<?, ?>) account).get("id")).equals(String.valueOf(sip.get("bankId"))) ? (Map<?, ?>) account : bank;
        }
        return "<h3>e-Mandate " + sip.get("sipId") + "</h3><p>" + bank.get("bankName") + " account " + bank.get("accountNumber")
                + ": &#8377;" + sip.get("amount") + " on day " + sip.get("date") + " of each month, " + sip.get("tenure")
                + " months, from " + sip.get("start") + ".</p><a href=\"https://sip-service.example/customer-api/sip?subcriptionId="
                + sip.get("sipId") + "\">Authorise</a>";
    }

    /** 401 without a session, 404 for a SIP that is not the customer's; null when the call may go on. */
    private static Reply refused(Map<String, Object> customer, Map<String, Object> sip) {
        if (customer == null) {
            return Accounts.unauthorized();
        }
        return sip == null || !sip.get("customerId").equals(customer.get("customerId"))
                ? Reply.json(404, Reply.message("sipNotFound", "No such SIP")) : null;
    }

    @SuppressWarnings("unchecked")
    private static Reply detail(Request request) {
        Map<String, Object> customer = Accounts.customer(request);
        Map<String, Object> sip = find(Integer.parseInt(request.group(1)));
        Reply refusal = refused(customer, sip);
        if (refusal != null) {
            return refusal;
        }
        List<Map<String, Object>> payments = (List<Map<String, Object>>) sip.get("payments");
        double paid = 0;
        double gold = 0;
        for (Map<String, Object> payment : payments) {
            paid += (Double) payment.get("amount");
            gold += (Double) payment.get("weight");
        }
        return Reply.json(200, object("message", "SIP details", "data", object("id", sip.get("id"), "sipId", sip.get("sipId"),
                "tenure", sip.get("tenure"), "debitAmount", sip.get("amount"), "status", sip.get("status"),
                "pendingSip", ((Number) sip.get("tenure")).intValue() - payments.size(), "paidSip", payments.size(), "failedSIP", 0,
                "totalGoldBalance", Math.round(gold * 10000) / 10000.0, "totalPaidAmount", paid, "paymentDetail", payments,
                "startingPaymentDate", timestamp(sip, "start"), "endingPaymentDate", timestamp(sip, "end"),
                "expiryDate", timestamp(sip, "expiry"))));
    }

    private static String timestamp(Map<String, Object> sip, String date) {
        return sip.get(date) + "T00:00:00.000Z";
    }

    private static Map<String, Object> find(int id) {
        for (Map<String, Object> sip : all()) {
            if (sip.get("id").equals(id)) {
                return sip;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static boolean listed(String list, String key, Object value) {
        return in((List<Object>) Backend.state().get(list), key, value);
    }

    private static boolean in(List<? extends Object> items, String key, Object value) {
        for (Object item : items) {
            if (value != null && String.valueOf(((Map<?, ?>) item).get(key)).equals(String.valueOf(value))) {
                return true;
            }
        }
        return false;
    }
}
