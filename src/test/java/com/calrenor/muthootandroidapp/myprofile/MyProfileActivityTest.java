/*
 * Opens the profile from the home screen's left bar button and checks the screen's title along
 * with the personal and bank details the prepared backend supplies; text reads the current text of
 * any TextView by its id.
 */
package com.calrenor.muthootandroidapp.myprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.homescreen.controller.NewHomeActivity;
import com.calrenor.muthootandroidapp.myprofile.controller.MyProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theHomeBarsProfileButtonShowsThePersonalAndBankDetails() {
        Screens.backend();
        NewHomeActivity home = Screens.start(NewHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewHomeActivity.class));
        // The left bar button is the profile entry, and Screens.next returns the screen it
        // started.
        home.findViewById(R.id.leftButton).performClick();

        Activity profile = Screens.next();
        assertTrue(profile instanceof MyProfileActivity);
        assertEquals("My profile", text(profile, R.id.titleTextView));
        // These expected values are the backend's sample profile, so changing that data changes
        // what this test must see.
        assertEquals("Sample Test User", text(profile, R.id.tvFullName));
        assertEquals("ABCDE1234F", text(profile, R.id.tvPancard));
        assertEquals("ICICI Bank", text(profile, R.id.tvBankName));
        assertEquals("ICICI0001071", text(profile, R.id.tvIfscCode));
    }
}
