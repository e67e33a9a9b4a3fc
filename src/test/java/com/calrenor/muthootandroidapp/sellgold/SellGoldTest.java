/*
 * Tests selling gold for a customer who holds 2.5 g and is signed in through Accounts. Each test
 * opens SellGoldActivity and types an amount or a weight in grams. It follows the sale into
 * PaymentDetails, the bank list and add-bank form, and the payout answer. The helpers run in a
 * fixed order: openSell waits for the default rate and the balance, sell() returns the started
 * PaymentDetails, and openBankForm or complete drive the bank fragments. The customer map is the
 * live account record, so edits made before openSell shape what the screen loads. The sale's
 * effects on the balance, and the orders in Accounts, are read back from it.
 */
package com.calrenor.muthootandroidapp.sellgold;

import static com.calrenor.muthootandroidapp.Screens.type;
import static com.calrenor.muthootandroidapp.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.api.model.LanguageUtils;
import com.calrenor.muthootandroidapp.api.model.PreferenceManager;
import com.calrenor.muthootandroidapp.bankdetailscreen.controller.FragmentAddBankForm;
import com.calrenor.muthootandroidapp.bankdetailscreen.controller.FragmentBankList;
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity;
import com.calrenor.muthootandroidapp.coins_jwellery.controller.FragmentInsufficientGold;
import com.calrenor.muthootandroidapp.languagescreen.controller.LanguageListBottomUpDialogFragment;
import com.calrenor.muthootandroidapp.newcustomer.controller.ReKYCActivity;
import com.calrenor.muthootandroidapp.sellgold.controller.BankErrorDialog;
import com.calrenor.muthootandroidapp.sellgold.controller.PaymentDetails;
import com.calrenor.muthootandroidapp.sellgold.controller.SellGoldActivity;
import com.calrenor.muthootandroidapp.sellgold.controller.SellGoldTransactionDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Accounts;
import standin.Rates;

@RunWith(RobolectricTestRunner.class)
public class SellGoldTest {

    /**
     * The Robolectric application, used for preferences, permissions and the queue of started
     * activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The live account map returned by Accounts.find. Tests change it before opening the screen,
     * and then assert the balance and banks the app leaves in it.
     */
    private Map<String, Object> customer;

    /** A customer with 2.5 g and an ID proof on file, signed in as the sign-in screen leaves it. */
    @Before
    public void signIn() throws Exception {
        Screens.backend();
        String id = Accounts.register("9876543210", "asha@example.com", "8642");
        customer = Accounts.find(id);
        // The balance that openSell waits to see and that a completed sale reduces.
        customer.put("gold", 2.5);
        // With an ID proof on file, sell goes to payment; the re-KYC test removes this key to take
        // the other path.
        customer.put("idProofImgUrl", "kyc/" + id + "-front.png");
        LanguageUtils.Companion.setDefaultLanguage(app);
        // Stores the session token Accounts.login issued, so the screen's requests act as this
        // customer.
        PreferenceManager.saveStringForKey(app, "userToken", Accounts.login(id));
        PreferenceManager.saveBooleanForKey(app, "login", true);
        PreferenceManager.saveBooleanForKey(app, "user", false);
    }

    @Test
    public void sellsAnAmountAtTheLiveRate() {
        SellGoldActivity sell = openSell();
        // Changes the live rates after the screen has loaded the default; the sell-rate label
        // picks up the second value on its next refresh.
        Rates.set(6200.0, 6000.0);
        // Advances the main looper clock so the screen's delayed rate refresh runs; until it does,
        // the label keeps showing 5800.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        waitUntil("the refreshed rate", () -> text(sell, R.id.txtlabel_line12).startsWith("6000.0"));
        type(sell.findViewById(R.id.txt_inputamt), "1500");
        // At 6000 per gram, 1500 / 6000 = 0.25 g, which is shown to four decimals.
        assertEquals("0.2500", text(sell, R.id.txt_inputgold));   // no GST number, no tax: the grams the sale takes

        PaymentDetails pay = sell(sell, "1500");
        // Payment details show the balance before the sale next to the grams being sold.
        assertEquals("2.5", text(pay, R.id.valuelabel01));
        assertEquals("0.2500", text(pay, R.id.valuelabel02));
        assertEquals("₹ 1,500", text(pay, R.id.valuelabel41));
        // The payment countdown has started below five minutes, so its minutes already read 4.
        assertTrue(text(pay, R.id.textViewTimer).startsWith("4:"));
        assertEquals("Sell", text(pay.findViewById(R.id.navigationBar), R.id.titleTextView));
        Map<String, Object> order = Accounts.orders().get(0);
        assertEquals("pending", order.get("status"));
        // The order is pending and records the grams. The customer's balance stays at 2.5 because
        // grams leave only when the payout completes.
        assertEquals(0.25, order.get("grams"));
        assertEquals(2.5, customer.get("gold"));
    }

