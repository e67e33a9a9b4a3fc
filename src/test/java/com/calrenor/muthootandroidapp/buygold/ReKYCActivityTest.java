/*
 * Tests the re-KYC screen that opens instead of payment when a purchase would take the customer's
 * total past ₹2,00,000 while their ID proof has no images. setUp gives the customer an Aadhaar
 * number with identity type 1 but no images, plus an earlier 25 g purchase. reKyc() then buys
 * ₹61,800 from home and expects ReKYCActivity with the ID prefilled. Helpers find bottom sheets in
 * the fragment manager, detect the progress dialog, drive the Camera/Gallery chooser, and build a
 * PNG to upload. One test uploads both sides, verifies, fills the address and submits. The other
 * shows that a blank ID number stops the upload before the chooser opens.
 */
package com.calrenor.muthootandroidapp.buygold;

import static com.calrenor.muthootandroidapp.Screens.type;
import static com.calrenor.muthootandroidapp.Screens.waitUntil;
import static com.calrenor.muthootandroidapp.afterlogin.Dashboard.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.afterlogin.Dashboard;
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginActivity;
import com.calrenor.muthootandroidapp.cityscreen.controller.CityListBottomUpDialogFragment;
import com.calrenor.muthootandroidapp.newcustomer.controller.ReKYCActivity;
import com.calrenor.muthootandroidapp.newcustomer.controller.StringOptionBottomSheetFragment;
import com.calrenor.muthootandroidapp.newcustomer.controller.VerifiedKYCDialog;
import com.calrenor.muthootandroidapp.statescreen.controller.StateListBottomUpDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.Accounts;
import standin.Trading;

@RunWith(RobolectricTestRunner.class)
public class ReKYCActivityTest {

    /**
     * Account map from Accounts.find. setUp writes the ID fields into it, and the assertions read
     * the fields the app updates.
     */
    private Map<String, Object> customer;

