/*
 * Tests signing in from the app's start. setUp registers a customer with MOBILE and PIN. The
 * static helpers open the sign-in screen through the home menu and type the identifier. They wait
 * for the check-user reply to show the PIN row and then type the PIN. Outcomes are read from the
 * next started intent, the preferences, the Accounts session and the toasts shown. SignOutTest
 * reuses openNext, so these helpers are static.
 */
package com.calrenor.muthootandroidapp.signInScreen;

import static com.calrenor.muthootandroidapp.Screens.type;
import static com.calrenor.muthootandroidapp.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginActivity;
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginSetPin;
import com.calrenor.muthootandroidapp.api.model.PreferenceManager;
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity;
import com.calrenor.muthootandroidapp.sellgold.controller.SellGoldActivity;
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    /**
     * The mobile and PIN that setUp registers; other tests type these to sign in.
     */
    static final String MOBILE = "9876501234";
    static final String PIN = "Gold7Bar";

    /**
     * The ID Accounts.register returned, compared with the session that the stored token maps to.
     */
    private String customerId;

    @Before
    public void setUp() {
        Screens.backend();
        customerId = Accounts.register(MOBILE, "asha@mail.example", PIN);
    }

    /** The app's start, then the home screen's log_in menu item. */
    public static Activity openSignIn() {
        BeforeLoginActivity home = (BeforeLoginActivity) Screens.startApp();
        // Calls the menu handler directly with a fake item instead of opening the menu.
        home.onMenuItemClick(new RoboMenuItem(R.id.log_in));
        return Screens.next();
    }

    /** Types the identifier, lets check-user open the PIN row, then types the PIN and signs in. */
    public static void signIn(Activity screen, String id, String pin) {
        type(screen.findViewById(R.id.editEmailID), id);
        screen.findViewById(R.id.textViewSigninBtn).performClick();
        // The PIN row appears only after check-user answers for a known customer; an unknown one
        // leaves it GONE.
        waitUntil("the PIN row", () -> screen.findViewById(R.id.pinview).getVisibility() == View.VISIBLE);
        enterPin(screen, pin);
    }

    /**
     * Retypes the PIN and signs in without checking the user again, so repeat attempts stay on the
     * same screen.
     */
    static void enterPin(Activity screen, String pin) {
        type(screen.findViewById(R.id.editpin), pin);
        screen.findViewById(R.id.textViewSigninBtn).performClick();
    }

    /** The screen the app asked for next, once the requests are answered. */
    public static Intent nextScreen() {
        waitUntil("the next screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the screen the app asked for next, once the requests are answered. */
    public static Activity openNext() {
        // Peek keeps the intent queued for Screens.next(), which starts it and returns the
        // activity.
        waitUntil("the next screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return Screens.next();
    }

    private static void waitForToast(String text) {
        // showedToast matches any toast shown since the last reset, not only the latest one.
        waitUntil("toast " + text, () -> ShadowToast.showedToast(text));
    }

    @Test
    public void signsInWithMobileAndPinAndOpensTheDashboard() {
        signIn(openSignIn(), MOBILE, PIN);

        assertEquals(AfterLoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        Context app = RuntimeEnvironment.getApplication();
        // The token saved in preferences maps back to this customer's session in Accounts.
        assertEquals(customerId, Accounts.session(PreferenceManager.getStringForKey(app, "userToken", "")));
        assertTrue(PreferenceManager.getBooleanForKey(app, "login", false));
        // The language preference is stored as text containing a "signIn" key.
        assertTrue(PreferenceManager.getStringForKey(app, "currentlanguage", "").contains("\"signIn\""));
        assertTrue(ShadowToast.showedToast("Signed in successfully"));
    }

    @Test
    public void quickSellSignsInToTheSellScreen() {
        Activity home = Screens.startApp();
        waitUntil("the rate", () -> ((TextView) home.findViewById(R.id.txtlabel_line12)).getText().toString().startsWith("6000.0"));
        ((CompoundButton) home.findViewById(R.id.btnswitch)).setChecked(true);
        type(home.findViewById(R.id.txt_inputgold), "1");
        home.findViewById(R.id.textQuickBuy).performClick();

        // The identifier typed is the customer ID without its first character.
        signIn(Screens.next(), customerId.substring(1), PIN);

        assertEquals(SellGoldActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void aWeakPinMustBeReplacedBeforeTheDashboard() {
        // A second customer whose PIN is four digits, which sign-in sends to AfterLoginSetPin
        // before the dashboard.
        String weak = Accounts.register("9876505678", "ravi@mail.example", "2468");
        signIn(openSignIn(), "9876505678", "2468");

        Activity setPin = openNext();
        assertTrue(setPin instanceof AfterLoginSetPin);
        type((EditText) setPin.findViewById(R.id.editcurrentpass), "Silver5Coin");
        type((EditText) setPin.findViewById(R.id.editnewpassword), "Silver5Coin");
        setPin.findViewById(R.id.buttonsetpin).performClick();

        assertEquals(AfterLoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        // Saving the new PIN finishes the set-PIN screen as the dashboard starts, and Accounts
        // stores the new PIN.
        assertTrue(setPin.isFinishing());
        assertEquals("Silver5Coin", Accounts.find(weak).get("mpin"));
        assertTrue(ShadowToast.showedToast("PIN changed successfully"));
    }

    @Test
    public void eachWrongPinCountsDownUntilTheCustomerIsBlocked() {
        Activity screen = openSignIn();
        signIn(screen, MOBILE, "Gold7Baz");
        // Each wrong PIN lowers the count: 2, then 1, and the third blocks the account and sets
        // its locked flag.
        waitForToast("Wrong PIN: 2 attempts left before your account is blocked");
        enterPin(screen, "Gold8Bar");
        waitForToast("Wrong PIN: 1 attempts left before your account is blocked");
        enterPin(screen, "Gold9Bar");
        String blocked = "Your account is blocked after too many wrong PINs: reset it with Forgot PIN";
        waitForToast(blocked);
        assertEquals(true, Accounts.find(customerId).get("locked"));

        // Clearing the recorded toasts means the next wait passes only on a newly shown block
        // message. This proves that even the correct PIN is refused once the account is locked.
        ShadowToast.reset();
        enterPin(screen, PIN);
        waitForToast(blocked);
        assertNull(shadowOf(screen.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anUnknownCustomerGetsNoPinRow() {
        Activity screen = openSignIn();
        // A mobile number that was never registered.
        type(screen.findViewById(R.id.editEmailID), "9000000001");
        screen.findViewById(R.id.textViewSigninBtn).performClick();

        waitForToast("No customer with this ID, mobile number or email ID");
        assertEquals(View.GONE, screen.findViewById(R.id.pinview).getVisibility());
    }
}
