/*
 * Sends an OTP to a new mobile number from the profile and checks the confirmation toast. It then
 * imitates the SMS Retriever by broadcasting SMS_RETRIEVED_ACTION with a success status and a
 * message that carries the code Accounts issued for that number. The customer's mobile must change
 * to the new number. The OTP screen's broadcast receiver must no longer be registered once it has
 * handled the message.
 */
package com.calrenor.muthootandroidapp.accountscreen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.accountscreen.controller.MobileVerificationOTPActivity;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.Accounts;

@RunWith(RobolectricTestRunner.class)
public class MobileVerificationTest {

    @Test
    public void theRetrievedSmsChangesTheMobile() {
        Screens.backend();
        Map<String, Object> customer = SignedIn.customer();
        Activity screen = SignedIn.fromProfile(R.id.idConfirmMobileView);
        Screens.type((EditText) screen.findViewById(R.id.editMobileNumber), "9123456780");
        screen.findViewById(R.id.btnsendotp).performClick();
        Screens.waitUntil("the OTP screen",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(ShadowToast.showedToast("OTP sent to your mobile number"));
        MobileVerificationOTPActivity otpScreen = (MobileVerificationOTPActivity) Screens.next();

        // The extras follow the SMS Retriever API: the Status goes under EXTRA_STATUS and the
        // message text under EXTRA_SMS_MESSAGE.
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        sms.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        // The message carries the issued code right after "<#> ", followed by a second line.
        sms.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> " + Accounts.otpFor("9123456780") + " is your OTP\nAbCdEfGhIjK");
        // It is sent through the application, so any receiver registered for this action gets it.
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        Screens.waitUntil("the new mobile", () -> "9123456780".equals(customer.get("mobile")));
        // getReceiversForIntent lists the receivers still registered for this action, and the
        // screen's own receiver must not be among them.
        assertFalse("the SMS receiver is left registered",
                shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(sms).contains(otpScreen.getSmsBroadcast()));
    }
}
