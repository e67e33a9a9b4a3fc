/*
 * Drives the new-customer onboarding activity under Robolectric, starting from a number that setUp
 * has signed up and OTP-verified. Helpers find a tab's fragment view by its class, switch tabs by
 * index, and tap rows in bottom-sheet pickers after forcing their lists to lay out. The first test
 * fills the KYC, other-details, nominee and referral tabs in that order, submits, checks the
 * fields stored in Accounts, and then sets a PIN. The other tests check that each tab's button
 * stays off until its required fields are filled, and that a refused referral code blocks the
 * submit.
 */
package com.calrenor.muthootandroidapp.newcustomer;

import static com.calrenor.muthootandroidapp.Screens.type;
import static com.calrenor.muthootandroidapp.Screens.waitUntil;
import static com.calrenor.muthootandroidapp.registerscreen.RegistrationTest.signUp;
import static com.calrenor.muthootandroidapp.registerscreen.RegistrationTest.typeOtp;
import static com.calrenor.muthootandroidapp.registerscreen.RegistrationTest.verifyMobile;
import static com.calrenor.muthootandroidapp.registerscreen.RegistrationTest.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.api.controller.NimapBottomUpDialogFragment;
import com.calrenor.muthootandroidapp.api.view.CustomTabLayout;
import com.calrenor.muthootandroidapp.newcustomer.controller.AfterKYCSetPin;
import com.calrenor.muthootandroidapp.newcustomer.controller.KYCDetailsFragment;
import com.calrenor.muthootandroidapp.newcustomer.controller.NewCustomerActivity;
import com.calrenor.muthootandroidapp.newcustomer.controller.NewCustomerSuccessActivity;
import com.calrenor.muthootandroidapp.newcustomer.controller.NomineeDetailsFragment;
import com.calrenor.muthootandroidapp.newcustomer.controller.OtherDetailsFragment;
import com.calrenor.muthootandroidapp.newcustomer.controller.ReferAndEarnFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.Accounts;

@RunWith(RobolectricTestRunner.class)
public class NewCustomerTest {

    /**
     * setUp signs up this number. The other-details tab shows it prefilled, and the stored
     * customer is looked up under it at the end.
     */
    private static final String MOBILE = "9123456789";
    /**
     * Assigned in setUp. Every helper reads its fragment manager or views.
     */
    private NewCustomerActivity onboarding;

    @Before
    public void setUp() {
        // Prepares the backend before any screen is opened, as every test class here does.
        Screens.backend();
        // signUp returns the mobile OTP screen, and verifyMobile types the OTP that Accounts holds
        // for MOBILE.
        verifyMobile(signUp(MOBILE), Accounts.otpFor(MOBILE));
        // Onboarding is started asynchronously after verification, so the test waits for a started
        // activity before taking it. The cast fails if verification led to any other screen.
        waitForScreen();
        onboarding = (NewCustomerActivity) Screens.next();
    }

