/*
 * Tests the bank-details list together with AddBankActivity and RemoveBankDialog. Before each
 * test, the customer record gets a "banks" list seeded with one HDFC account. The app's requests
 * read and change that list on the Backend, and the tests check it directly. Helpers open the list
 * and wait for a given row count, fill the add form once the IFSC lookup has filled the bank name,
 * and remove a row through the confirm dialog. The tests cover a full add and remove, an unknown
 * IFSC, a duplicate account number and an expired session.
 */
package com.calrenor.muthootandroidapp.accountscreen;

import static com.calrenor.muthootandroidapp.Screens.type;
import static com.calrenor.muthootandroidapp.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.accountscreen.controller.AddBankActivity;
import com.calrenor.muthootandroidapp.accountscreen.controller.MyBankDetailsActivity;
import com.calrenor.muthootandroidapp.accountscreen.controller.RemoveBankDialog;
import com.calrenor.muthootandroidapp.afterlogin.Dashboard;
import com.calrenor.muthootandroidapp.api.model.PreferenceManager;
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MyBankDetailsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Map<String, Object> customer;
    private List<Map<String, Object>> banks;

    @Before
    public void signIn() {
        Screens.backend();
        customer = SignedIn.customer();
        // Concurrent collections are used because the test thread reads the list while requests
        // change it. Maps are copied into ConcurrentHashMap because Map.of results are immutable.
        // The id is a long and isVerified a boolean, so both keep their types in the record.
        banks = new CopyOnWriteArrayList<>(List.of(new ConcurrentHashMap<>(Map.of("id", 90L,
                "accountHolderName", "Asha Menon", "accountNumber", "123456789012", "bankBranch", "Fort, Mumbai",
                "bankName", "HDFC Bank", "ifscCode", "HDFC0000123", "isVerified", true))));
        // Putting the list into the record makes it the bank list the Backend serves and changes.
        customer.put("banks", banks);
    }

    /** Dashboard → my account → bank details; waits for the list of that many rows. */
    private MyBankDetailsActivity openList(int rows) {
        return shown((MyBankDetailsActivity) SignedIn.open(R.id.ll_bankdetails), rows);
    }

    private static MyBankDetailsActivity shown(MyBankDetailsActivity screen, int rows) {
        RecyclerView list = screen.findViewById(R.id.recycler_bankdetails);
        // The wait ends when the adapter exists and holds exactly rows items. A refresh that
        // brings back any other count keeps it waiting until the timeout.
        waitUntil("the banks", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return screen;
    }

    private static String rowText(MyBankDetailsActivity screen, int position, int id) {
        // rowAt measures and lays out the list at 1080×1920 first, because no layout pass has run
        // here, so row views would otherwise not exist.
        return ((TextView) Screens.rowAt(screen.findViewById(R.id.recycler_bankdetails), position).findViewById(id)).getText().toString();
    }

    private static AddBankActivity openAdd(MyBankDetailsActivity list) {
        list.findViewById(R.id.btn_addbank).performClick();
        return (AddBankActivity) Screens.next();
    }

    private static void fill(AddBankActivity add, String ifsc, String bankName, String number) {
        type(add.findViewById(R.id.editIfsccode), ifsc);
        // Typing the IFSC starts a lookup that fills the bank name, and later the branch. The rest
        // of the form waits until the name matches, so the lookup's result cannot overwrite it
        // halfway through. For example, SBIN0001234 yields State Bank of India.
        waitUntil("the IFSC lookup", () -> bankName.equals(field(add, R.id.editbankname)));
        type(add.findViewById(R.id.editacName), "Asha Menon");
        type(add.findViewById(R.id.editACNumber), number);
        // The same number goes into both fields, so the confirmation check passes.
        type(add.findViewById(R.id.editConfimACNumber), number);
        add.findViewById(R.id.textViewcontinue).performClick();
    }

    private static String field(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    private static void remove(MyBankDetailsActivity screen, int position) {
        Screens.rowAt(screen.findViewById(R.id.recycler_bankdetails), position).findViewById(R.id.btnRemove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // RemoveBankDialog is found by the tag "tag" only after the idle call has committed its
        // transaction.
        RemoveBankDialog dialog = (RemoveBankDialog) screen.getSupportFragmentManager().findFragmentByTag("tag");
        dialog.requireView().findViewById(R.id.btn_yes).performClick();
    }

    @Test
    public void listsAddsAndRemovesABank() {
        MyBankDetailsActivity list = openList(1);
        assertEquals("HDFC Bank", rowText(list, 0, R.id.tvvaliebankname));
        assertEquals("123456789012", rowText(list, 0, R.id.tvvalueaccnumber));

        fill(openAdd(list), "SBIN0001234", "State Bank of India", "5566778899");
        // After a successful save, the app starts MyBankDetailsActivity again, not the earlier
        // screen.
        assertEquals(MyBankDetailsActivity.class.getName(), Dashboard.started().getComponent().getClassName());
        assertEquals("Bank details added", ShadowToast.getTextOfLatestToast());
        // The new entry is appended at index 1, and its branch is the one the SBIN0001234 lookup
        // returned.
        assertEquals("Shivajinagar, Pune", banks.get(1).get("bankBranch"));
        // The restarted list must show both the seeded bank and the new one.
        list = shown((MyBankDetailsActivity) Screens.next(), 2);
        assertEquals("5566778899", rowText(list, 1, R.id.tvvalueaccnumber));

        remove(list, 1);
        // The same screen refreshes in place after removal, and waiting for one row confirms the
        // list was reloaded.
        shown(list, 1);
        assertEquals("Bank details removed", ShadowToast.getTextOfLatestToast());
        assertEquals("123456789012", banks.get(0).get("accountNumber"));
        // The dialog must be dismissed once the removal has finished.
        assertNull(list.getSupportFragmentManager().findFragmentByTag("tag"));
    }

    @Test
    public void anUnknownIfscClearsTheBankAndSendsNothing() {
        AddBankActivity add = openAdd(openList(1));
        type(add.findViewById(R.id.editIfsccode), "SBIN0001234");
        waitUntil("the IFSC lookup", () -> "State Bank of India".equals(field(add, R.id.editbankname)));
        // A second IFSC replaces the first. The lookup's refusal must clear both the bank name and
        // the branch that the earlier lookup filled.
        type(add.findViewById(R.id.editIfsccode), "ABCD0123456");
        waitUntil("the refusal", () -> field(add, R.id.editbankname).isEmpty() && field(add, R.id.editbranchname).isEmpty());
        add.findViewById(R.id.textViewcontinue).performClick();
        // With an empty bank name, continue is refused on the screen: the activity stays open and
        // nothing is added.
        assertFalse(add.isFinishing());
        assertEquals(1, banks.size());
    }

    @Test
    public void aSavedAccountNumberIsRefused() {
        AddBankActivity add = openAdd(openList(1));
        // The account number repeats the seeded entry's, so the save is refused even though the
        // bank and IFSC differ.
        fill(add, "ICIC0000456", "ICICI Bank", "123456789012");
        assertEquals("Please don't add duplicate bank details", ShadowToast.getTextOfLatestToast());
        assertEquals(1, banks.size());
    }

    @Test
    public void aRemovalWithAnExpiredSessionSignsOut() {
        MyBankDetailsActivity list = openList(1);
        // Only the stored token is replaced, so the next request carries "expired". The removal
        // then signs out to BeforeLoginActivity, clears the "login" flag and keeps the bank.
        PreferenceManager.saveStringForKey(app, "userToken", "expired");
        remove(list, 0);
        assertEquals(BeforeLoginActivity.class.getName(), Dashboard.started().getComponent().getClassName());
        assertFalse(PreferenceManager.getBooleanForKey(app, "login", false));
        assertEquals(1, banks.size());
    }
}
