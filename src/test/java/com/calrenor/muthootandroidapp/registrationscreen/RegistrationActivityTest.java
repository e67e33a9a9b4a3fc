/*
 * Tests the guest registration form opened from sign-in's guest link. Helpers read a field's text,
 * tap register and check for a toast, and pick rows from the state, city or option sheets, which
 * they find by fragment tag. One test fills every field and attaches a gallery image. It is
 * refused for a number already in Accounts, then succeeds with another number. The other test
 * walks the form's checks one mistake at a time.
 */
package com.calrenor.muthootandroidapp.registrationscreen;

import static com.calrenor.muthootandroidapp.Screens.type;
import static com.calrenor.muthootandroidapp.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.cityscreen.controller.CityListBottomUpDialogFragment;
import com.calrenor.muthootandroidapp.homescreen.controller.NewHomeActivity;
import com.calrenor.muthootandroidapp.newcustomer.controller.StringOptionBottomSheetFragment;
import com.calrenor.muthootandroidapp.registrationscreen.view.RegistrationActivity;
import com.calrenor.muthootandroidapp.signInScreen.SignInActivityTest;
import com.calrenor.muthootandroidapp.statescreen.controller.StateListBottomUpDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import standin.Accounts;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

    /**
     * Assigned in setUp and read by every helper.
     */
    private RegistrationActivity form;

    @Before
    public void setUp() {
        Screens.backend();
        Activity signIn = SignInActivityTest.openSignIn();
        // The guest link must be visible before it is tapped.
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.tvGuestSignIn).getVisibility());
        signIn.findViewById(R.id.tvGuestSignIn).performClick();
        form = (RegistrationActivity) Screens.next();
    }

    private String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /** Taps register; whether this message was among the toasts it showed (a mistake adds the state's). */
    private boolean told(String message) {
        // Clearing earlier toasts stops a message left from a previous tap from making this check
        // pass.
        ShadowToast.reset();
        form.findViewById(R.id.btnRegister).performClick();
        return ShadowToast.showedToast(message);
    }

    /** Taps a row of the state or city picker, or of the option sheet, that the row of the form opens. */
    private void choose(int formRow, String sheetTag, int position) {
        form.findViewById(formRow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = form.getSupportFragmentManager().findFragmentByTag(sheetTag);
        // Option sheet rows are there right after idling. State and city lists fill
        // asynchronously, so only they are waited for.
        if (sheet instanceof StringOptionBottomSheetFragment) {
            Screens.rowAt(sheet.requireView().findViewById(R.id.recyclerViewOption), position).findViewById(R.id.relativeOptionCell).performClick();
            return;
        }
        RecyclerView list = sheet.requireView().findViewById(R.id.recyclerView);
        waitUntil("the picker's rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        Screens.rowAt(list, position).performClick();
    }

    @Test
    public void aCompleteFormAddsTheUserAndOpensTheHome() throws Exception {
        Accounts.register("9876543210", "taken@mail.example", "2580");
        type(form.findViewById(R.id.editFullName), "Asha Nair");
        type(form.findViewById(R.id.editMobileNumber), "9876543210");
        // Row 0 of the document options is "PAN Card".
        choose(R.id.DocSelectionRelativeLayout, StringOptionBottomSheetFragment.Companion.getTAG(), 0);
        assertEquals("PAN Card", text(R.id.tvDocSelection));
        type(form.findViewById(R.id.editPanCard), "ABCDE1234F");
        choose(R.id.stateSelectionRelativeLayout, StateListBottomUpDialogFragment.Companion.getTAG(), 0);
        choose(R.id.citySelectionRelativeLayout, CityListBottomUpDialogFragment.Companion.getTAG(), 0);
        type(form.findViewById(R.id.editPincode), "682001");
        assertTrue(told("Please select your company"));   // the view model's check: no attachment

        // Storage permission is granted first so that choosing the gallery (option 1) starts a
        // request that can be captured.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        choose(R.id.docAttachmentRelativeLayout, StringOptionBottomSheetFragment.Companion.getTAG(), 1);
        ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
        // A real 40×30 PNG is written to the cache and returned as the gallery result, so the form
        // gets a readable file.
        File scan = new File(form.getCacheDir(), "pan.png");
        try (FileOutputStream out = new FileOutputStream(scan)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(scan)));
        // Once the file is accepted, the attachment label starts with "formfileName".
        assertTrue(text(R.id.tvDocAttachment).startsWith("formfileName"));

        // The tap's result is ignored here, and the server's answer is awaited instead.
        told("");
        waitUntil("the server's answer", () -> "This mobile number is already registered".equals(ShadowToast.getTextOfLatestToast()));
        // Only the mobile number changes, to an unregistered one, so registration succeeds and the
        // form finishes.
        type(form.findViewById(R.id.editMobileNumber), "9876543211");
        told("");
        waitUntil("the home", () -> form.isFinishing());
        assertTrue(Screens.next() instanceof NewHomeActivity);
        Map<String, Object> user = Accounts.find("9876543211");
        assertEquals("Asha Nair", user.get("name"));
        // The stored city is the label shown for the chosen row.
        assertEquals(text(R.id.tvCitySelection), user.get("city"));
    }

    @Test
    public void theFormsChecksStopAtTheFirstMistake() {
        assertTrue(told("Please Enter Full Name"));
        type(form.findViewById(R.id.editFullName), "Asha Nair");
        assertTrue(told("Please Enter Mobile Number"));
        // A ten-digit number starting with 5 is refused.
        type(form.findViewById(R.id.editMobileNumber), "5876543210");
        assertTrue(told("Please Enter Valid Mobile Number"));
        type(form.findViewById(R.id.editMobileNumber), "9876543210");
        type(form.findViewById(R.id.editPanCard), "ABCDE12345");
        assertTrue(told("Please Enter Valid PAN Card Number"));
        // An empty PAN passes the checks and only a filled invalid one is refused, so the next
        // check reached is the state.
        type(form.findViewById(R.id.editPanCard), "");
        assertTrue(told("Please Select State"));
        assertFalse(ShadowToast.showedToast("Please Enter Valid PAN Card Number"));
        choose(R.id.stateSelectionRelativeLayout, StateListBottomUpDialogFragment.Companion.getTAG(), 0);
        assertTrue(told("Please Select City"));
        // No screen is started while any check fails.
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }
}