    @Test
    public void addsAPayoutBankAndCompletesTheSale() {
        // At the default rate, 1450 / 5800 = 0.25 g, so a completed sale later leaves 2.5 − 0.25 =
        // 2.25 g.
        PaymentDetails pay = sell(openSell(), "1450");
        FragmentAddBankForm form = openBankForm(pay);
        type(form.getEdtifsccode(), "HDFC0000123");
        // Typing the IFSC starts a lookup that fills the bank name and branch asynchronously, so
        // the test waits for the branch before reading the name.
        waitUntil("the branch", () -> "Fort, Mumbai".equals(form.getEditTextBankBranch().getText().toString()));
        assertEquals("HDFC Bank", form.getEditTextBankName().getText().toString());
        type(form.getEditTextAcNumber(), "123456789012");
        type(form.getEditTextConfirmAcNumber(), "123456789012");
        type(form.getEditTextAccHolder(), "Asha Rao");
        // Proceeding saves the bank and returns to the list, which must then hold one row.
        form.getButtonproceed().performClick();

        FragmentBankList banks = Screens.shown(pay, FragmentBankList.class);
        waitUntil("the new bank", () -> banks.getRvbanklist().getAdapter().getItemCount() == 1);
        // A bank added through the form is listed as verified, so the payout can go through on the
        // first try.
        assertEquals("Verified", text(row(banks.getRvbanklist()), R.id.textVerify));
        complete(pay, banks);

        // Screens.next() starts the activity the app asked for, here the transaction details
        // reached on success.
        assertTrue(Screens.next() instanceof SellGoldTransactionDetails);
        assertEquals(2.25, customer.get("gold"));
        Map<String, Object> order = Accounts.orders().get(0);
        assertEquals("completed", order.get("status"));
        // The completed order keeps the chosen bank, including its account number.
        assertEquals("123456789012", ((Map<?, ?>) order.get("bank")).get("accountNumber"));
    }

    @Test
    public void showsTheSaleAndItsReceipt() throws Exception {
        // Puts a verified bank on the account directly, so the list has a row without going
        // through the form.
        seedBank(true);
        PaymentDetails pay = sell(openSell(), "1450");
        pay.findViewById(R.id.btnconfimbankdetail).performClick();
        complete(pay, Screens.shown(pay, FragmentBankList.class));
        SellGoldTransactionDetails result = (SellGoldTransactionDetails) Screens.next();
        assertEquals("SL00000001", text(result, R.id.txttransactionid));
        assertEquals("₹1450", text(result, R.id.txttransactionamt));

        // The PDF download needs the write permission and an existing downloads folder;
        // Screens.pdf then reads the written document's text.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        result.findViewById(R.id.textViewdownloadpdf).performClick();
        String receipt = Screens.pdf(result);
        // The receipt repeats the trace of the sale: 1450 at 5800 per gram is 0.2500 g.
        assertTrue(receipt, receipt.contains("Gold sold: 0.2500 g at Rs 5800.00 per g"));
        assertTrue(receipt, receipt.contains("Paid to: HDFC Bank A/c 123456789012"));

        result.findViewById(R.id.idLanguageView).performClick();
        LanguageListBottomUpDialogFragment languages = Screens.shown(result, LanguageListBottomUpDialogFragment.class);
        // row() lays out the sheet's list first, so the view holder at position 1 exists to be
        // clicked.
        row(languages.getView().findViewById(R.id.recyclerView), 1).performClick();
        assertEquals("English", text(result, R.id.txt_inputgstregistered));
    }

