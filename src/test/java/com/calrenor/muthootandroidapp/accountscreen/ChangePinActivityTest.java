/*
 * Tests ChangePinActivity, opened from the account hub, for a fresh signed-in customer. A matching
 * new PIN and confirmation stores the new "mpin" in the customer record, finishes the screen and
 * shows a toast. A confirmation that differs shows the inline error and leaves the stored PIN as
 * it was.
 */
package com.calrenor.muthootandroidapp.accountscreen;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.accountscreen.controller.ChangePinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChangePinActivityTest {

    private Map<String, Object> customer;
    private ChangePinActivity screen;

    @Before
    public void open() {
        Screens.backend();
        customer = SignedIn.customer();
        screen = (ChangePinActivity) SignedIn.open(R.id.ll_changepin);
    }

    private void fill(String current, String next, String confirm) {
        Screens.type((EditText) screen.findViewById(R.id.editcurrentpass), current);
        Screens.type((EditText) screen.findViewById(R.id.editnewpassword), next);
        Screens.type((EditText) screen.findViewById(R.id.editconfirmnewpassword), confirm);
        // Focus moves back off the confirmation field before the tap, as it does when a user
        // leaves that field.
        screen.findViewById(R.id.editcurrentpass).requestFocus();
        screen.findViewById(R.id.txtbtnsetpin).performClick();
    }

    @Test
    public void changesThePin() {
        fill(SignedIn.PIN, "Pqr7Stu", "Pqr7Stu");
        // Both conditions must hold together: the record holds the new PIN and the screen has
        // closed.
        Screens.waitUntil("the PIN change", () -> "Pqr7Stu".equals(customer.get("mpin")) && screen.isFinishing());
        assertEquals("PIN changed successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aConfirmationThatDiffersSendsNothing() {
        fill(SignedIn.PIN, "Pqr7Stu", "Pqr7Stv");
        assertEquals("Confirm PIN does not match",
                ((TextView) screen.findViewById(R.id.validationconfirmpassword)).getText().toString());
        // Read straight after the click with no waiting. The mismatch is refused on the screen, so
        // the record still holds the original PIN.
        assertEquals(SignedIn.PIN, customer.get("mpin"));
    }
}
