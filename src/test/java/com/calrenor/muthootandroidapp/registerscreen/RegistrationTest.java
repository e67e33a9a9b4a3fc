/*
 * Tests registration from the app's start: sign-in's register link, the mobile number and the SMS
 * OTP. After that, a new number goes to onboarding and a number already in Accounts goes to the
 * e-mail and PIN steps. The public static helpers signUp, typeOtp, verifyMobile and waitForScreen
 * are also used by the onboarding test, which runs signUp and verifyMobile in its own setUp. The
 * tests cover the 10-digit check, OTP filling by the SMS Retriever broadcast, a refused OTP
 * followed by a resend, e-mail verification with a resent OTP, and a PIN with its confirmation.
 */
package com.calrenor.muthootandroidapp.registerscreen;

import static com.calrenor.muthootandroidapp.Screens.type;
import static com.calrenor.muthootandroidapp.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity;
import com.calrenor.muthootandroidapp.newcustomer.controller.NewCustomerActivity;
import com.calrenor.muthootandroidapp.registerscreen.controller.RegistrarionSetPin;
import com.calrenor.muthootandroidapp.registerscreen.controller.RegistrationActivityDemo;
import com.calrenor.muthootandroidapp.registerscreen.controller.RegistrationOTP;
import com.calrenor.muthootandroidapp.registerscreen.controller.RegistrationSuccessPin;
import com.calrenor.muthootandroidapp.registerscreen.controller.RegistrationVerifyEmail;
import com.calrenor.muthootandroidapp.registerscreen.controller.RegistrationVerifyEmailOTP;
import com.calrenor.muthootandroidapp.registerscreen.controller.RegistrationVerifyEmailPIN;
import com.calrenor.muthootandroidapp.registerscreen.smsreciever.MySMSBroadcastReceiver;
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.Accounts;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * The number is unknown unless knownCustomerAtTheNextStep registers it first.
     */
    private static final String MOBILE = "9876543210";

    @Before
    public void setUp() {
        Screens.backend();
    }

    /** From the app's start: sign-in's register link, the mobile number, send OTP; returns the OTP screen. */
    public static Activity signUp(String mobile) {
        // The log-in menu item is what leads from the start screen to sign-in.
        BeforeLoginActivity home = (BeforeLoginActivity) Screens.startApp();
        home.onMenuItemClick(new RoboMenuItem(R.id.log_in));
        Activity signIn = Screens.next();
        assertTrue(signIn instanceof SignInActivity);
        signIn.findViewById(R.id.textViewRegisterBtn).performClick();
        Activity register = Screens.next();
        type(register.findViewById(R.id.editMobileNumber), mobile);
        register.findViewById(R.id.btnsendotp).performClick();
        // Sending the OTP is asynchronous, so the helper waits for the OTP screen to start before
        // returning it.
        waitForScreen();
        return Screens.next();
    }

    /** Types a four-digit OTP into four boxes, then taps the verify button. */
    public static void typeOtp(Activity screen, String otp, int... boxes) {
        for (int i = 0; i < 4; i++) {
            type(screen.findViewById(boxes[i]), otp.substring(i, i + 1));
        }
        screen.findViewById(R.id.buttonVerify).performClick();
    }

    /**
     * The mobile OTP screen uses the edt-prefixed box ids, while the e-mail OTP screens use the
     * others.
     */
    public static void verifyMobile(Activity otpScreen, String otp) {
        typeOtp(otpScreen, otp, R.id.edtotp1EditTextView, R.id.edtotp2EditTextView, R.id.edtotp3EditTextView,
                R.id.edtotp4EditTextView);
    }

    public static void waitForScreen() {
        // peekNextStartedActivity only looks at the next started intent, so the caller can take
        // that screen afterwards.
        waitUntil("the next screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    private static Activity knownCustomerAtTheNextStep() {
        // Registering with a blank e-mail and PIN makes the number known, so verification leads to
        // RegistrationVerifyEmailPIN instead of onboarding.
        Accounts.register(MOBILE, "", "");
        Activity otpScreen = signUp(MOBILE);
        verifyMobile(otpScreen, Accounts.otpFor(MOBILE));
        waitForScreen();
        return Screens.next();
    }

    @Test
    public void aMobileNumberGetsAnOtp() {
        BeforeLoginActivity home = (BeforeLoginActivity) Screens.startApp();
        home.onMenuItemClick(new RoboMenuItem(R.id.log_in));
        Screens.next().findViewById(R.id.textViewRegisterBtn).performClick();
        Activity register = Screens.next();

        type(register.findViewById(R.id.editMobileNumber), "98765");
        register.findViewById(R.id.btnsendotp).performClick();
        // A five-digit number is refused on the screen itself, and no OTP is made for it.
        assertEquals("Mobile number should be 10 digits only", ((TextView) register.findViewById(R.id.textValidation)).getText().toString());
        assertNull(Accounts.otpFor("98765"));

        type(register.findViewById(R.id.editMobileNumber), MOBILE);
        register.findViewById(R.id.btnsendotp).performClick();
        waitForScreen();
        Activity otpScreen = Screens.next();
        assertTrue(otpScreen instanceof RegistrationOTP);
        // The OTP screen shows the number with a "+91 " prefix.
        assertEquals("+91 " + MOBILE, ((TextView) otpScreen.findViewById(R.id.textViewDisplayMobile)).getText().toString());
        assertEquals("OTP sent to your mobile number", ShadowToast.getTextOfLatestToast());
        assertEquals(4, Accounts.otpFor(MOBILE).length());
    }

    @Test
    public void theSmsRetrieverFillsTheOtpAndANewCustomerGoesToOnboarding() {
        // The receiver is kept so the test can check afterwards that it was unregistered.
        MySMSBroadcastReceiver receiver = ((RegistrationOTP) signUp(MOBILE)).getSmsBroadcast();
        String otp = Accounts.otpFor(MOBILE);
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        sms.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        // The message carries the OTP after the "<#> " prefix, and the screen is expected to read
        // it from there without typing.
        sms.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> " + otp + " is your OTP to sign up\nFA+9qCX9VSu");
        RuntimeEnvironment.getApplication().sendBroadcast(sms, SmsRetriever.SEND_PERMISSION);

        waitForScreen();
        // Once the OTP has led to the next screen, this receiver is no longer registered with the
        // application.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(registered -> registered.getBroadcastReceiver() == receiver));
        Activity onboarding = Screens.next();
        assertTrue(onboarding instanceof NewCustomerActivity);
        // The onboarding companion object holds the verified number and the OTP used.
        assertEquals(MOBILE, NewCustomerActivity.Companion.getKycobjects().getMobilenumber());
        assertEquals(otp, NewCustomerActivity.Companion.getKycobjects().getMobileOtpNo());
    }

    @Test
    public void aWrongOtpIsRefusedAndAResendSendsANewOne() {
        Activity otpScreen = signUp(MOBILE);
        String first = Accounts.otpFor(MOBILE);
        // Chooses a code that always differs from the real OTP.
        verifyMobile(otpScreen, first.equals("1111") ? "2222" : "1111");
        waitUntil("the refusal", () -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        // A refused OTP starts no screen.
        assertNull(shadowOf(otpScreen.getApplication()).peekNextStartedActivity());

        TextView timer = otpScreen.findViewById(R.id.textViewTimer);
        // After 46 s the countdown has run out and the timer offers a resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(46));
        assertEquals("Resend OTP", timer.getText().toString());
        // Each resend issues a new reference code, so waiting for a change means the new OTP has
        // arrived.
        String firstCode = RegistrationActivityDemo.Companion.getMobilereferenceCode();
        timer.performClick();
        waitUntil("the new OTP", () -> !firstCode.equals(RegistrationActivityDemo.Companion.getMobilereferenceCode()));
        // The countdown restarts, so the timer reads 0:40 to 0:49.
        assertTrue(timer.getText().toString().matches("0:4\\d"));

        // The newest OTP is accepted.
        verifyMobile(otpScreen, Accounts.otpFor(MOBILE));
        waitForScreen();
        assertTrue(Screens.next() instanceof NewCustomerActivity);
    }

    @Test
    public void aKnownCustomerVerifiesTheEmailWithTheLatestOtp() {
        Activity steps = knownCustomerAtTheNextStep();
        assertTrue(steps instanceof RegistrationVerifyEmailPIN);
        steps.findViewById(R.id.llemailid).performClick();
        Activity email = Screens.next();
        assertTrue(email instanceof RegistrationVerifyEmail);

        type(email.findViewById(R.id.editEmailID), "asha.rao@example");
        email.findViewById(R.id.buttonVerify).performClick();
        assertEquals("Invalid email ID", ((TextView) email.findViewById(R.id.textValidation)).getText().toString());
        type(email.findViewById(R.id.editEmailID), "asha.rao@example.in");
        email.findViewById(R.id.buttonVerify).performClick();
        waitForScreen();
        Activity otpScreen = Screens.next();
        assertTrue(otpScreen instanceof RegistrationVerifyEmailOTP);

        // the resend makes a new OTP under a new reference code; verify must send that code
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(46));
        String firstCode = RegistrationVerifyEmail.Companion.getReferencodeemail();
        otpScreen.findViewById(R.id.textViewTimer).performClick();
        waitUntil("the new OTP", () -> !firstCode.equals(RegistrationVerifyEmail.Companion.getReferencodeemail()));
        typeOtp(otpScreen, Accounts.otpFor("asha.rao@example.in"), R.id.otp1EditTextView, R.id.otp2EditTextView,
                R.id.otp3EditTextView, R.id.otp4EditTextView);
        waitForScreen();

        Activity next = Screens.next();
        assertTrue(next instanceof RegistrationVerifyEmailPIN);
        assertEquals("axxxxxxo@example.in", ((TextView) next.findViewById(R.id.txtlabelemail)).getText().toString());
        // Once the e-mail is verified, the confirmation view shows and the set-PIN row is enabled.
        assertEquals(View.VISIBLE, next.findViewById(R.id.confimationview).getVisibility());
        assertTrue(next.findViewById(R.id.llsetpin).isEnabled());
        assertEquals("asha.rao@example.in", Accounts.find(MOBILE).get("email"));
        assertEquals(true, Accounts.find(MOBILE).get("emailVerified"));
    }

    @Test
    public void aKnownCustomerSetsAPinThatMatchesItsConfirmation() {
        Activity steps = knownCustomerAtTheNextStep();
        steps.findViewById(R.id.llsetpin).performClick();
        Activity setPin = Screens.next();
        assertTrue(setPin instanceof RegistrarionSetPin);
        EditText pin = setPin.findViewById(R.id.editcurrentpass);
        EditText confirmation = setPin.findViewById(R.id.editnewpassword);
        TextView button = setPin.findViewById(R.id.buttonsetpin);

        type(pin, "Gold2580");
        // The mismatch message and the disabled button appear while typing, before any tap.
        type(confirmation, "Gold2581");
        assertEquals("Confirm password does not match",
                ((TextView) setPin.findViewById(R.id.validationconfirmmessage)).getText().toString());
        assertTrue(!button.isEnabled());

        type(confirmation, "Gold2580");
        assertTrue(button.isEnabled());
        button.performClick();
        waitForScreen();
        assertEquals("New PIN updated successfully", ShadowToast.getTextOfLatestToast());
        Activity success = Screens.next();
        assertTrue(success instanceof RegistrationSuccessPin);
        // The confirmed PIN is stored for the number.
        assertEquals("Gold2580", Accounts.find(MOBILE).get("mpin"));

        // Proceed leads back to sign-in.
        success.findViewById(R.id.btnProceed).performClick();
        assertTrue(Screens.next() instanceof SignInActivity);
    }
}
