/*
 * Checks both image sources of ImagePickerActivity in one pass. Camera and storage permissions are
 * granted first; then the gallery button's request is answered with a real PNG file, and the
 * camera button's request is inspected. Robolectric records each activity started for a result, so
 * the test reads its request code and can feed a result back.
 */
package com.calrenor.muthootandroidapp.imagepickerscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.imagepickerscreen.controller.ImagePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {

    @Test
    public void thePickedImageIsShownAndTheCameraIsAskedForAPhoto() throws Exception {
        // Granted before the activity starts, so any permission check it makes finds them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ImagePickerActivity picker = Screens.start(ImagePickerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImagePickerActivity.class));
        ImageView image = picker.findViewById(R.id.imageView);
        // Nothing is shown until an image has been picked.
        assertNull(image.getDrawable());

        picker.findViewById(R.id.buttonGallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        // The gallery and camera requests carry distinct codes, 102 and 103, which keep their
        // results apart.
        assertEquals(102, gallery.requestCode);
        File photo = new File(picker.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 30 bitmap saved as PNG in the cache, so the returned URI points at a file
            // that can be decoded.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands back the file URI as the gallery's pick, matched to the recorded request.
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertNotNull(image.getDrawable());

        picker.findViewById(R.id.buttonCamera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(103, camera.requestCode);
        // The camera request is only inspected and never answered.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
    }
}
