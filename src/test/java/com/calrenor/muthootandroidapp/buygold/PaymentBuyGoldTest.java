/*
 * Drives the buy-gold payment screen under Robolectric and checks what a ₹12,360 purchase does on
 * screen and in the Accounts and Trading records. Before each test, Screens.backend() runs and
 * then a customer signs in. Each test reaches the payment screen through review() and then follows
 * one path: a Razorpay payment ending in a receipt PDF and a refreshed balance, a promo code
 * applied and removed, a gift voucher added and removed, a cancelled payment, or the price timer
 * running out.
 */
package com.calrenor.muthootandroidapp.buygold;

import static com.calrenor.muthootandroidapp.Screens.type;
import static com.calrenor.muthootandroidapp.Screens.waitUntil;
import static com.calrenor.muthootandroidapp.afterlogin.Dashboard.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.afterlogin.Dashboard;
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginActivity;
import com.calrenor.muthootandroidapp.afterlogin.controller.ErrrorBuyActivity;
import com.calrenor.muthootandroidapp.afterlogin.controller.PaymentBuyGold;
import com.calrenor.muthootandroidapp.afterlogin.controller.TransactionActivity;
import com.razorpay.Checkout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import standin.Accounts;
import standin.Trading;

@RunWith(RobolectricTestRunner.class)
public class PaymentBuyGoldTest {

    /**
     * The Robolectric application. It grants permissions, gives the files directory where the
     * receipt is written, and reports the next activity started.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Id returned by Dashboard.signIn. gold() uses it to read this customer's account.
     */
    private String customer;

    @Before
    public void setUp() {
        // Must run before signIn below, because every test starts from the backend state it sets
        // up.
        Screens.backend();
        customer = Dashboard.signIn("9876500021");
    }

    /** Buys ₹12,360 (2 g at 6000 with 3 % tax) from the dashboard's calculator. */
    private PaymentBuyGold review() {
        AfterLoginActivity home = Dashboard.open();
        // Dashboard.buy types the amount into the home calculator and returns the screen that
        // opens. The cast on return throws ClassCastException if that screen is not
        // PaymentBuyGold.
        Activity payment = Dashboard.buy(home, "12360");
        // Grams are shown with four decimals: 6000 × 1.03 = 6180 per gram, and 12,360 / 6180 = 2
        // g.
        assertEquals("2.0000", text(payment, R.id.valuelabel01));
        assertEquals("₹ 12,360", text(payment, R.id.valuelabel32));
        return (PaymentBuyGold) payment;
    }

    private double gold() {
        // Reads the value through Number, so an integer or a double stored under "gold" both work.
        // If the field is missing, doubleValue() throws NullPointerException.
        return ((Number) Accounts.find(customer).get("gold")).doubleValue();
    }

    @Test
    public void paysAndShowsTheReceipt() throws Exception {
        PaymentBuyGold payment = review();
        // Only the minute digit is checked, so seconds already gone from the 4:30 countdown don't
        // break the test.
        assertTrue(text(payment, R.id.textViewTimer).startsWith("4:"));   // of 4:30

        JSONObject checkout = Dashboard.pay(payment);
        // 12,360 × 100 = 1,236,000.
        assertEquals("1236000", checkout.getString("amount"));   // in paise
        Dashboard.started();
        TransactionActivity receipt = (TransactionActivity) Screens.next();

        // The receipt's transaction id is the Razorpay order id from the checkout options, not the
        // Accounts order id.
        assertEquals(checkout.getString("order_id"), text(receipt, R.id.txttransactionid));
        assertEquals("₹ 12,360", text(receipt, R.id.txttransactionamt));
        assertEquals(2.0, gold(), 0);
        // get(0) assumes this purchase is the first order recorded since setUp.
        Map<String, Object> order = Accounts.orders().get(0);
        // List equality compares boxed types exactly, so the amount has to be stored as the Double
        // 12360.0. An Integer 12360 would fail.
        assertEquals(List.of("buy", "success", 12360.0), List.of(order.get("type"), order.get("status"), order.get("amount")));

        // Storage permissions are granted only here, right before the download is tapped.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        receipt.findViewById(R.id.textViewdownloadpdf).performClick();
        // This file name uses the Accounts order id, which is different from the checkout order id
        // checked above.
        File pdf = new File(app.getFilesDir(), "Receipt_" + order.get("orderId") + ".pdf");
        waitUntil("the receipt", pdf::exists);
        // ISO-8859-1 maps every byte to one char, so the binary PDF becomes a searchable string
        // without decoding errors.
        String content = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        // The content is passed as the message, so a failure prints what the PDF actually holds.
        assertTrue(content, content.startsWith("%PDF") && content.contains("Gold bought 2.0000 g"));

        receipt.onBackPressed();
        AfterLoginActivity home = (AfterLoginActivity) Screens.next();
        // The balance reaches home later, so the test polls. Home shows one decimal ("2.0"), while
        // the payment screen uses four.
        waitUntil("the new balance", () -> text(home, R.id.txtlabelgoldbalance).equals("2.0"));
    }