    /**
     * Returns the root view of the first attached fragment of that class. A page the pager has not
     * created yet ends the test with an AssertionError naming the page.
     */
    private View tab(Class<? extends Fragment> page) {
        for (Fragment fragment : onboarding.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.requireView();
            }
        }
        throw new AssertionError(page.getSimpleName() + " is not shown");
    }

    /**
     * Tabs are used as 0 KYC, 1 other details, 2 nominee and 3 referral. Idling the main looper
     * lets the pager attach the selected page before tab() searches for it.
     */
    private void openTab(int index) {
        ((CustomTabLayout) onboarding.findViewById(R.id.NewCustomerTabLayout)).getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row with this title in the bottom-sheet picker that is showing, once its list is in. */
    private void pick(View opener, String title) {
        // Opening the sheet fills its list asynchronously, so row() is polled until a row with
        // this exact title exists.
        opener.performClick();
        waitUntil("the row " + title, () -> row(title) != null);
        row(title).performClick();
        // Idles so that the selection reaches the form before the next step reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches every shown NimapBottomUpDialogFragment. Returns null when no sheet is showing or
     * no row's title matches exactly, including by case.
     */
    private View row(String title) {
        for (Fragment fragment : onboarding.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NimapBottomUpDialogFragment && fragment.getView() != null) {
                RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
                // Robolectric does not lay views out by itself, and a RecyclerView makes no child
                // rows until it is measured and laid out. Forcing 480×2000 px fills getChildCount.
                // A row placed below 2000 px would not be found.
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 2000);
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView text = list.getChildAt(i).findViewById(R.id.titleTextView);
                    if (text != null && title.equals(text.getText().toString())) {
                        return list.getChildAt(i);
                    }
                }
            }
        }
        return null;
    }

    /**
     * The id must name a TextView, otherwise the cast fails.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewCustomerFillsTheTabsSubmitsAndSetsAPin() {
        // A second account is registered, and its returned value is used as the referral code. The
        // final asserts expect it stored as referrerID.
        String referrer = Accounts.register("9988776655", "ravi@example.in", "Pass1357");
        View kyc = tab(KYCDetailsFragment.class);
        type(kyc.findViewById(R.id.edtnameofcustomer), "Asha Rao");
        pick(kyc.findViewById(R.id.idProofView), "Passport");
        type(kyc.findViewById(R.id.edtidnumber), "K7654321");
        // DatePickerDialog months are zero-based, so updateDate(1990, 4, 15) means 15 May 1990.
        // That date is stored as "05/15/1990".
        kyc.findViewById(R.id.txtinputdateofbirth).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(1990, 4, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(kyc.findViewById(R.id.edtaddress), "12 Hill Road, Bandra");
        pick(kyc.findViewById(R.id.idstateview), "Maharashtra");
        pick(kyc.findViewById(R.id.idCityView), "Mumbai");
        type(kyc.findViewById(R.id.edtidpincode), "400050");
        kyc.findViewById(R.id.btn_kycnext).performClick();

        View other = tab(OtherDetailsFragment.class);
        // The mobile field comes prefilled with the number verified in setUp.
        assertEquals(MOBILE, text(other, R.id.editMobileNumber));
        pick(other.findViewById(R.id.idGenderView), "Female");
        pick(other.findViewById(R.id.idPreferredLanguageView), "हिन्दी");
        pick(other.findViewById(R.id.idmpgemployeeview), "Yes");
        pick(other.findViewById(R.id.idcompanyname), "Gold Finance Ltd");
        type(other.findViewById(R.id.editEmailID), "asha@example.in");
        // Verifying the email starts an activity for a result. Robolectric does not deliver that
        // result by itself, so the request intent is peeked before the screen is taken.
        other.findViewById(R.id.llverified).performClick();
        waitForScreen();
        Intent request = shadowOf(onboarding.getApplication()).peekNextStartedActivity();
        Activity emailOtp = Screens.next();
        typeOtp(emailOtp, Accounts.otpFor("asha@example.in"), R.id.otp1EditTextView, R.id.otp2EditTextView,
                R.id.otp3EditTextView, R.id.otp4EditTextView);
        waitUntil("the e-mail verified", emailOtp::isFinishing);
        // The result of the finished e-mail OTP screen is fed back to onboarding, which then shows
        // the address as verified.
        shadowOf(onboarding).receiveResult(request, shadowOf(emailOtp).getResultCode(), shadowOf(emailOtp).getResultIntent());
        assertEquals("Verified", text(other, R.id.buttonVerify_email));
        other.findViewById(R.id.btn_othernext).performClick();

        View nominee = tab(NomineeDetailsFragment.class);
        type(nominee.findViewById(R.id.edtnomineename), "Ravi Rao");
        pick(nominee.findViewById(R.id.idRelationshipView), "Spouse");
        // Clearing the name after a relation has been picked turns submit off again, so the button
        // follows later edits and not only the first fill.
        type(nominee.findViewById(R.id.edtnomineename), "");
        assertFalse(nominee.findViewById(R.id.buttonnomineesubmit).isEnabled());
        type(nominee.findViewById(R.id.edtnomineename), "Ravi Rao");
        type(nominee.findViewById(R.id.edtnomineecontactnumber), "9988776655");
        nominee.findViewById(R.id.buttonnomineesubmit).performClick();

        View referral = tab(ReferAndEarnFragment.class);
        pick(referral.findViewById(R.id.idCodeReceivedView), "Existing Customer");
        type(referral.findViewById(R.id.edtReferalCode), referrer);
        referral.findViewById(R.id.llverified).performClick();
        // The referral code is checked asynchronously. Until the referrer field shows the code,
        // the submit would be refused, as the last test shows.
        waitUntil("the referrer", () -> referrer.equals(text(referral, R.id.txtreferrerID)));
        // This checkbox is the terms acceptance. Without it, submit only shows a toast.
        referral.findViewById(R.id.checkBoxNominee).performClick();
        referral.findViewById(R.id.btn_kycsubmit).performClick();
        waitForScreen();
        assertEquals("Registration successful", ShadowToast.getTextOfLatestToast());

        Map<String, Object> customer = Accounts.find(MOBILE);
        assertEquals("Asha Rao", customer.get("name"));
        assertEquals("05/15/1990", customer.get("dob"));
        // The picked city and company are stored as ids: 21 for Mumbai and 1 for Gold Finance Ltd.
        assertEquals(21L, customer.get("cityId"));
        // The Hindi label picked on the other-details tab is stored as the code "hi".
        assertEquals("hi", customer.get("language"));
        assertEquals(true, customer.get("emailVerified"));
        assertEquals(1L, customer.get("companyId"));
        assertEquals("Spouse", customer.get("nomineeRelation"));
        assertEquals(referrer, customer.get("referrerID"));

        Activity setPin = Screens.next();
        assertTrue(setPin instanceof AfterKYCSetPin);
        type(setPin.findViewById(R.id.editcurrentpass), "Gold2580");
        EditText confirmation = setPin.findViewById(R.id.editnewpassword);
        type(confirmation, "Gold2580");
        // The editor's done action runs the match check on the confirmation.
        confirmation.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A confirmation changed after the check is checked again at the tap.
        type(confirmation, "Gold2581");
        setPin.findViewById(R.id.buttonsetpin).performClick();
        // The mismatch found at the tap turns the button off.
        assertFalse(setPin.findViewById(R.id.buttonsetpin).isEnabled());
        type(confirmation, "Gold2580");
        confirmation.onEditorAction(EditorInfo.IME_ACTION_DONE);
        setPin.findViewById(R.id.buttonsetpin).performClick();
        waitForScreen();
        Activity success = Screens.next();
        assertTrue(success instanceof NewCustomerSuccessActivity);
        // The screen shows the stored customer id without its first character.
        assertEquals(String.valueOf(customer.get("customerId")).substring(1),
                ((TextView) success.findViewById(R.id.txtlabelcustomerid)).getText().toString());
        assertEquals("Gold2580", customer.get("mpin"));
    }

    @Test
    public void eachTabKeepsNextOffUntilItsRequiredFieldsAreIn() {
        View kyc = tab(KYCDetailsFragment.class);
        type(kyc.findViewById(R.id.edtnameofcustomer), "Asha Rao");
        // A name alone leaves KYC Next off.
        assertFalse(kyc.findViewById(R.id.btn_kycnext).isEnabled());

        openTab(1);
        View other = tab(OtherDetailsFragment.class);
        assertFalse(other.findViewById(R.id.btn_othernext).isEnabled());
        pick(other.findViewById(R.id.idGenderView), "Female");
        // Gender is the only other-details field required at first. Answering "Yes" to employee
        // makes the employee code required, and typing it turns Next back on.
        assertTrue(other.findViewById(R.id.btn_othernext).isEnabled());
        pick(other.findViewById(R.id.idmpgemployeeview), "Yes");
        assertFalse(other.findViewById(R.id.btn_othernext).isEnabled());
        type(other.findViewById(R.id.edtemployeecode), "E1001");
        assertTrue(other.findViewById(R.id.btn_othernext).isEnabled());

        // the KYC tab is incomplete, so the nominee tab stays off even when filled
        openTab(2);
        View nominee = tab(NomineeDetailsFragment.class);
        type(nominee.findViewById(R.id.edtnomineename), "Ravi Rao");
        pick(nominee.findViewById(R.id.idRelationshipView), "Spouse");
        assertFalse(nominee.findViewById(R.id.buttonnomineesubmit).isEnabled());

        openTab(3);
        View referral = tab(ReferAndEarnFragment.class);
        // Submitting before the checkbox is ticked is refused locally with a toast.
        referral.findViewById(R.id.btn_kycsubmit).performClick();
        assertEquals("Please accept the Terms And Conditions", ShadowToast.getTextOfLatestToast());
        referral.findViewById(R.id.checkBoxNominee).performClick();
        referral.findViewById(R.id.btn_kycsubmit).performClick();
        // With the terms accepted, the request reaches the server, which refuses it. The next
        // assert shows that no customer was stored.
        waitUntil("the server's answer", () -> "Required field".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, Accounts.find(MOBILE));
    }

    @Test
    public void anInvalidReferralCodeIsRefusedAndBlocksTheSubmit() {
        openTab(3);
        View referral = tab(ReferAndEarnFragment.class);
        pick(referral.findViewById(R.id.idCodeReceivedView), "Mpg Employee");
        type(referral.findViewById(R.id.edtReferalCode), "EMP9999");
        referral.findViewById(R.id.llverified).performClick();
        // A refused code leaves the referrer field empty.
        waitUntil("the refusal", () -> "Invalid referral code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(referral, R.id.txtreferrerID));

        // the tab is built again when the pager comes back to it, with the medium chosen
        openTab(0);
        openTab(3);
        View again = tab(ReferAndEarnFragment.class);
        // The rebuilt tab still shows the chosen medium, but the code counts as unverified.
        assertEquals("Mpg Employee", text(again, R.id.edtselectreferalmedium));
        again.findViewById(R.id.checkBoxNominee).performClick();
        again.findViewById(R.id.btn_kycsubmit).performClick();
        // Even with the terms accepted, an unverified code stops the submit.
        assertEquals("Please Verify your entered Code", ShadowToast.getTextOfLatestToast());
    }
}
