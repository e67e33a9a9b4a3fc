package standin;

import static standin.Backend.Reply.object;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Backend.Reply;

/**
 * Backend stand-in: the choices the SIP pickers list (tenures, debit dates, payment channels,
 * banks, account types) and the signed-in customer's bank accounts a SIP can debit.
 */
public final class SipLists {

    private SipLists() {
    }

    static void reset(Map<String, Object> state) {
        state.put("sip.tenure", new ArrayList<>(List.of(
                object("value", 6, "tenureMonth", "6 Months"),
                object("value", 12, "tenureMonth", "12 Months"),
                object("value", 24, "tenureMonth", "24 Months"),
                object("value", 36, "tenureMonth", "36 Months"))));
        state.put("sip.date", new ArrayList<>(List.of(
                object("value", 1, "date", "1st"),
                object("value", 5, "date", "5th"),
                object("value", 10, "date", "10th"),
                object("value", 15, "date", "15th"),
                object("value", 20, "date", "20th"),
                object("value", 25, "date", "25th"))));
        state.put("sip.channel", new ArrayList<>(List.of(
                object("value", "netbanking", "channel", "Net Banking"),
                object("value", "debitcard", "channel", "Debit Card"))));
        state.put("sip.bank", new ArrayList<>(List.of(
                object("bankId", "SBIN", "bankName", "State Bank of India", "debitcardFlag", "true", "activeFrom", "2020-01-01"),
                object("bankId", "HDFC", "bankName", "HDFC Bank", "debitcardFlag", "true", "activeFrom", "2020-01-01"),
                object("bankId", "FDRL", "bankName", "Federal Bank", "debitcardFlag", "false", "activeFrom", "2021-06-01"))));
        state.put("sip.account", new ArrayList<>(List.of(
                object("value", "S", "type", "Savings"),
                object("value", "C", "type", "Current"))));
    }

    static void register() {
        Backend.route("GET", "/customer-api/sip/(tenure|date|channel|bank|account)/list/?", request ->
                Reply.json(200, object("message", "List", "data", Backend.state().get("sip." + request.group(1)))));
    }
}
