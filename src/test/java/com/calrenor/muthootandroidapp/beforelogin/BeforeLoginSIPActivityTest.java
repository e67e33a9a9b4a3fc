/*
 * Tests the SIP planner reached from the menu of the home screen shown before sign-in. setUp opens
 * the home screen, picks the SIP item and keeps the activity that follows. Each picker field is
 * tapped and Screens.pick then chooses a row by its text; the amount is typed and followed by the
 * keyboard's Done action before the error text is read. A fully filled plan leads to sign-in,
 * while a bad amount or an empty picker shows an error and keeps the button off.
 */
package com.calrenor.muthootandroidapp.beforelogin;

import static com.calrenor.muthootandroidapp.Screens.pick;
import static com.calrenor.muthootandroidapp.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginSIPActivity;
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BeforeLoginSIPActivityTest {

    /**
     * Cast without a check, so setUp fails with ClassCastException if the menu opens some other
     * screen.
     */
    private BeforeLoginSIPActivity plan;

    @Before
    public void setUp() {
        Screens.backend();
        Activity home = Screens.startApp();
        Screens.menu(home, R.id.sip);
        plan = (BeforeLoginSIPActivity) Screens.next();
    }

    private String text(int id) {
        return ((TextView) plan.findViewById(id)).getText().toString();
    }

    private void amount(String value) {
        EditText amount = plan.findViewById(R.id.txt_inputgold);
        type(amount, value);
        // Fires the keyboard's Done action after typing, as a user finishing the field would,
        // before any error text is checked.
        amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void aPlannedSipLeadsToSignIn() {
        amount("1000");
        // Each field opens a picker when tapped; pick then chooses the row showing the given text.
        plan.findViewById(R.id.txt_inputamt).performClick();
        pick(plan, "12 Months");
        plan.findViewById(R.id.txt_dateamt).performClick();
        pick(plan, "5th");
        plan.findViewById(R.id.txt_channelamt).performClick();
        pick(plan, "Net Banking");
        plan.findViewById(R.id.txt_BankNameamt).performClick();
        pick(plan, "State Bank of India");
        plan.findViewById(R.id.txt_amt).performClick();
        pick(plan, "Savings");

        assertEquals("12 Months", text(R.id.txt_inputamt));
        assertEquals("5th", text(R.id.txt_dateamt));
        assertEquals("Net Banking", text(R.id.txt_channelamt));
        assertEquals("State Bank of India", text(R.id.txt_BankNameamt));
        assertEquals("Savings", text(R.id.txt_amt));
        // 1000 is a whole hundred and every picker is set, so the error view stays hidden.
        assertEquals(View.GONE, plan.findViewById(R.id.txt_error).getVisibility());

        plan.findViewById(R.id.txtbtnsip).performClick();
        // getNextStartedActivity also takes the intent off the queue of started activities.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        // The intent carries the extra siplist with the same value, and the planner finishes
        // itself.
        assertEquals("siplist", next.getStringExtra("siplist"));
        assertTrue(plan.isFinishing());
    }

    @Test
    public void theAmountMustBeAWholeHundredAndAPickerClosedWithoutAChoiceIsRequired() {
        amount("250");
        // 250 is not a multiple of 100, and 100.5 is not whole, so both fail with the same
        // message.
        assertEquals("SIP amount should be a multiple of ₹100", text(R.id.txt_error));
        assertFalse(plan.findViewById(R.id.txtbtnsip).isEnabled());
        amount("100.5");
        assertEquals("SIP amount should be a multiple of ₹100", text(R.id.txt_error));
        amount("");
        // An empty amount gives its own message, different from the multiple-of-100 one.
        assertEquals("Required field", text(R.id.txt_error));
        amount("300");
        assertEquals(View.GONE, plan.findViewById(R.id.txt_error).getVisibility());
        // A good amount alone leaves the button off while the pickers are empty.
        assertFalse(plan.findViewById(R.id.txtbtnsip).isEnabled());

        plan.findViewById(R.id.txt_dateamt).performClick();
        // Closing the date sheet without a choice shows the required error in the date field's own
        // view txt_date, separate from txt_error.
        Screens.closeSheets(plan);
        assertEquals("Required field", text(R.id.txt_date));
        assertEquals(View.VISIBLE, plan.findViewById(R.id.txt_date).getVisibility());
    }
}