    @Test
    public void aPromoCodeIsCheckedAppliedAndRemoved() {
        PaymentBuyGold payment = review();

        // An unknown code is refused first, and only a toast reports it.
        type(payment.findViewById(R.id.edt_promocode), "WRONG1");
        payment.findViewById(R.id.btn_submitpromocode).performClick();
        waitUntil("the refusal", () -> "This promo code is not valid".equals(ShadowToast.getTextOfLatestToast()));

        type(payment.findViewById(R.id.edt_promocode), "GOLD100");
        payment.findViewById(R.id.btn_submitpromocode).performClick();
        // Once applied, the submit button shows the discount. The payable becomes 12,360 − 100 =
        // 12,260, written as "₹12260.0" without grouping.
        waitUntil("the discount", () -> text(payment, R.id.btn_submitpromocode).equals("Applied ₹100.0"));
        assertEquals("₹12260.0", text(payment, R.id.valuelabel32));
        // Purchase record 501 on the Trading side stores the same promo amount the screen shows.
        assertEquals(100.0, Trading.purchase(501).get("promoAmount"));

        payment.findViewById(R.id.cancel_promocode).performClick();
        waitUntil("the removal", () -> "Promo code removed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("₹ 12,360", text(payment, R.id.valuelabel32));
        // Removing the code resets promoAmount to 0.0 rather than clearing it.
        assertEquals(0.0, Trading.purchase(501).get("promoAmount"));
    }

    @Test
    public void aGiftVoucherIsAddedAndRemoved() {
        PaymentBuyGold payment = review();
        // After this tap, the same edt_promocode and btn_submitpromocode pair adds gift vouchers
        // instead of promo codes.
        payment.findViewById(R.id.txt_redemptioncode).performClick();

        type(payment.findViewById(R.id.edt_promocode), "GV1000");
        payment.findViewById(R.id.btn_submitpromocode).performClick();
        waitUntil("the voucher", () -> "Gift voucher added".equals(ShadowToast.getTextOfLatestToast()));
        // 12,360 − 1,000 = 11,360. This total appears in a separate label and format from
        // valuelabel32.
        assertEquals("₹ 11360.0", text(payment, R.id.labelvaluetotalpayable));
        assertEquals(List.of("GV1000"), Trading.purchase(501).get("vouchers"));

        RecyclerView vouchers = payment.findViewById(R.id.rv_promocode);
        // Tapping the voucher's row in the list removes it.
        Dashboard.tapRow(vouchers, "GV1000");
        waitUntil("the removal", () -> "Voucher removed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, vouchers.getAdapter().getItemCount());
        // With no vouchers left, the whole total-payment block is hidden.
        assertEquals(View.GONE, payment.findViewById(R.id.ll_totalpayment).getVisibility());
        assertEquals(List.of(), Trading.purchase(501).get("vouchers"));
    }

    @Test
    public void aFailedPaymentShowsTheErrorScreen() throws Exception {
        PaymentBuyGold payment = review();
        // Opens checkout without finishing it. The next line then delivers Razorpay's cancel
        // callback directly.
        Dashboard.checkout(payment);
        payment.onPaymentError(Checkout.PAYMENT_CANCELED, "Payment cancelled by user", null);
        Activity error = Screens.next();
        assertTrue(error instanceof ErrrorBuyActivity);
        assertEquals("Transaction failed", text(error, R.id.txtlabeltransactionid));
        // A failed payment credits no gold, and the purchase record stays pending.
        assertEquals(0.0, gold(), 0);
        assertEquals("pending", Trading.purchase(501).get("status"));
    }

    @Test
    public void thePriceLapsesAfterFourAndAHalfMinutes() {
        PaymentBuyGold payment = review();
        // 270 s is 4 min 30 s, the length of the countdown. idleFor moves the main looper's clock
        // forward, so every posted timer callback runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(270));
        assertTrue(payment.isFinishing());
        // When the timer runs out, the payment screen closes and goes back to AfterLoginActivity.
        assertEquals(AfterLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
