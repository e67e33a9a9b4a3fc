/*
 * Tests the user profile form under Robolectric. setUp registers a customer, starts
 * UserProfileActivity and keeps its data binding. fill() sets the mobile through the view model,
 * types the rest into the bound edit texts and taps save. The tests then check what the backend
 * stored, which screen opens next, or which toast is shown.
 */
package com.calrenor.muthootandroidapp.userprofilescreen;

import static com.calrenor.muthootandroidapp.Screens.type;
import static com.calrenor.muthootandroidapp.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.databinding.ActivityUserProfileBinding;
import com.calrenor.muthootandroidapp.homescreen.controller.NewHomeActivity;
import com.calrenor.muthootandroidapp.userprofilescreen.view.UserProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.Accounts;

@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {

    private UserProfileActivity profile;
    private ActivityUserProfileBinding form;

    @Before
    public void setUp() {
        Screens.backend();
        // This mobile is known to the backend; the second test uses a different one to get the
        // server's refusal.
        Accounts.register("9876543210", "old@mail.example", "2580");
        profile = Screens.start(UserProfileActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class));
        form = profile.getBinding();
        // Lets the screen's start-up work finish before any field is touched.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The mobile number comes from the view model; the rest is typed and written back through the binding. */
    private void fill(String mobile, String ifsc) {
        // Setting the mobile on the view model has to reach the edit text through the binding; the
        // assertion below checks that it did after the looper runs.
        profile.getViewmodel().setMobile(mobile);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(mobile, form.editTextMobile.getText().toString());
        type(form.editTextUserName, "Asha Nair");
        type(form.editTextEmail, "asha@mail.example");
        type(form.editTextPanCard, "ABCDE1234F");
        type(form.editTextBranchName, "Kochi MG Road");
        type(form.editTextBankName, "Federal Bank");
        type(form.editTextBankAc, "12345678901");
        type(form.editTextifscCode, ifsc);
        form.btnSignUp.performClick();
        // Runs the click's main-thread work, so any validation toast already exists when fill()
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSaveStoresTheEditedProfileAndOpensTheHome() {
        assertEquals("User profile", ((TextView) profile.findViewById(R.id.titleTextView)).getText().toString());
        fill("9876543210", "FDRL0001234");
        assertEquals("Asha Nair", profile.getViewmodel().getUserName());
        waitUntil("the home", () -> profile.isFinishing());
        assertTrue(Screens.next() instanceof NewHomeActivity);
        Map<String, Object> customer = Accounts.find("9876543210");
        assertEquals("asha@mail.example", customer.get("email"));
        assertEquals("ABCDE1234F", customer.get("pan"));
        assertEquals("FDRL0001234", ((Map<?, ?>) customer.get("bank")).get("ifsc"));
    }

    @Test
    public void aMissingFieldIsToldAndAnUnknownMobileGetsTheServersMessage() {
        // An empty IFSC is rejected on the screen with a toast.
        fill("9876543210", "");
        assertEquals("Please enter a valid IFSC code", ShadowToast.getTextOfLatestToast());
        // A well-formed form with a mobile the backend does not know gets the server's message as
        // a toast, and the screen stays open.
        fill("9123456780", "FDRL0001234");
        waitUntil("the server's answer", () -> "No customer with this mobile number".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!profile.isFinishing());
    }
}
