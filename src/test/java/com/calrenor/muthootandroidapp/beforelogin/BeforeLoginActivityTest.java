/*
 * Drives the home screen shown before sign-in against the test backend. Each test starts the app,
 * waits for the rate text that the dashboard reply fills in, then types into the gram and amount
 * fields and checks the converted value, the Quick Buy switch, the banners, the timed rate refresh
 * or the failure toast. setUp only prepares the backend, so each test opens the home screen
 * itself.
 */
package com.calrenor.muthootandroidapp.beforelogin;

import static com.calrenor.muthootandroidapp.Screens.type;
import static com.calrenor.muthootandroidapp.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity;
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.Backend;
import standin.Rates;

@RunWith(RobolectricTestRunner.class)
public class BeforeLoginActivityTest {

    /**
     * Set by openHome; rate, grams and amount read from it, so they only work after openHome has
     * run.
     */
    private Activity home;

    @Before
    public void setUp() {
        Screens.backend();
    }

    private void openHome() {
        home = Screens.startApp();
        assertTrue(home instanceof BeforeLoginActivity);
    }

    private String rate() {
        return ((TextView) home.findViewById(R.id.txtlabel_line12)).getText().toString();
    }

    private EditText grams() {
        return home.findViewById(R.id.txt_inputgold);
    }

    private TextView amount() {
        return home.findViewById(R.id.txt_inputamt);
    }

    @Test
    public void showsTheLiveRateAndConvertsGramsToAmount() {
        openHome();
        // The rate arrives asynchronously, and the failing-dashboard test shows that typing before
        // a rate exists leaves both fields empty.
        waitUntil("the rate", () -> rate().startsWith("6000.0"));

        type(grams(), "2");
        // 2 g at 6000 with 3 % tax
        assertEquals("12360.00", amount().getText().toString());

        RecyclerView banners = home.findViewById(R.id.rv_advertisementbanner);
        waitUntil("banners and promotion", () -> banners.getAdapter() != null && banners.getAdapter().getItemCount() == 3);

        TextView quickBuy = home.findViewById(R.id.textQuickBuy);
        assertTrue(quickBuy.isEnabled());
        quickBuy.performClick();
        assertTrue(Screens.next() instanceof SignInActivity);
    }

    @Test
    public void amountConvertsBackToGramsAndTheLimitsTurnQuickBuyOff() {
        openHome();
        waitUntil("the rate", () -> rate().startsWith("6000.0"));
        TextView quickBuy = home.findViewById(R.id.textQuickBuy);

        type((EditText) amount(), "6180");
        // 6180 is 1 g at 6000 plus 3 % tax, so it converts back to exactly 1 g, shown with four
        // decimals.
        assertEquals("1.0000", grams().getText().toString());
        assertTrue(quickBuy.isEnabled());

        type(grams(), "120");   // 741600.00, over the 700000 limit
        assertFalse(quickBuy.isEnabled());
        type(grams(), "0.0001");   // 0.61, under 1
        assertFalse(quickBuy.isEnabled());

        // With grams empty there is no amount, and tapping Quick Buy then starts no activity,
        // which the null next-started intent confirms.
        type(grams(), "");
        quickBuy.performClick();
        assertEquals(null, shadowOf(home.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theRefreshPicksUpAChangedRate() {
        openHome();
        waitUntil("the rate", () -> rate().startsWith("6000.0"));

        Rates.set(6500.0, 6300.0);
        // Advances the main looper's clock by 15 seconds so the screen's timed refresh runs and
        // fetches the rate set just before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        waitUntil("the new rate", () -> rate().startsWith("6500.0"));
    }

    @Test
    public void aFailingDashboardShowsTheConnectivityMessage() {
        // The dashboard path is made to fail before the screen opens, so its first request errors
        // and no rate ever arrives.
        Backend.fail("/customer-api/dashboard/");
        openHome();
        waitUntil("the toast", () -> "Please check your internet connectivity".equals(ShadowToast.getTextOfLatestToast()));

        type(grams(), "2");
        // Without a rate, the typed grams don't stay in the field and no amount is computed.
        assertEquals("", grams().getText().toString());
        assertEquals("", amount().getText().toString());
    }
}
