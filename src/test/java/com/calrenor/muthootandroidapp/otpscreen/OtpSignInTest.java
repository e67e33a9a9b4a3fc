/*
 * Signs in with a registered mobile number from the sign-in screen, then verifies the login OTP.
 * setUp registers MOBILE in Accounts and opens SignInActivity directly. signInWith types a number
 * and taps OTP sign-in, and enter types four digits and taps verify. One test resends after the
 * countdown and signs in with the new OTP. The other checks the messages for a short number, an
 * unknown number and a wrong OTP.
 */
package com.calrenor.muthootandroidapp.otpscreen;

import static com.calrenor.muthootandroidapp.Screens.type;
import static com.calrenor.muthootandroidapp.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.api.model.PreferenceManager;
import com.calrenor.muthootandroidapp.homescreen.controller.NewHomeActivity;
import com.calrenor.muthootandroidapp.otpscreen.controller.OtpScreenActivity;
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts;

/** Sign-in by mobile number through SignInViewModel (the data-bound sign-in screen), then the login OTP. */
@RunWith(RobolectricTestRunner.class)
public class OtpSignInTest {

    private static final String MOBILE = "9876543210";
    private SignInActivity signIn;

    @Before
    public void setUp() {
        Screens.backend();
        Accounts.register(MOBILE, "asha@mail.example", "2580");
        signIn = Screens.start(SignInActivity.class, new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class));
        // Idles so the screen finishes starting before anything is typed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void signInWith(String mobile) {
        type(signIn.findViewById(R.id.editEmailID), mobile);
        signIn.findViewById(R.id.tvOtpSignIn).performClick();
        // Idling runs posted work. A local check's toast is visible right away, while a server's
        // answer still needs waitUntil.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void enter(OtpScreenActivity otp, String code) {
        int[] boxes = {R.id.otp1EditTextView, R.id.otp2EditTextView, R.id.otp3EditTextView, R.id.otp4EditTextView};
        // The code must have at least four characters, one per box.
        for (int i = 0; i < 4; i++) {
            type(otp.findViewById(boxes[i]), code.substring(i, i + 1));
        }
        otp.findViewById(R.id.buttonVerify).performClick();
    }

    @Test
    public void theOtpSentForTheMobileSignsTheCustomerInAndAResendReplacesIt() {
        signInWith(MOBILE);
        waitUntil("the OTP screen", () -> signIn.isFinishing());
        OtpScreenActivity otp = (OtpScreenActivity) Screens.next();
        // The first OTP is kept so the resend can be shown to replace it.
        String first = Accounts.otpFor(MOBILE);

        // Counting toasts lets the wait see a new toast even if its text matches an earlier one.
        int toasts = ShadowToast.shownToastCount();
        // The timer offers a resend once its first 60 s countdown has run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        otp.findViewById(R.id.textViewTimer).performClick();
        waitUntil("the resend", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("OTP sent to your mobile number", ShadowToast.getTextOfLatestToast());
        // The resend stores a different OTP for the number.
        assertNotEquals(first, Accounts.otpFor(MOBILE));

        enter(otp, Accounts.otpFor(MOBILE));
        waitUntil("the sign-in", () -> otp.isFinishing());
        // A successful sign-in stores isVerified as true and a non-empty userToken.
        assertTrue(PreferenceManager.getBooleanForKey(otp, "isVerified", false));
        assertFalse(PreferenceManager.getStringForKey(otp, "userToken", "").isEmpty());
        assertTrue(Screens.next() instanceof NewHomeActivity);
    }

    @Test
    public void aShortOrUnknownMobileAndAWrongOtpAreTold() {
        signInWith("98765");
        assertEquals("Mobile number must have 10 digits", ShadowToast.getTextOfLatestToast());
        signInWith("9123456780");
        waitUntil("the server's answer", () -> "No customer with this mobile number".equals(ShadowToast.getTextOfLatestToast()));

        signInWith(MOBILE);
        waitUntil("the OTP screen", () -> signIn.isFinishing());
        OtpScreenActivity otp = (OtpScreenActivity) Screens.next();
        String right = Accounts.otpFor(MOBILE);
        // Chooses a code that always differs from the right one.
        enter(otp, right.equals("1234") ? "4321" : "1234");
        waitUntil("the wrong OTP", () -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong OTP keeps the screen open.
        assertFalse(otp.isFinishing());
    }
}
