/*
 * Drives the forgot-PIN flow end to end under Robolectric, against the backend that
 * Screens.backend prepares and an account registered in setUp whose ID number the KYC step asks
 * about. The helpers chain the screens: openForgotPin reaches the mobile-number form from sign-in,
 * askForOtp submits the number and returns the OTP screen, typeOtp fills the four boxes and
 * verifies, and typePin fills both PIN fields and fires the keyboard's done action. The tests
 * cover a full reset followed by sign-in with the new PIN, an OTP filled from an SMS Retriever
 * broadcast after a resend, a refused wrong OTP, and the checks on the set-PIN button.
 */
package com.calrenor.muthootandroidapp.forgotpin;

import static com.calrenor.muthootandroidapp.Screens.type;
import static com.calrenor.muthootandroidapp.Screens.waitUntil;
import static com.calrenor.muthootandroidapp.signInScreen.SignInActivityTest.nextScreen;
import static com.calrenor.muthootandroidapp.signInScreen.SignInActivityTest.openNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginActivity;
import com.calrenor.muthootandroidapp.forgotpin.controller.EmailKYCVerificationActivity;
import com.calrenor.muthootandroidapp.forgotpin.controller.ForgotPINOTP;
import com.calrenor.muthootandroidapp.forgotpin.controller.ForgotSETPIN;
import com.calrenor.muthootandroidapp.registerscreen.smsreciever.MySMSBroadcastReceiver;
import com.calrenor.muthootandroidapp.signInScreen.SignInActivityTest;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts;

@RunWith(RobolectricTestRunner.class)
public class ForgotPinTest {

    private static final String MOBILE = "9876501234";
    /**
     * The four single-character OTP fields in the order typeOtp fills them; box i receives
     * character i of the code.
     */
    private static final int[] OTP_BOXES = {R.id.otp1EditTextView, R.id.otp2EditTextView, R.id.otp3EditTextView, R.id.otp4EditTextView};

    private final Context app = RuntimeEnvironment.getApplication();
    private String customerId;

    @Before
    public void setUp() {
        Screens.backend();
        // Registers the account whose mobile number every test submits; the returned id is kept so
        // tests can read the stored record, such as its mpin.
        customerId = Accounts.register(MOBILE, "asha@mail.example", "Gold7Bar");
        Accounts.find(customerId).put("idNumber", "456789012345");   // the ID number given at sign-up
    }

    /** The app's start, sign-in, then its forgot-PIN link. */
    private static Activity openForgotPin() {
        SignInActivityTest.openSignIn().findViewById(R.id.textForgotPassword).performClick();
        // Screens.next returns the screen that the forgot-PIN click started.
        return Screens.next();
    }

    /** Sends the mobile number from ForgotPIN and returns the OTP screen. */
    private static Activity askForOtp(Activity forgotPin) {
        type(forgotPin.findViewById(R.id.editEmailID), MOBILE);
        forgotPin.findViewById(R.id.buttonVerify).performClick();
        return openNext();
    }

    private static void typeOtp(Activity otpScreen, String otp) {
        // Needs an OTP of at least four characters, since substring(i, i + 1) throws
        // StringIndexOutOfBoundsException on a shorter string; any characters past the fourth are
        // ignored.
        for (int i = 0; i < 4; i++) {
            type(otpScreen.findViewById(OTP_BOXES[i]), otp.substring(i, i + 1));
        }
        otpScreen.findViewById(R.id.buttonVerify).performClick();
    }