    @Test
    public void theSaleLimitsTurnSellOff() {
        SellGoldActivity sell = openSell();
        // 200001 is above the maximum; the message carries the bound, and the sell button is
        // disabled.
        type(sell.findViewById(R.id.txt_inputamt), "200001");
        assertEquals("Amount should be less than199999", text(sell, R.id.textValidation));
        assertFalse(sell.findViewById(R.id.txtbtnbuysell).isEnabled());
        // 1 is below the minimum of 2, which also disables sell.
        type(sell.findViewById(R.id.txt_inputamt), "1");
        assertEquals("Minimum amount should be2", text(sell, R.id.textValidation));
        assertFalse(sell.findViewById(R.id.txtbtnbuysell).isEnabled());
    }

    @Test
    public void sellingMoreThanTheBalanceSaysTheGoldIsShort() {
        SellGoldActivity sell = openSell();
        type(sell.findViewById(R.id.txt_inputgold), "3");
        // Typing grams fills the amount at the default rate: 3 × 5800 = 17400.00.
        assertEquals("17400.00", text(sell, R.id.txt_inputamt));
        // 3 g is more than the 2.5 g balance. Sell therefore shows the insufficient-gold fragment
        // instead of starting an activity or creating an order.
        sell.findViewById(R.id.txtbtnbuysell).performClick();
        assertEquals("Insufficient gold", text(Screens.shown(sell, FragmentInsufficientGold.class).getView(), R.id.txtheader));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(Accounts.orders().isEmpty());
    }

    @Test
    public void withoutAnIdProofOnFileSellLeadsToReKyc() {
        // Without an ID proof but with an ID number, sell starts ReKYCActivity and passes the
        // number in its intent.
        customer.remove("idProofImgUrl");
        customer.put("idNumber", "ABCDE1234F");
        SellGoldActivity sell = openSell();
        type(sell.findViewById(R.id.txt_inputamt), "1450");
        sell.findViewById(R.id.txtbtnbuysell).performClick();
        Intent reKyc = shadowOf(app).getNextStartedActivity();
        assertEquals(ReKYCActivity.class.getName(), reKyc.getComponent().getClassName());
        assertEquals("ABCDE1234F", reKyc.getStringExtra("idNumber"));
    }

