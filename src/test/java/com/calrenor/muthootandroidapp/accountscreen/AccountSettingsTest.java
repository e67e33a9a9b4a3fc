package com.calrenor.muthootandroidapp.accountscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Switch;

import androidx.fragment.app.DialogFragment;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.accountscreen.controller.AccountSettings;
import com.calrenor.muthootandroidapp.accountscreen.controller.AcctDeactivation;
import com.calrenor.muthootandroidapp.accountscreen.controller.AcctDeactivationSuccessful;
import com.calrenor.muthootandroidapp.accountscreen.controller.ViewAccountActivity;
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    @Test
    public void deactivationShutsTheCustomerOut() {
        Screens.backend();
        Map<String, Object> customer = SignedIn.customer();
        AccountSettings screen = Screens.start(AccountSettings.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountSettings.class));
        ((Switch) screen.findViewById(R.id.btnswitch)).setChecked(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AcctDeactivation).findFirst().get();
        confirm.requireView().findViewById(R.id.llproceed).performClick();
        Screens.waitUntil("the success notice", () -> screen.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof AcctDeactivationSuccessful));
        assertEquals(true, customer.get("deactivated"));

        // The old session is refused: the profile call answers 401 and the app signs out.
        Screens.start(ViewAccountActivity.class, new Intent(RuntimeEnvironment.getApplication(), ViewAccountActivity.class));
        Screens.waitUntil("the sign-out", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && BeforeLoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }
}
