/*
 * Starts NewHomeActivity directly against the prepared backend and inspects its fragments and side
 * menu. The first test counts the banners of every NimapBannerFragment and checks their image
 * URLs, opens the drawer by stepping its slide by hand, then taps menu rows through tapMenu and
 * reads the activity each row starts. The second test finds the OffersFragment and checks that
 * tapping its first page opens the browser.
 */
package com.calrenor.muthootandroidapp.homescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.api.controller.NimapBannerFragment;
import com.calrenor.muthootandroidapp.api.model.NimapBannerModel;
import com.calrenor.muthootandroidapp.homescreen.controller.NewHomeActivity;
import com.calrenor.muthootandroidapp.homescreen.controller.OffersFragment;
import com.calrenor.muthootandroidapp.imagepickerscreen.controller.ImagePickerActivity;
import com.calrenor.muthootandroidapp.myprofile.controller.MyProfileActivity;
import com.calrenor.muthootandroidapp.zoomdemoscreen.controller.ZoomImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NewHomeActivityTest {

    private NewHomeActivity home;

    @Before
    public void setUp() {
        Screens.backend();
        home = Screens.start(NewHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewHomeActivity.class));
    }

    /**
     * Returns the intent the tapped row started, or null if it started none; each read consumes
     * the intent, so later calls see only their own.
     */
    private Intent tapMenu(int position) {
        Screens.rowAt(home.findViewById(R.id.menuRecyclerView), position).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void theBannersComeFromTheStandInAndTheMenuButtonOpensTheDrawerWhoseItemsOpenTheirScreens() {
        int banners = 0;
        for (Fragment section : home.getSupportFragmentManager().getFragments()) {
            if (section instanceof NimapBannerFragment) {
                for (NimapBannerModel banner : ((NimapBannerFragment) section).getBanners()) {
                    // The banner's title carries the image URL here; passing it as the message
                    // shows the failing value.
                    assertTrue(banner.getTitle(), banner.getTitle().startsWith("https://images.example/uploads/images/"));
                    banners++;
                }
            }
        }
        assertEquals(7, banners);   // promotional 3, offers 2, partners 2

        TextView menu = home.findViewById(R.id.rightFirstButton);
        assertEquals(home.getString(R.string.font_menu), menu.getText().toString());
        menu.performClick();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Steps up to 60 frames of 16 ms, about a second of animation, and stops as soon as the
        // drawer reports open.
        for (int frame = 0; frame < 60 && !drawer.isDrawerOpen(GravityCompat.START); frame++) {
            drawer.computeScroll();   // what each drawn frame runs while the drawer slides; Robolectric draws none
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        assertEquals(MyProfileActivity.class.getName(), tapMenu(3).getComponent().getClassName());
        assertEquals(ImagePickerActivity.class.getName(), tapMenu(6).getComponent().getClassName());
        assertEquals(ZoomImageActivity.class.getName(), tapMenu(7).getComponent().getClassName());
        assertNull(tapMenu(2));   // My Loan has no case
    }

    @Test
    public void anOfferOpensTheBrowser() {
        OffersFragment offers = null;
        // If several OffersFragments are attached, the last one in the list is used.
        for (Fragment section : home.getSupportFragmentManager().getFragments()) {
            if (section instanceof OffersFragment) {
                offers = (OffersFragment) section;
            }
        }
        ViewPager pages = offers.requireView().findViewById(R.id.viewpager);
        // Taps the image on the first page; the started intent must be a VIEW of the offer's URL.
        pages.getChildAt(0).findViewById(R.id.imageView).performClick();

        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.google.com", browser.getDataString());
    }
}
