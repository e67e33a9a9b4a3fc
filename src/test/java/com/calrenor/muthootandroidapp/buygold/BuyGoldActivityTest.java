/*
 * Checks the Buy screen after sign-in. openBuyScreen signs a customer in, opens the dashboard,
 * taps its buy icon and waits for the 6000.0/gm rate. One test buys one gram and checks both the
 * payment screen and the pending order recorded by the backend; the other types amounts above,
 * below and at the limit and checks the validation text and the Buy button.
 */
package com.calrenor.muthootandroidapp.buygold;

import static com.calrenor.muthootandroidapp.Screens.type;
import static com.calrenor.muthootandroidapp.Screens.waitUntil;
import static com.calrenor.muthootandroidapp.afterlogin.Dashboard.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.afterlogin.Dashboard;
import com.calrenor.muthootandroidapp.afterlogin.controller.PaymentBuyGold;
import com.calrenor.muthootandroidapp.buygold.controller.BuyGoldActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.Trading;

@RunWith(RobolectricTestRunner.class)
public class BuyGoldActivityTest {

    @Before
    public void setUp() {
        Screens.backend();
    }

    private BuyGoldActivity openBuyScreen() {
        Dashboard.signIn("9876500011");
        Dashboard.open().findViewById(R.id.imgbtnbuy).performClick();
        BuyGoldActivity buy = (BuyGoldActivity) Screens.next();
        // Waits for the exact rate text, because conversions typed before it would use no rate or
        // a different one.
        waitUntil("the buy rate", () -> text(buy, R.id.txtlabel_line12).equals("6000.0/gm"));
        return buy;
    }

    @Test
    public void buysGramsOnTheBuyScreen() {
        BuyGoldActivity buy = openBuyScreen();
        assertEquals("Buy", text(buy, R.id.titleTextView));   // the navigation bar in its frame

        type(buy.findViewById(R.id.txt_inputgold), "1");
        // 1 g at 6000 plus 3 % tax is 6180.00.
        assertEquals("6180.00", text(buy, R.id.txt_inputamt));
        buy.findViewById(R.id.txtbtnbuysell).performClick();
        // Waits until the purchase reply starts the payment screen; Screens.next then returns it.
        Dashboard.started();
        Activity payment = Screens.next();

        assertTrue(payment instanceof PaymentBuyGold);
        assertEquals("1.0000", text(payment, R.id.valuelabel01));
        // The payment screen shows the same total with a rupee sign, digit grouping and no
        // decimals.
        assertEquals("₹ 6,180", text(payment, R.id.valuelabel32));
        // The test expects the order with id 501 to be this purchase, recorded with 1.0 g and
        // still pending.
        Map<String, Object> order = Trading.purchase(501);
        assertEquals(1.0, order.get("grams"));
        assertEquals("pending", order.get("status"));
    }

    @Test
    public void theAmountMustBeWithinTheLimits() {
        BuyGoldActivity buy = openBuyScreen();
        EditText amount = buy.findViewById(R.id.txt_inputamt);

        type(amount, "800000");
        assertEquals("Amount should be less than 699999", text(buy, R.id.textValidation));
        assertFalse(buy.findViewById(R.id.txtbtnbuysell).isEnabled());
        type(amount, "0.5");
        assertEquals("Minimum amount should be 1", text(buy, R.id.textValidation));
        assertFalse(buy.findViewById(R.id.txtbtnbuysell).isEnabled());
        // 700000 keeps the button on, while 800000 and 0.5 are refused.
        type(amount, "700000");
        assertTrue(buy.findViewById(R.id.txtbtnbuysell).isEnabled());
    }
}
