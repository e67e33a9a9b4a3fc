/*
 * Tests the "write to us" contact form, reached from the home screen's menu through the contact
 * page. openForm stores the form activity in a field that fill and showsError then work on. fill
 * ticks the consent box, types name, e-mail, phone and message, and picks a state before a city,
 * which is the order the form needs, since choosing a city asks for a state first. The tests check
 * that a sent message reaches Contact with its fields, that field checks show error borders and
 * toasts, and that changing the state or unticking consent takes the submit listener away.
 */
package com.calrenor.muthootandroidapp.helpsection;

import static com.calrenor.muthootandroidapp.Screens.pick;
import static com.calrenor.muthootandroidapp.Screens.type;
import static com.calrenor.muthootandroidapp.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity;
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity;
import com.calrenor.muthootandroidapp.helpsection.controller.WriteToUsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.Contact;

@RunWith(RobolectricTestRunner.class)
public class WriteToUsActivityTest {

    /**
     * Set by openForm, which every test calls before it touches the form.
     */
    private WriteToUsActivity form;

    @Before
    public void setUp() {
        Screens.backend();
    }

    /** From the home screen's menu to the contact page, then on to "write to us". */
    private void openForm() {
        Activity home = Screens.startApp();
        Screens.menu(home, R.id.contact_us);
        Activity contact = Screens.next();
        assertTrue(contact instanceof ContactActivity);
        assertEquals("Contact us", ((TextView) contact.findViewById(R.id.titleTextView)).getText().toString());
        // The forward icon on the contact page opens the form.
        contact.findViewById(R.id.tvlabelforwardIcon).performClick();
        form = (WriteToUsActivity) Screens.next();
    }

    private void fill(String phone, String message) {
        ((CheckBox) form.findViewById(R.id.checkbox_accept)).setChecked(true);
        type(form.findViewById(R.id.editname), "Asha Menon");
        type(form.findViewById(R.id.editemail), "asha@mail.example");
        type(form.findViewById(R.id.editphonenumber), phone);
        // Tapping a picker view opens a chooser, and pick selects its entry by text.
        form.findViewById(R.id.stateView).performClick();
        pick(form, "Kerala");
        form.findViewById(R.id.cityView).performClick();
        pick(form, "Kochi");
        type(form.findViewById(R.id.edtmessage), message);
    }

    /** Whether the field wears the error border (drawables of one resource share their constant state). */
    private boolean showsError(int viewId) {
        // Compares constant states by reference; drawables inflated from the same resource share
        // one, so equality means the error border is showing.
        return form.findViewById(viewId).getBackground().getConstantState()
                == ContextCompat.getDrawable(form, R.drawable.border_rounded_error).getConstantState();
    }

    @Test
    public void aMessageReachesUs() {
        openForm();
        fill("9876543210", "Where is the nearest branch?");
        form.findViewById(R.id.llsubmit).performClick();

        // Submission completes asynchronously, so waitUntil polls for the thank-you toast before
        // the return to BeforeLoginActivity is checked.
        waitUntil("the reply", () -> "Thank you, we have received your message".equals(ShadowToast.getTextOfLatestToast()));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BeforeLoginActivity.class.getName(), next.getComponent().getClassName());
        // Exactly one message must arrive, carrying the fields that fill typed and picked.
        assertEquals(1, Contact.messages().size());
        Map<String, Object> sent = Contact.messages().get(0);
        assertEquals("Asha Menon", sent.get("customerName"));
        assertEquals("Kerala", sent.get("state"));
        assertEquals("Kochi", sent.get("city"));
        assertEquals("Where is the nearest branch?", sent.get("message"));
    }

    @Test
    public void theFieldChecksStopTheForm() {
        openForm();
        // No state is picked yet, so the city tap is refused with a toast.
        form.findViewById(R.id.cityView).performClick();
        assertEquals("Select state first", ShadowToast.getTextOfLatestToast());

        // The button lets a +91 number through; the check on submit wants ten digits.
        fill("+91 9876543210", "Hi there");
        form.findViewById(R.id.llsubmit).performClick();
        // Only the phone field fails its check, so only it wears the error border.
        assertTrue(showsError(R.id.phoneView));
        assertFalse(showsError(R.id.emailView));

        type(form.findViewById(R.id.editphonenumber), "9876543210");
        form.findViewById(R.id.llsubmit).performClick();
        // With a ten-digit phone, the next check to fail is the message: "Hi there" has 8
        // characters, one short of the 9 required.
        assertEquals("Please enter at least 9 characters", ShadowToast.getTextOfLatestToast());

        // An e-mail the button refuses leaves it without a listener.
        type(form.findViewById(R.id.editemail), "asha@");
        type(form.findViewById(R.id.edtmessage), "Where is the nearest branch?");
        // Without a listener the submit can't fire, which is why no message was sent.
        assertFalse(form.findViewById(R.id.llsubmit).hasOnClickListeners());
        assertEquals(0, Contact.messages().size());
    }

    @Test
    public void anotherStateClearsTheCityAndUntickingTheConsentStopsTheForm() {
        openForm();
        fill("9876543210", "Where is the nearest branch?");
        form.findViewById(R.id.stateView).performClick();
        pick(form, "Maharashtra");
        // Another state empties the city and takes the submit listener away until a city is picked
        // again.
        assertEquals("", ((TextView) form.findViewById(R.id.txtselectcity)).getText().toString());
        assertFalse(form.findViewById(R.id.llsubmit).hasOnClickListeners());

        form.findViewById(R.id.cityView).performClick();
        pick(form, "Mumbai");
        assertTrue(form.findViewById(R.id.llsubmit).hasOnClickListeners());
        ((CheckBox) form.findViewById(R.id.checkbox_accept)).setChecked(false);
        assertFalse(form.findViewById(R.id.llsubmit).hasOnClickListeners());
        assertEquals(0, Contact.messages().size());
    }
}
