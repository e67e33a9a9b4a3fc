/*
 * Tests that tapping the image button on ZoomImageActivity downloads the image, writes it to the
 * app's files directory and shows it in ImageZoomDialogFragment. The check polls the fragment
 * found by its tag until its photo view is visible and holds a drawable.
 */
package com.calrenor.muthootandroidapp.zoomdemoscreen;

import static com.calrenor.muthootandroidapp.Screens.waitUntil;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.api.controller.ImageZoomDialogFragment;
import com.calrenor.muthootandroidapp.zoomdemoscreen.controller.ZoomImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ZoomImageActivityTest {

    @Test
    public void theImageIsDownloadedSavedAndShownToZoom() {
        Screens.backend();
        ZoomImageActivity zoom = Screens.start(ZoomImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZoomImageActivity.class));
        zoom.findViewById(R.id.btnImage).performClick();

        // The fragment, its photo view and the drawable appear at different times, so each is
        // null-checked on every poll.
        waitUntil("the zoom dialog's image", () -> {
            ImageZoomDialogFragment dialog = (ImageZoomDialogFragment) zoom.getSupportFragmentManager()
                    .findFragmentByTag(ImageZoomDialogFragment.Companion.getTAG());
            return dialog != null && dialog.getPhotoView() != null
                    && dialog.getPhotoView().getVisibility() == View.VISIBLE && dialog.getPhotoView().getDrawable() != null;
        });
        // The download is kept in the files directory under the name "taylor".
        assertTrue(new File(zoom.getFilesDir(), "taylor").exists());
    }
}