    @Before
    public void setUp() {
        Screens.backend();
        String id = Dashboard.signIn("9876500041");
        customer = Accounts.find(id);
        customer.put("idNumber", "2345 6789 0123");   // Aadhaar given at sign-up, without its images
        // Identity type 1 appears on the re-KYC screen as "Aadhaar Card".
        customer.put("identityTypeId", 1);
        // 25 g for ₹1,54,500. Adding the ₹61,800 purchase gives ₹2,16,300, which is over the
        // ₹2,00,000 limit.
        Trading.bought(id, 25, 154500);
        // Camera and storage permissions are granted before any test reaches the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Without ID proof images, ₹61,800 more takes the purchases past ₹2,00,000: re-KYC opens. */
    private ReKYCActivity reKyc() {
        AfterLoginActivity home = Dashboard.open();
        // Waits until home shows the 25.0 g from Trading.bought before typing the amount.
        waitUntil("the customer's totals", () -> text(home, R.id.txtlabelgoldbalance).equals("25.0"));
        Activity next = Dashboard.buy(home, "61800");
        assertTrue(next instanceof ReKYCActivity);
        // The home calculator's amount is cleared when re-KYC opens instead of payment.
        assertEquals("", text(home, R.id.txt_inputamt));
        ReKYCActivity kyc = (ReKYCActivity) next;
        // The ID-proof type loads later, so the test waits for it before reading the prefilled
        // number.
        waitUntil("the ID proof", () -> text(kyc, R.id.txtselectidproof).equals("Aadhaar Card"));
        assertEquals("2345 6789 0123", text(kyc, R.id.edtidnumber));
        return kyc;
    }

    private static Fragment shown(ReKYCActivity kyc, Class<?> type) {
        // Returns the first matching fragment, or null. It does not wait, so callers that need one
        // to appear poll it with waitUntil.
        for (Fragment fragment : kyc.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    /** Whether the app's progress dialog is up, as it is while an upload runs. */
    private static boolean busy(ReKYCActivity kyc) {
        for (Fragment fragment : kyc.getSupportFragmentManager().getFragments()) {
            // Matches on the simple class name alone, so any fragment class with that name counts.
            if (fragment.getClass().getSimpleName().equals("NimapProgressDialogueFragment")) {
                return true;
            }
        }
        return false;
    }

    private static void pick(ReKYCActivity kyc, Class<?> picker, String row) {
        // shown() is called again after the wait, so the picker must still be attached when its
        // row is tapped.
        waitUntil("the picker", () -> shown(kyc, picker) != null);
        Dashboard.tapRow(shown(kyc, picker).requireView().findViewById(R.id.recyclerView), row);
    }

    private static boolean chooserShown(ReKYCActivity kyc) {
        return shown(kyc, StringOptionBottomSheetFragment.class) != null;
    }

    /** Taps an upload box and picks Camera or Gallery in the chooser; returns the request the app made. */
    private static ShadowActivity.IntentForResult choose(ReKYCActivity kyc, int box, String option) {
        kyc.findViewById(box).performClick();
        waitUntil("the chooser", () -> chooserShown(kyc));
        Dashboard.tapRow(shown(kyc, StringOptionBottomSheetFragment.class).requireView().findViewById(R.id.recyclerViewOption), option);
        // Consumes the started intent. It is null if the chosen option started no activity.
        return shadowOf(kyc).getNextStartedActivityForResult();
    }

    private static byte[] photo() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A new TYPE_INT_RGB image starts all zero, so this is a plain black 400 × 250 PNG.
        ImageIO.write(new BufferedImage(400, 250, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void uploadsVerifiesAndSubmitsTheDocuments() throws Exception {
        ReKYCActivity kyc = reKyc();
        // Taken before the uploads, so the later check counts exactly the two made here.
        int uploads = Trading.uploads();
        // This edited number, ending 0124, is the one expected to be saved at the end.
        type(kyc.findViewById(R.id.edtidnumber), "2345 6789 0124");   // the customer corrects a digit

        // front from the gallery, back from the camera: the test gives their results
        ShadowActivity.IntentForResult gallery = choose(kyc, R.id.uploadfrontView, "Gallery");
        File picked = new File(kyc.getCacheDir(), "aadhaar-front.png");
        Files.write(picked.toPath(), photo());
        // The gallery result carries the picked file's Uri as its data, as a real picker would.
        shadowOf(kyc).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Each upload shows the progress dialog. Waiting for it to go keeps the front and back
        // uploads one after the other.
        waitUntil("the front upload", () -> !busy(kyc));
        ShadowActivity.IntentForResult camera = choose(kyc, R.id.uploadbackview, "Camera");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The app passes its own output Uri. Querying "_data" on it gives the file path behind it,
        // and the test writes the photo there. If the cursor has no row, getString throws.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (Cursor media = kyc.getContentResolver().query(output, new String[]{"_data"}, null, null, null)) {
            media.moveToFirst();   // the camera writes the photo to the file behind its output
            File shot = new File(media.getString(0));
            shot.getParentFile().mkdirs();
            Files.write(shot.toPath(), photo());
        }
        // A camera given EXTRA_OUTPUT returns no data Intent, so null is sent with RESULT_OK.
        shadowOf(kyc).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitUntil("the back upload", () -> !busy(kyc));
        // Exactly two uploads, one for the front and one for the back.
        assertEquals(uploads + 2, Trading.uploads());

        // Verifying opens VerifiedKYCDialog, shows the address section, and relabels the button
        // "Verified".
        kyc.findViewById(R.id.llverified).performClick();
        waitUntil("manual review", () -> shown(kyc, VerifiedKYCDialog.class) != null);
        assertEquals(View.VISIBLE, kyc.findViewById(R.id.addressLayout).getVisibility());
        assertEquals("Verified", text(kyc, R.id.buttonVerify_doc));

        type(kyc.findViewById(R.id.edtaddress), "12 Marine Drive, Colaba");
        // State is picked before city, and both go through pick(), which waits for each list to
        // appear.
        kyc.findViewById(R.id.idstateview).performClick();
        pick(kyc, StateListBottomUpDialogFragment.class, "Maharashtra");
        kyc.findViewById(R.id.idCityView).performClick();
        pick(kyc, CityListBottomUpDialogFragment.class, "Mumbai");
        type(kyc.findViewById(R.id.edtidpincode), "400005");
        // A digit taken off the pincode turns Next off again.
        type(kyc.findViewById(R.id.edtidpincode), "40000");
        // Next counts as off when it has no click listener, not when it is disabled.
        assertFalse(kyc.findViewById(R.id.btn_kycnext).hasOnClickListeners());
        type(kyc.findViewById(R.id.edtidpincode), "400005");
        kyc.findViewById(R.id.btn_kycnext).performClick();

        waitUntil("the update", () -> "Your KYC details have been updated".equals(ShadowToast.getTextOfLatestToast()));
        // The screen finishes once the update toast shows.
        assertTrue(kyc.isFinishing());
        // The verified document is stored as the account's ID-proof image URL.
        assertEquals(customer.get("verifiedDocument"), customer.get("idProofImgUrl"));
        assertEquals("12 Marine Drive, Colaba", customer.get("address"));
        assertEquals("2345 6789 0124", customer.get("idNumber"));
        // Picking Mumbai stores city id 21 as a Long.
        assertEquals(21L, customer.get("cityId"));
    }

    @Test
    public void anEmptyIdNumberIsStopped() {
        ReKYCActivity kyc = reKyc();
        // A single space counts as an empty ID number.
        type(kyc.findViewById(R.id.edtidnumber), " ");

        kyc.findViewById(R.id.uploadfrontView).performClick();
        // The upload box does nothing while the number is blank. Instead, the ID field's
        // background switches to the error drawable.
        assertTrue(!chooserShown(kyc));
        assertEquals(R.drawable.border_rounded_error,
                shadowOf(kyc.findViewById(R.id.idNumberView).getBackground()).getCreatedFromResId());
        // No image URL is saved.
        assertNull(customer.get("idProofImgUrl"));
    }
}
