/*
 * Opens MyAccountActivity from the dashboard's account button, then taps each of its seven rows in
 * turn. After each tap, it checks that the queued intent names the matching screen. The rows and
 * screens arrays are parallel, so index i pairs each row id with the class it must open. None of
 * the target screens is actually started, so the hub stays in front for every tap.
 */
package com.calrenor.muthootandroidapp.accountscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.afterlogin.Dashboard;
import com.calrenor.muthootandroidapp.accountscreen.controller.AccountSettings;
import com.calrenor.muthootandroidapp.accountscreen.controller.ChangePinActivity;
import com.calrenor.muthootandroidapp.accountscreen.controller.MyAccountActivity;
import com.calrenor.muthootandroidapp.accountscreen.controller.MyBankDetailsActivity;
import com.calrenor.muthootandroidapp.accountscreen.controller.OrderDetailsActivity;
import com.calrenor.muthootandroidapp.accountscreen.controller.OrderIDTrackingActivity;
import com.calrenor.muthootandroidapp.accountscreen.controller.ReferAndEarnActivity;
import com.calrenor.muthootandroidapp.accountscreen.controller.ViewAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest {

    @Test
    public void theDashboardOpensTheHubAndEachRowItsScreen() {
        Screens.backend();
        SignedIn.customer();
        Dashboard.open().findViewById(R.id.imgbtnmyacc).performClick();
        Dashboard.started();
        // The hub is built from the queued intent, as Android would start it.
        MyAccountActivity hub = (MyAccountActivity) Screens.next();
        int[] rows = {R.id.ll_changepin, R.id.ll_bankdetails, R.id.ll_myorders, R.id.ll_accsettings,
                R.id.ll_ordertracking, R.id.ll_referandearn, R.id.ll_viewaccount};
        Class<?>[] screens = {ChangePinActivity.class, MyBankDetailsActivity.class, OrderDetailsActivity.class,
                AccountSettings.class, OrderIDTrackingActivity.class, ReferAndEarnActivity.class, ViewAccountActivity.class};
        // Each intent is popped straight after its tap, so the queue holds only the next row's
        // intent. If a tap started nothing, getComponent would fail on null.
        for (int i = 0; i < rows.length; i++) {
            hub.findViewById(rows[i]).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }
}
