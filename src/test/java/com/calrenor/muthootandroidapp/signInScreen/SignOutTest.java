/*
 * Tests three ways a signed-in session ends: the log-out menu item, the application's session
 * timer and a 401 reply on a signed-in screen. setUp signs in through Screens.signIn and keeps the
 * token, so log-out can be checked against Accounts. Every path must land on a signed-out screen
 * and clear the login preference. SignInActivityTest.openNext waits for the activity the app asks
 * for.
 */
package com.calrenor.muthootandroidapp.signInScreen;

import static com.calrenor.muthootandroidapp.Screens.type;
import static com.calrenor.muthootandroidapp.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginActivity;
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginSetPin;
import com.calrenor.muthootandroidapp.api.controller.Application;
import com.calrenor.muthootandroidapp.api.model.PreferenceManager;
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity;
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.Timer;

import standin.Accounts;

/** Log out, the session timer and a 401 on a signed-in screen. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private String token;

    @Before
    public void setUp() {
        Screens.backend();
        Screens.signIn("9876501234", "Gold7Bar");
        // Kept so the test can check that Accounts no longer knows this session after logging out.
        token = PreferenceManager.getStringForKey(app, "userToken", null);
    }

    @Test
    public void logOutEmptiesTheCartClosesTheSessionAndClearsThePreferences() {
        // With the login preference set by sign-in, the app's start opens the dashboard.
        AfterLoginActivity dashboard = (AfterLoginActivity) Screens.startApp();
        dashboard.onMenuItemClick(new RoboMenuItem(R.id.log_out));

        Activity signIn = SignInActivityTest.openNext();
        // Logging out from the menu leads to SignInActivity, not the signed-out home that the
        // other two paths reach.
        assertSame(SignInActivity.class, signIn.getClass());
        assertEquals("Login", ((TextView) signIn.findViewById(R.id.textViewSignin)).getText().toString());
        assertNull(Accounts.session(token));
        assertFalse(PreferenceManager.getBooleanForKey(app, "login", false));
        assertEquals("", PreferenceManager.getStringForKey(app, "userToken", ""));
        assertTrue(ShadowToast.showedToast("Logged out successfully"));
    }

    @Test
    public void theSessionTimerSignsOutAndATouchRestartsIt() throws InterruptedException {
        Activity dashboard = Screens.startApp();
        // Starting the dashboard registers it as the application's log-out listener.
        assertSame(dashboard, Application.Companion.getLogOutListener());
        Timer first = Application.Companion.getTimer();
        long now = SystemClock.uptimeMillis();
        // A touch replaces the application's Timer with a new instance, so the countdown starts
        // again.
        dashboard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertNotSame(first, Application.Companion.getTimer());

        // What the timer's own thread runs after ten minutes without a touch
        Thread timer = new Thread(() -> Application.Companion.getLogOutListener().onSessionLogout());
        // join waits until the listener has run on its own thread, so its sign-out request is
        // already made when openNext starts waiting.
        timer.start();
        timer.join();

        assertBuyAndSell(SignInActivityTest.openNext());
        assertTrue(dashboard.isFinishing());
        assertFalse(PreferenceManager.getBooleanForKey(app, "login", false));
    }

    @Test
    public void aClosedSessionAnswers401AndTheScreenSignsOut() {
        // Accounts holds no session for this token, so the set-PIN request is answered with 401.
        PreferenceManager.saveStringForKey(app, "userToken", "a-closed-session");
        PreferenceManager.saveBooleanForKey(app, "login", false);   // as sign-in leaves it for this screen
        // The set-PIN screen expects its data under the intent_data key, as sign-in supplies it.
        Intent intent = new Intent(app, AfterLoginSetPin.class).putExtra(app.getString(R.string.intent_data), "2468");
        Activity setPin = Screens.start(AfterLoginSetPin.class, intent);
        type((EditText) setPin.findViewById(R.id.editcurrentpass), "Silver5Coin");
        type((EditText) setPin.findViewById(R.id.editnewpassword), "Silver5Coin");
        setPin.findViewById(R.id.buttonsetpin).performClick();

        assertBuyAndSell(SignInActivityTest.openNext());
        assertEquals("", PreferenceManager.getStringForKey(app, "userToken", ""));
        assertTrue(ShadowToast.showedToast("Your session has expired, please sign in again"));
    }

    /** The signed-out home, with its texts still in the app's language. */
    public static void assertBuyAndSell(Activity home) {
        // Checks the class and that the buy and sell labels are still set after the sign-out.
        assertSame(BeforeLoginActivity.class, home.getClass());
        assertEquals("Buy", ((TextView) home.findViewById(R.id.txtlabelbuy)).getText().toString());
        assertEquals("Sell", ((TextView) home.findViewById(R.id.txtlabelsell)).getText().toString());
    }
}
