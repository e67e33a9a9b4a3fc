/*
 * Edits a signed-in customer's profile across its three tabs, then checks the saved record and
 * what the profile shows when opened again from the account hub. The map from SignedIn.customer is
 * the record the backend updates, so saved fields are read straight from it after submitting. The
 * submit button is on the third tab, and one press saves the changes made on every tab.
 */
package com.calrenor.muthootandroidapp.accountscreen;

import static com.calrenor.muthootandroidapp.Screens.pick;
import static com.calrenor.muthootandroidapp.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.accountscreen.controller.ViewAccountActivity;
import com.calrenor.muthootandroidapp.afterlogin.Dashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ViewAccountActivityTest {

    @Test
    public void theChangesSavedShowOnTheNextView() {
        Screens.backend();
        Map<String, Object> customer = SignedIn.customer();
        ViewAccountActivity screen = SignedIn.shown(SignedIn.open(R.id.ll_viewaccount));
        // The starting city comes from the cityId set on the record by SignedIn.customer.
        assertEquals("Kochi", Dashboard.text(screen, R.id.eselectcity));

        screen.findViewById(R.id.idestateview).performClick();
        pick(screen, "Karnataka");
        // The city list depends on the state, so the state is picked first.
        screen.findViewById(R.id.idECityView).performClick();
        pick(screen, "Bengaluru");
        type(screen.findViewById(R.id.edtidpincode), "560001");
        // tab switches the pager and waits until the tab's view exists before it is clicked.
        SignedIn.tab(screen, 1, R.id.idEPreferredLanguageView);
        screen.findViewById(R.id.idEPreferredLanguageView).performClick();
        // Picking the Hindi entry is saved as the language code hi, as asserted below.
        pick(screen, "हिन्दी");
        screen.findViewById(R.id.idmpgemployeeview).performClick();
        pick(screen, "Yes");
        // The employee code field is filled only after the employee choice is set to Yes.
        type(screen.findViewById(R.id.edtemployeecode), "EMP1001");
        screen.findViewById(R.id.idcompanyname).performClick();
        pick(screen, "Gold Finance Ltd");
        SignedIn.tab(screen, 2, R.id.buttonnomineesubmit);
        type(screen.findViewById(R.id.edtnomineename), "Ravi Menon");
        type(screen.findViewById(R.id.edtnomineecontactnumber), "9123400000");
        screen.findViewById(R.id.buttonnomineesubmit).performClick();
        // Saving is asynchronous; the record's pincode changing marks the save as done, and only
        // then are the other fields read.
        Screens.waitUntil("the saved profile", () -> "560001".equals(customer.get("pincode")));
        assertEquals("31", String.valueOf(customer.get("cityId")));
        assertEquals("hi", customer.get("language"));
        assertEquals("9123400000", customer.get("nomineeContactNumber"));
        assertEquals("Ravi Menon", customer.get("nomineeName"));
        assertNull(customer.get("nomineeRelation"));   // none was given, and none is sent back
        assertEquals("EMP1001", customer.get("userUniqueId"));
        assertEquals("1", String.valueOf(customer.get("companyId")));

        // The app goes back to the account hub, whose row shows the profile again.
        Dashboard.started();
        Activity hub = Screens.next();
        hub.findViewById(R.id.ll_viewaccount).performClick();
        Dashboard.started();
        // A fresh profile screen, loaded from the saved record rather than from the edited one.
        ViewAccountActivity again = SignedIn.shown(Screens.next());
        assertEquals("560001", Dashboard.text(again, R.id.edtidpincode));
        assertEquals("Bengaluru", Dashboard.text(again, R.id.eselectcity));
        SignedIn.tab(again, 1, R.id.edtemployeecode);
        assertEquals("EMP1001", Dashboard.text(again, R.id.edtemployeecode));
        assertEquals("Gold Finance Ltd", Dashboard.text(again, R.id.txtselectcompanyname));
    }
}
