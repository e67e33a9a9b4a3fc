/*
 * Tests changing the e-mail from the profile. Before each test, it types a new address, sends the
 * OTP and waits until the OTP screen is queued, then starts that screen. Each test types one digit
 * into each of the four boxes and taps verify. The code Accounts issued for the address changes
 * the customer's e-mail. Any other code brings "Invalid OTP" and keeps the old address.
 */
package com.calrenor.muthootandroidapp.accountscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.Accounts;

@RunWith(RobolectricTestRunner.class)
public class EmailVerificationTest {

    private static final String NEW_EMAIL = "asha.new@mail.example";
    private Map<String, Object> customer;
    private Activity otpScreen;

    @Before
    public void sendOtp() {
        Screens.backend();
        customer = SignedIn.customer();
        Activity screen = SignedIn.fromProfile(R.id.idEmailIDView);
        Screens.type((EditText) screen.findViewById(R.id.editEmailID), NEW_EMAIL);
        screen.findViewById(R.id.btnsendotp).performClick();
        Screens.waitUntil("the OTP screen",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        otpScreen = Screens.next();
    }

    private void enter(String otp) {
        int[] boxes = {R.id.otp1EditTextView, R.id.otp2EditTextView, R.id.otp3EditTextView, R.id.otp4EditTextView};
        for (int i = 0; i < 4; i++) {
            // Box i gets the character at index i. The code must have at least four characters, or
            // substring throws.
            Screens.type((EditText) otpScreen.findViewById(boxes[i]), otp.substring(i, i + 1));
        }
        otpScreen.findViewById(R.id.buttonVerify).performClick();
    }

    @Test
    public void theOtpFromTheMailChangesTheEmail() {
        enter(Accounts.otpFor(NEW_EMAIL));
        Screens.waitUntil("the new e-mail", () -> NEW_EMAIL.equals(customer.get("email")));
    }

    @Test
    public void aWrongOtpChangesNothing() {
        // This always picks a code that differs from the issued one: if the issued code is 1111,
        // 2222 is sent, and otherwise 1111.
        enter(Accounts.otpFor(NEW_EMAIL).equals("1111") ? "2222" : "1111");
        Screens.waitUntil("the refusal", () -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        // The expected address is MOBILE followed by "@mail.example", the one the customer was set
        // up with.
        assertEquals(SignedIn.MOBILE + "@mail.example", customer.get("email"));
    }
}