    @Test
    public void anExpiredSessionSignsOut() {
        // Accounts never issued this token, so the screen's first request fails and the app signs
        // the user out.
        PreferenceManager.saveStringForKey(app, "userToken", "expired");
        Screens.start(SellGoldActivity.class, new Intent(app, SellGoldActivity.class));
        waitUntil("the sign-out", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(BeforeLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Signing out clears the login flag that signIn() set.
        assertFalse(PreferenceManager.getBooleanForKey(app, "login", false));
    }

    @Test
    public void theBankFormRefusesDifferingNumbersAndAnUnknownIfsc() {
        FragmentAddBankForm form = openBankForm(sell(openSell(), "1450"));
        type(form.getEdtifsccode(), "ABCD0123456");
        type(form.getEditTextBankName(), "Unknown Bank");
        type(form.getEditTextBankBranch(), "Main Road");
        type(form.getEditTextAccHolder(), "Asha Rao");
        type(form.getEditTextAcNumber(), "123456789012");
        // The two account numbers differ by one digit, so proceed has no click listener yet.
        // Typing matching numbers attaches one.
        type(form.getEditTextConfirmAcNumber(), "123456789013");
        assertFalse(form.getButtonproceed().hasOnClickListeners());

        type(form.getEditTextConfirmAcNumber(), "123456789012");
        form.getButtonproceed().performClick();
        // The server refuses an IFSC it cannot look up, and the error appears as a toast. The bank
        // name typed by hand stays in the form and no bank is added to the empty list.
        waitUntil("the refusal", () -> "Unknown IFSC code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Unknown Bank", form.getEditTextBankName().getText().toString());
        assertTrue(((List<?>) customer.get("banks")).isEmpty());
    }

    @Test
    public void anUnverifiedBankFailsThePayoutUntilTheAttemptsRunOut() {
        // Seeds an unverified bank, so every payout attempt fails.
        seedBank(false);
        PaymentDetails pay = sell(openSell(), "1450");
        pay.findViewById(R.id.btnconfimbankdetail).performClick();
        complete(pay, Screens.shown(pay, FragmentBankList.class));
        // Three payouts fail in turn, showing 2, 1 and then 0 attempts left. While attempts remain
        // the button reads OK and only closes the dialog. At 0 it reads Back to home and starts
        // SellGoldActivity.
        for (int left = 2; left >= 0; left--) {
            View dialog = Screens.shown(pay, BankErrorDialog.class).getView();
            assertEquals("This bank account is not verified yet. Attempts left: " + left, text(dialog, R.id.txt_header));
            assertEquals(left > 0 ? "OK" : "Back to home", text(dialog, R.id.btn_backtohome));
            dialog.findViewById(R.id.btn_backtohome).performClick();
            // Runs the dismissal before checking that no activity was started.
            shadowOf(Looper.getMainLooper()).idle();
            if (left > 0) {
                assertNull(shadowOf(app).getNextStartedActivity());
                // Confirming again retries the payout with the bank already chosen.
                pay.findViewById(R.id.btnconfimbankdetail).performClick();
            }
        }
        assertTrue(Screens.next() instanceof SellGoldActivity);
        // The final failure marks the order failed and leaves the balance untouched.
        assertEquals("failed", Accounts.orders().get(0).get("status"));
        assertEquals(2.5, customer.get("gold"));
    }

    /**
     * Waits for the default sell rate of 5800 and the 2.5 g balance, so amounts typed afterwards
     * convert at a known rate.
     */
    private SellGoldActivity openSell() {
        SellGoldActivity sell = Screens.start(SellGoldActivity.class, new Intent(app, SellGoldActivity.class));
        waitUntil("the rate and the balance", () -> text(sell, R.id.txtlabel_line12).startsWith("5800.0")
                && text(sell, R.id.txtlabelgoldrate).equals("2.5"));
        return sell;
    }

    /** Types the amount, taps sell and returns the payment details the sale leads to. */
    private PaymentDetails sell(SellGoldActivity sell, String amount) {
        type(sell.findViewById(R.id.txt_inputamt), amount);
        sell.findViewById(R.id.txtbtnbuysell).performClick();
        // Uses peek, not get, so the started intent stays queued for Screens.next().
        waitUntil("the payment details", () -> shadowOf(app).peekNextStartedActivity() != null);
        return (PaymentDetails) Screens.next();
    }

    /**
     * The add-new link is clicked only after the list adapter is set, once the bank list request
     * has answered.
     */
    private FragmentAddBankForm openBankForm(PaymentDetails pay) {
        pay.findViewById(R.id.btnconfimbankdetail).performClick();
        FragmentBankList banks = Screens.shown(pay, FragmentBankList.class);
        waitUntil("the bank list", () -> banks.getRvbanklist().getAdapter() != null);
        banks.getTxtaddnewbank().performClick();
        return Screens.shown(pay, FragmentAddBankForm.class);
    }

    /** Picks the first bank in the list, proceeds, and confirms the sale. */
    private void complete(PaymentDetails pay, FragmentBankList banks) {
        waitUntil("the banks", () -> banks.getRvbanklist().getAdapter() != null);
        // The radio button in the first row selects that bank, and proceed carries the choice back
        // to payment details.
        row(banks.getRvbanklist()).findViewById(R.id.rdbbutton).performClick();
        banks.getTxtbtnproceed().performClick();
        // After a bank is chosen, the confirm button reads Proceed, and pressing it asks for the
        // payout.
        assertEquals("Proceed", text(pay, R.id.btnconfimbankdetail));
        pay.findViewById(R.id.btnconfimbankdetail).performClick();
        // Waits for either outcome: a started activity on success or BankErrorDialog on failure.
        // Callers can then check whichever came.
        waitUntil("the payout's answer", () -> shadowOf(app).peekNextStartedActivity() != null
                || Screens.find(pay, BankErrorDialog.class) != null);
    }

    private void seedBank(boolean verified) {
        // Map.of and List.of are immutable, so the bank and list are copied into mutable
        // concurrent collections.
        customer.put("banks", new CopyOnWriteArrayList<>(List.of(new ConcurrentHashMap<>(Map.of("id", 7L,
                "accountHolderName", "Asha Rao", "accountNumber", "123456789012", "bankBranch", "Fort, Mumbai",
                "bankName", "HDFC Bank", "ifscCode", "HDFC0000123", "isVerified", verified)))));
    }

    private static View row(RecyclerView list) {
        return row(list, 0);
    }

    /** The row at the position, once the list in its sheet is laid out. */
    private static View row(RecyclerView list, int position) {
        // Measuring and laying out at a fixed size gives the list bounds, so it binds view
        // holders. Without this, findViewHolderForAdapterPosition may return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }



    /**
     * The id must name a TextView in the screen, or the cast fails.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
