/*
 * Tests setting up a SIP. setUp signs in through SipScreens and starts SIPActivity. The helpers
 * type the amount and confirm it with the done action, pick each choice from its sheet, and submit
 * through the screen's dialog. A plan that passes goes to SipWebViewLoadActivity, whose page holds
 * a link the test follows by calling the WebViewClient directly. That leads to
 * SIPCreateDialogActivity, and the plan Sips stored is read back. Other tests cover amount
 * validation, the submit button's enabled state, and the PAN check for a large amount.
 */
package com.calrenor.muthootandroidapp.sip;

import static com.calrenor.muthootandroidapp.Screens.pick;
import static com.calrenor.muthootandroidapp.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.pancardverification.controller.PanCardVerification;
import com.calrenor.muthootandroidapp.sip.controller.SIPActivity;
import com.calrenor.muthootandroidapp.sip.controller.SIPCreateDialogActivity;
import com.calrenor.muthootandroidapp.sip.controller.SipWebViewLoadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Sips;

@RunWith(RobolectricTestRunner.class)
public class SIPActivityTest {

    /**
     * The signed-in customer, compared with the owner of the stored plan.
     */
    private String customerId;
    private SIPActivity sip;

    @Before
    public void setUp() {
        Screens.backend();
        customerId = SipScreens.signIn("9847012345");
        sip = Screens.start(SIPActivity.class, new Intent(RuntimeEnvironment.getApplication(), SIPActivity.class));
    }

    private String text(int id) {
        return ((TextView) sip.findViewById(id)).getText().toString();
    }

    private void amount(String value) {
        EditText amount = sip.findViewById(R.id.txt_inputgold);
        type(amount, value);
        // The done action commits the amount, which runs the screen's validation and sets the
        // error text.
        amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private void choose(int field, String row) {
        // Tapping the field opens its sheet; pick then selects the row with the given text.
        sip.findViewById(field).performClick();
        pick(sip, row);
    }

    /** The amount and the six choices, all but the account type. */
    private void fillAllButAccountType(String value) {
        amount(value);
        choose(R.id.txt_inputamt, "12 Months");
        choose(R.id.txt_date_amt, "5th");
        choose(R.id.txt_channel_amt, "Net Banking");
        // The account number is chosen before the bank. The account label then shows both, joined
        // by a hyphen.
        choose(R.id.txt_ActiveBankNameamt, "000123456789");
        choose(R.id.txt_BankName_amt, "State Bank of India");
    }

    /** Submit, accept the terms, create the plan, and wait for the reply. */
    private void createPlan() {
        sip.findViewById(R.id.txtbtnsip).performClick();
        // The terms checkbox must be ticked in the dialog before create plan is pressed.
        sip.getDialog().findViewById(R.id.label_checkbox).performClick();
        sip.getDialog().findViewById(R.id.tv_createplan).performClick();
        // Waits for either outcome: the mandate page started, or the dialog showing the server's
        // refusal in its close text.
        Screens.waitUntil("the SIP reply", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || sip.getDialog().findViewById(R.id.tv_close) != null);
    }

    @Test
    public void aSipIsCreatedThroughItsMandateAndKeepsEveryChoice() {
        fillAllButAccountType("1000");
        choose(R.id.txt_amtType, "Savings");
        assertEquals("000123456789-State Bank of India", text(R.id.txt_ActiveBankNameamt));
        createPlan();

        SipWebViewLoadActivity mandate = (SipWebViewLoadActivity) Screens.next();
        WebView web = mandate.findViewById(R.id.webView);
        // The mandate page is loaded as base64 data, so it is decoded before its text is searched.
        String page = new String(Base64.decode(shadowOf(web).getLastLoadData().data, Base64.DEFAULT));
        assertTrue(page, page.contains("State Bank of India account 000123456789: &#8377;1000 on day 5 of each month, 12 months"));
        // The first href in the page is the link the customer would tap to authorise.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(link.find());
        // The bank's page: the customer taps Authorise, the WebView asks its client about the link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, tap(Uri.parse(link.group(1))));

        // Following the link leads to the created-plan screen, and exactly one plan is stored.
        SIPCreateDialogActivity created = (SIPCreateDialogActivity) Screens.next();
        Map<String, Object> stored = Sips.all().get(0);
        assertEquals(1, Sips.all().size());
        assertEquals(stored.get("sipId"), ((TextView) created.findViewById(R.id.tv_subscriptionId)).getText().toString());
        assertEquals("SIP created successfully", ((TextView) created.findViewById(R.id.tv_sipcreated)).getText().toString());
        assertEquals(customerId, stored.get("customerId"));
        assertEquals("Active", stored.get("status"));
        // Seven stored fields are compared at once. 12 Months is stored as 12, 5th as 5, Net
        // Banking as netbanking and Savings as S.
        assertEquals("1000|12|5|7|netbanking|S|SBIN", stored.get("amount") + "|" + stored.get("tenure") + "|" + stored.get("date")
                + "|" + stored.get("bankId") + "|" + stored.get("channel") + "|" + stored.get("accountType") + "|" + stored.get("bankCode"));
    }

    @Test
    public void theAmountIsAWholeHundredAndTheServerRangeIsShownWithItsValues() {
        // 250 is not a multiple of 100 and 12.5 is not whole, so both get the same error; an empty
        // amount is required.
        amount("250");
        assertEquals("SIP amount should be a multiple of ₹100", text(R.id.txt_golderror));
        amount("12.5");
        assertEquals("SIP amount should be a multiple of ₹100", text(R.id.txt_golderror));
        amount("");
        assertEquals("Required field", text(R.id.txt_golderror));

        // 300 passes the local multiple-of-100 check, so no field error shows. The server then
        // refuses it as below its 500 minimum, and nothing is stored.
        fillAllButAccountType("300");
        choose(R.id.txt_amtType, "Savings");
        assertEquals(View.GONE, sip.findViewById(R.id.txt_golderror).getVisibility());
        createPlan();
        assertEquals("Monthly SIP amount should be between ₹500 and ₹100000, in multiples of ₹100",
                ((TextView) sip.getDialog().findViewById(R.id.tv_close)).getText().toString());
        assertTrue(Sips.all().isEmpty());
    }

    @Test
    public void submitWaitsForEveryChoiceAndAPickerClosedEmptyIsRequired() {
        fillAllButAccountType("1000");
        assertFalse(sip.findViewById(R.id.txtbtnsip).isEnabled());

        // Closing the account type sheet without a pick marks the field required and keeps submit
        // disabled.
        sip.findViewById(R.id.txt_amtType).performClick();
        Screens.closeSheets(sip);
        assertEquals("Required field", text(R.id.txt_accounterror));
        assertFalse(sip.findViewById(R.id.txtbtnsip).isEnabled());

        choose(R.id.txt_amtType, "Savings");
        assertEquals(View.GONE, sip.findViewById(R.id.txt_accounterror).getVisibility());
        assertTrue(sip.findViewById(R.id.txtbtnsip).isEnabled());
    }

    @Test
    public void aLargeSipWithoutAVerifiedPanGoesToPanVerification() {
        // An amount of 50000 with no verified PAN sends the customer to PanCardVerification with
        // value 1 and stores no plan.
        fillAllButAccountType("50000");
        choose(R.id.txt_amtType, "Savings");
        createPlan();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PanCardVerification.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("value", 0));
        assertTrue(Sips.all().isEmpty());
    }

    /**
     * A request for a main-frame GET with a user gesture, as the WebView passes for a tapped link.
     */
    private static WebResourceRequest tap(Uri url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return url; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }
}
