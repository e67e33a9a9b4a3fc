/*
 * Checks how MainActivity routes. With no saved "login" flag, the splash leads to
 * BeforeLoginActivity. With the flag set to true, it leads to AfterLoginActivity. With an "exit"
 * extra, it clears the saved login data, finishes and starts nothing. Each test writes preferences
 * through PreferenceManager before the activity is built, because routing depends on what is
 * stored at that point.
 */
package com.calrenor.muthootandroidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginActivity;
import com.calrenor.muthootandroidapp.api.model.PreferenceManager;
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The first null check proves nothing is started during setup, so routing waits for the four
     * seconds of looper time. After that the splash must be finishing, and the intent it started
     * is returned to the caller.
     */
    private Intent screenAfterSplash() {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(splash.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void routesToTheBeforeLoginHomeWithoutASavedLogin() {
        assertEquals(BeforeLoginActivity.class.getName(), screenAfterSplash().getComponent().getClassName());
    }

    @Test
    public void routesToTheDashboardWithASavedLogin() {
        // The flag is written before screenAfterSplash builds the activity, so the splash sees it
        // on this run.
        PreferenceManager.saveBooleanForKey(app, "login", true);
        assertEquals(AfterLoginActivity.class.getName(), screenAfterSplash().getComponent().getClassName());
    }

    @Test
    public void exitClearsTheUsersDataAndFinishes() {
        PreferenceManager.saveBooleanForKey(app, "login", true);
        PreferenceManager.saveBooleanForKey(app, "isVerified", true);
        PreferenceManager.saveStringForKey(app, "userToken", "token-1");

        MainActivity splash = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("exit", true)).setup().get();
        // Five seconds is one more than the splash delay, so a delayed route would already have
        // fired. The null check that follows therefore proves none was queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // True and null are passed as defaults so that only values actually written can pass. A
        // missing "isVerified" or "login" key would read as true and fail. "userToken" must now
        // hold an empty string, not be missing.
        assertFalse(PreferenceManager.getBooleanForKey(app, "isVerified", true));
        assertFalse(PreferenceManager.getBooleanForKey(app, "login", true));
        assertEquals("", PreferenceManager.getStringForKey(app, "userToken", null));
    }
}