    private static void typePin(Activity setPin, String pin) {
        // The same PIN goes into both fields so the confirmation matches, and the done action on
        // the second field runs the screen's check, which sets the validation message and the
        // button state the last test reads.
        type(setPin.findViewById(R.id.editcurrentpass), pin);
        type(setPin.findViewById(R.id.editnewpassword), pin);
        ((EditText) setPin.findViewById(R.id.editnewpassword)).onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void aTypedOtpAndTheKycAnswerSetANewPinThatSignsIn() {
        Activity otpScreen = askForOtp(openForgotPin());
        // Accounts.otpFor reads the code the backend issued for this number, so the typed OTP is
        // the valid one.
        typeOtp(otpScreen, Accounts.otpFor(MOBILE));

        Activity kyc = openNext();
        TextView question = kyc.findViewById(R.id.textViewDisplayMobile);
        // The question arrives asynchronously, so waitUntil polls until its text mentions the last
        // 4 characters before the answer is typed.
        waitUntil("the KYC question", () -> question.getText().toString().contains("last 4 characters"));
        // The answer comes from the ID number stored in setUp: 456789012345 ends in 2345.
        type(kyc.findViewById(R.id.editEmailID), "2345");
        kyc.findViewById(R.id.btnVerify).performClick();

        Activity setPin = openNext();
        typePin(setPin, "Silver5Coin");
        setPin.findViewById(R.id.buttonsetpin).performClick();

        Activity done = openNext();
        assertEquals("New PIN updated successfully", ((TextView) done.findViewById(R.id.txtlabelverified)).getText().toString());
        // The backend record must hold the new PIN as well, not only the success message on
        // screen.
        assertEquals("Silver5Coin", Accounts.find(customerId).get("mpin"));
        // This link leads back to sign-in, where the new PIN has to reach AfterLoginActivity.
        done.findViewById(R.id.textViewSetpin).performClick();
        SignInActivityTest.signIn(Screens.next(), MOBILE, "Silver5Coin");
        assertEquals(AfterLoginActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void theSmsRetrieverFillsTheOtpOfTheLatestResend() {
        Activity otpScreen = askForOtp(openForgotPin());
        // Clearing earlier toasts makes showedToast below see only the toast of the resend.
        ShadowToast.reset();
        // Tapping the timer text asks for a resend; Accounts.otpFor is read after it, so the
        // broadcast carries the OTP of the latest send.
        otpScreen.findViewById(R.id.textViewTimer).performClick();
        waitUntil("the resend", () -> ShadowToast.showedToast("OTP sent to your mobile number"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SmsRetriever.SEND_PERMISSION);   // as Play services holds it
        // Mimics the SMS Retriever delivering a successful message with the OTP in its body; the
        // screen's receiver has to pull the code out of that text.
        app.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your OTP is " + Accounts.otpFor(MOBILE) + "\nFA+9qCX9VSu"));

        // Reaching the KYC screen shows the code was filled and verified with nothing typed.
        assertEquals(EmailKYCVerificationActivity.class.getName(), nextScreen().getComponent().getClassName());
        MySMSBroadcastReceiver screensOwn = ((ForgotPINOTP) otpScreen).getSmsBroadcast();
        // Compares receivers by identity, so this passes only if the screen unregistered its own
        // receiver once it was done with the message.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(wrapper -> wrapper.broadcastReceiver == screensOwn));
    }

    @Test
    public void aWrongOtpIsRefused() {
        Activity otpScreen = askForOtp(openForgotPin());
        String otp = Accounts.otpFor(MOBILE);
        // Changes only the first digit so the code is sure to differ: 4821 becomes 9821, and 9821
        // becomes 1821.
        typeOtp(otpScreen, (otp.charAt(0) == '9' ? "1" : "9") + otp.substring(1));

        waitUntil("the refusal", () -> ShadowToast.showedToast("Invalid OTP"));
        // No started activity means the refusal kept the user on the OTP screen.
        assertNull(shadowOf(otpScreen.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aPinOutsideTheCodesPatternOrAChangedConfirmationKeepsTheButtonOff() {
        // Starts ForgotSETPIN directly with the mobile number extra, skipping the OTP and KYC
        // steps.
        Screens.startApp();
        Intent intent = new Intent(app, ForgotSETPIN.class).putExtra(app.getString(R.string.intent_Mobile), MOBILE);
        Activity setPin = Screens.start(ForgotSETPIN.class, intent);
        // The lower-case "silver5coin" is refused, while "Silver5Coin", which differs only in its
        // capitals, passes below.
        typePin(setPin, "silver5coin");

        assertEquals("Invalid pattern", ((TextView) setPin.findViewById(R.id.validationmessagepassword)).getText().toString());
        assertFalse(setPin.findViewById(R.id.buttonsetpin).isEnabled());

        // A confirmation changed after the button came on is checked again at the tap.
        typePin(setPin, "Silver5Coin");
        assertTrue(setPin.findViewById(R.id.buttonsetpin).isEnabled());
        // Only the confirmation changes and no done action follows, so the button stays on until
        // the tap checks the mismatch again and turns it off.
        type(setPin.findViewById(R.id.editnewpassword), "Silver5Cone");
        setPin.findViewById(R.id.buttonsetpin).performClick();
        assertFalse(setPin.findViewById(R.id.buttonsetpin).isEnabled());
    }
}
