/*
 * Takes one signed-in customer through account deactivation. It turns on the switch in
 * AccountSettings, confirms in the dialog tagged "tag", waits for the AcctDeactivationSuccessful
 * notice and checks that the customer record is flagged "deactivated". It then closes the notice,
 * which lands on BeforeLoginActivity. A fresh sign-in with the same mobile must bring the refusal
 * toast and leave the PIN view hidden.
 */
package com.calrenor.muthootandroidapp.accountscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;

import androidx.fragment.app.DialogFragment;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.accountscreen.controller.AccountSettings;
import com.calrenor.muthootandroidapp.accountscreen.controller.AcctDeactivationSuccessful;
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity;
import com.calrenor.muthootandroidapp.signInScreen.SignInActivityTest;
import com.calrenor.muthootandroidapp.signInScreen.SignOutTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    @Test
    public void aDeactivatedCustomerCanNoLongerSignIn() {
        Screens.backend();
        Map<String, Object> customer = SignedIn.customer();
        AccountSettings screen = (AccountSettings) SignedIn.open(R.id.ll_accsettings);
        ((Switch) screen.findViewById(R.id.btnswitch)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("tag");
        confirm.requireView().findViewById(R.id.llproceed).performClick();
        // The notice appears only after the reply arrives, so a single idle call is not enough and
        // the test polls.
        Screens.waitUntil("the success notice", () -> screen.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof AcctDeactivationSuccessful && f.getView() != null));
        // The test reads the customer's record map directly, so the change the request made shows
        // up here.
        assertEquals(true, customer.get("deactivated"));
        // The cross icon is reached through the companion object, not through the fragment
        // instance.
        AcctDeactivationSuccessful.Companion.getTv_cross_icon().performClick();
        BeforeLoginActivity home = (BeforeLoginActivity) SignInActivityTest.openNext();
        SignOutTest.assertBuyAndSell(home);

        home.onMenuItemClick(new RoboMenuItem(R.id.log_in));
        Activity signIn = Screens.next();
        Screens.type(signIn.findViewById(R.id.editEmailID), SignedIn.MOBILE);
        signIn.findViewById(R.id.textViewSigninBtn).performClick();
        Screens.waitUntil("the refusal", () -> ShadowToast.showedToast("No customer with this ID, mobile number or email ID"));
        // GONE means sign-in stopped at the lookup and never moved on to PIN entry.
        assertEquals(View.GONE, signIn.findViewById(R.id.pinview).getVisibility());
    }
}
