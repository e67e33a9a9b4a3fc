/*
 * Exercises the dashboard shown after sign-in, with the backend reset before each test. The tests
 * cover the rate, balance, last transaction and banners, and repeating or clearing the last
 * transaction. They also check converting grams to an amount, the rate refresh after rates change,
 * and the update prompts the app version brings up. The rest cover the screen each tile opens and
 * signing out when the saved token has expired. The dialog helper waits for the fragment tagged
 * "tag", the tag both update prompts are shown under.
 */
package com.calrenor.muthootandroidapp.afterlogin;

import static com.calrenor.muthootandroidapp.Screens.type;
import static com.calrenor.muthootandroidapp.Screens.waitUntil;
import static com.calrenor.muthootandroidapp.afterlogin.Dashboard.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginActivity;
import com.calrenor.muthootandroidapp.afterlogin.controller.ForceUpdateDialog;
import com.calrenor.muthootandroidapp.afterlogin.controller.SoftUpdate;
import com.calrenor.muthootandroidapp.api.model.PreferenceManager;
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.Rates;
import standin.Trading;

@RunWith(RobolectricTestRunner.class)
public class AfterLoginActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Screens.backend();
    }

    @Test
    public void showsBalanceLastTransactionRateAndBanners() {
        String customer = Dashboard.signIn("9876500001");
        // 1.5 g for 9270 supplies the balance and the last transaction that the first asserts
        // read.
        Trading.bought(customer, 1.5, 9270);
        AfterLoginActivity home = Dashboard.open();

        assertEquals("6000.0/gm", text(home, R.id.txtlabel_line12));
        waitUntil("the balance", () -> text(home, R.id.txtlabelgoldbalance).equals("1.5"));
        assertEquals("9270", text(home, R.id.valuelasttransaction));
        RecyclerView banners = home.findViewById(R.id.rv_advertisementbanner);
        // Three items in all, the banners plus the promotion the wait's label names.
        waitUntil("banners and promotion", () -> banners.getAdapter() != null && banners.getAdapter().getItemCount() == 3);

        home.findViewById(R.id.txtlabelyes).performClick();   // repeat the last transaction
        waitUntil("the repeated amount", () -> text(home, R.id.txt_inputamt).equals("9270"));
        // 9270 at 6000/g with 3 % tax is 9270 / (6000 × 1.03) = 9270 / 6180 = 1.5 g, shown to four
        // decimals.
        assertEquals("1.5000", text(home, R.id.txt_inputgold));
        assertTrue(home.findViewById(R.id.btnBuy).isEnabled());
        // No clears the amount, and with no amount Buy is disabled.
        home.findViewById(R.id.txtlabelno).performClick();
        assertEquals("", text(home, R.id.txt_inputamt));
        assertFalse(home.findViewById(R.id.btnBuy).isEnabled());
        // 0.0115 g at 6000/g with 3 % tax is 71.07; cutting 7106.999… on the double showed 71.06.
        type(home.findViewById(R.id.txt_inputgold), "0.0115");
        assertEquals("71.07", text(home, R.id.txt_inputamt));

        // The first value given to Rates.set is the rate the dashboard shows, so 6100 is expected
        // after the refresh.
        Rates.set(6100.0, 5900.0);
        // Advancing the main looper 15 s lets any timed refresh posted to it within that time run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        waitUntil("the refreshed rate", () -> text(home, R.id.txtlabel_line12).equals("6100.0/gm"));
    }

    @Test
    public void aNewCustomerHasNoTransactionToRepeat() {
        Dashboard.signIn("9876500002");
        AfterLoginActivity home = Dashboard.open();

        home.findViewById(R.id.txtlabelyes).performClick();
        // With no transaction to repeat, the toast appears and both fields stay empty.
        waitUntil("the toast", () -> "Data not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(home, R.id.valuelasttransaction));
        assertEquals("", text(home, R.id.txt_inputamt));
    }

    @Test
    public void aNewerVersionOffersTheStore() {
        // Version 25 with the flag false brings the soft prompt, while the next test's 30 with
        // true brings the forced one.
        Trading.setAppVersion("android", "25", false);
        Dashboard.signIn("9876500003");
        AfterLoginActivity home = Dashboard.open();

        SoftUpdate prompt = (SoftUpdate) dialog(home);
        prompt.requireView().findViewById(R.id.txt_update).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The Update button opens the store listing for the app's own package.
        assertEquals("market://details?id=com.calrenor.muthootandroidapp", store.getDataString());
    }

    @Test
    public void aForcedUpdateLeavesTheAppOnExit() {
        Trading.setAppVersion("android", "30", true);
        Dashboard.signIn("9876500004");
        AfterLoginActivity home = Dashboard.open();

        ForceUpdateDialog prompt = (ForceUpdateDialog) dialog(home);
        prompt.requireView().findViewById(R.id.textViewExit).performClick();
        // Exit finishes the dashboard, so the app closes.
        assertTrue(home.isFinishing());
    }

    @Test
    public void theTilesOpenTheirScreens() {
        Dashboard.signIn("9876500005");
        AfterLoginActivity home = Dashboard.open();

        List<String> opened = new ArrayList<>();
        for (int tile : new int[]{R.id.imgbtnbuy, R.id.imgbtnsell, R.id.imgbtncoinjwellery, R.id.imgbtnmyorder,
                R.id.imgbtnmyacc, R.id.imgbtnsip}) {
            home.findViewById(tile).performClick();
            // Each intent is taken off the queue, so the next read gets the next tile's screen;
            // short class names are relative to the app package.
            opened.add(shadowOf(app).getNextStartedActivity().getComponent().getShortClassName());
        }
        assertEquals(List.of(".buygold.controller.BuyGoldActivity", ".sellgold.controller.SellGoldActivity",
                ".coins_jwellery.controller.CoinJwelleryActivity", ".accountscreen.controller.OrderDetailsActivity",
                ".accountscreen.controller.MyAccountActivity", ".sip.controller.SIPActivity"), opened);
    }

    @Test
    public void anExpiredSessionSignsOut() {
        Dashboard.signIn("9876500006");
        // The saved token is replaced with one the backend does not know, so starting the app ends
        // at the pre-login screen, with the dashboard finishing and the login flag cleared.
        PreferenceManager.saveStringForKey(app, "userToken", "expired-token");
        Activity home = Screens.startApp();

        Intent next = Dashboard.started();
        assertEquals(BeforeLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertFalse(PreferenceManager.getBooleanForKey(app, "login", false));
    }

    private static Fragment dialog(AfterLoginActivity home) {
        // The prompt appears only after the version check answers, so the test waits for the
        // fragment before returning it.
        waitUntil("the update prompt", () -> home.getSupportFragmentManager().findFragmentByTag("tag") != null);
        return home.getSupportFragmentManager().findFragmentByTag("tag");
    }
}
