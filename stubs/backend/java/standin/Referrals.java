package standin;

import static standin.Backend.Reply.object;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Backend.Reply;

/**
 * Backend stand-in: refer and earn. A customer's referral code is their own customer id, the code
 * Signup's verify-referral-code finds an "Existing Customer" by. A customer who signed up with it
 * (Signup keeps "customerReferralCode" and "referralCodeReceivedFrom") earns the referrer a credit
 * of INCENTIVE grams once their first purchase in Accounts.orders() completes. Invites the app asks
 * for are kept in invites().
 */
public final class Referrals {

    /** Grams of gold credit one referral earns. */
    static final double INCENTIVE = 0.1;

    private Referrals() {
    }

    /** Every invite asked for, oldest first: customerId, isSms, date. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> invites() {
        return (List<Map<String, Object>>) Backend.state().computeIfAbsent("referralInvites", k -> new CopyOnWriteArrayList<Map<String, Object>>());
    }

    private static String link(String code) {
        return "https://gold-app.example/signup?referralCode=" + code;
    }

    /** The credits the customer earned, one per referred customer who bought, as the credit history lists them. */
    static List<Map<String, Object>> credits(Map<String, Object> referrer) {
        List<Map<String, Object>> credits = new ArrayList<>();
        for (Map<String, Object> referred : Accounts.customers().values()) {
            if (!"Existing Customer".equals(referred.get("referralCodeReceivedFrom"))
                    || !referrer.get("customerId").equals(String.valueOf(referred.get("customerReferralCode")).toUpperCase())) {
                continue;
            }
            Map<String, Object> firstBuy = Accounts.orders().stream()
                    .filter(order -> "buy".equals(order.get("type")) && referred.get("customerId").equals(order.get("customerId")))
                    .findFirst().orElse(null);
            if (firstBuy != null) {
                credits.add(object("referralCredit", INCENTIVE,
                        "referredCustomer", object("name", referred.get("name"), "createdAt", referred.get("createdAt")),
                        "orderDetail", object("createdAt", firstBuy.get("date"))));
            }
        }
        credits.sort(Comparator.comparing(credit -> String.valueOf(((Map<?, ?>) credit.get("orderDetail")).get("createdAt"))));
        return credits;
    }

    static void register() {
        Backend.route("GET", "/customer-api/referral-credit/?", request -> {
            Map<String, Object> customer = Accounts.customer(request);
            if (customer == null) {
                return Accounts.unauthorized();
            }
            String code = (String) customer.get("customerId");
            return Reply.json(200, object("message", "Referral credit", "data", object("referralCode", code,
                    "referralCredit", Trading.round4(credits(customer).size() * INCENTIVE), "referralLink", link(code),
                    "incentiveValue", INCENTIVE + " gm")));
        });
        Backend.route("POST", "/customer-api/referral-credit/invite", request -> {
            Map<String, Object> customer = Accounts.customer(request);
            if (customer == null) {
                return Accounts.unauthorized();
            }
            String code = (String) customer.get("customerId");
            invites().add(object("customerId", code, "isSms", request.body.get("isSms"), "date", Trading.now()));
            return Reply.json(200, object("message", "Invite message", "msgKey", "inviteMessage", "data", object("smsTemplate",
                    "Buy gold with me: sign up with my referral code " + code + " and earn gold credit. " + link(code))));
        });
        Backend.route("GET", "/customer-api/referral-credit/order/?", request -> {
            Map<String, Object> customer = Accounts.customer(request);
            return customer == null ? Accounts.unauthorized()
                    : Reply.json(200, object("message", "Referral credits", "data", credits(customer)));
        });
    }
}
