/*
 * Tests the refer-and-earn screen: copying and sharing the customer's referral code, inviting a
 * contact by SMS, and the credit history after a referred customer buys. The nested AddressBook
 * provider is registered under the contacts authority, so the contact picker reads two fixed phone
 * rows from it. Before each test the backend is reset and the signed-in customer's id is kept,
 * because the screen shows that id as the referral code. The second test registers a friend who
 * gives the code in lower case, then checks the credit on the screen and in the detail screen.
 */
package com.calrenor.muthootandroidapp.accountscreen;

import static com.calrenor.muthootandroidapp.afterlogin.Dashboard.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;


import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.accountscreen.controller.ReferAndEarnActivity;
import com.calrenor.muthootandroidapp.afterlogin.Dashboard;
import com.calrenor.muthootandroidapp.contactscreen.controller.ContactListBottomUpFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

import standin.Accounts;
import standin.Referrals;
import standin.Trading;

@RunWith(RobolectricTestRunner.class)
public class ReferAndEarnTest {

    /** The device's contacts provider, listing two contacts' phone numbers. */
    public static class AddressBook extends ContentProvider {
        /**
         * Answers every query with the same two rows, whatever the selection or sort order asked
         * for.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection as its columns, so each row is built in
            // that column order.
            MatrixCursor phones = new MatrixCursor(projection);
            for (Map<String, Object> phone : Arrays.asList(
                    Map.<String, Object>of(Phone._ID, 7, Phone.CONTACT_ID, 3, Phone.DISPLAY_NAME, "Meera Pillai", Phone.NUMBER, "+91 94470-12345"),
                    Map.<String, Object>of(Phone._ID, 8, Phone.CONTACT_ID, 4, Phone.DISPLAY_NAME, "Ravi Kumar", Phone.NUMBER, "98950 67890"))) {
                // Each value is looked up by column name; a column the map lacks gives null, since
                // Map.get returns null for a missing key.
                phones.addRow(Arrays.stream(projection).map(phone::get).toArray());
            }
            return phones;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as ready; insert, delete and update change
            // nothing.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The signed-in customer's id, which the screen shows as the referral code.
     */
    private String code;

    @Before
    public void signIn() {
        Screens.backend();
        code = (String) SignedIn.customer().get("customerId");
    }

    @Test
    public void shareTheCodeAndInviteAContactBySms() {
        ReferAndEarnActivity refer = (ReferAndEarnActivity) SignedIn.open(R.id.ll_referandearn);
        // The code arrives from the backend, so the test waits until the label matches the id.
        Screens.waitUntil("the code", () -> code.equals(text(refer, R.id.txtreferalcode)));
        refer.findViewById(R.id.img_copytext).performClick();
        ClipboardManager clipboard = (ClipboardManager) refer.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        refer.findViewById(R.id.img_share).performClick();
        Intent share = Dashboard.started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(code));
        // Sharing also records an invite under this customer on the backend.
        assertEquals(code, Referrals.invites().get(0).get("customerId"));
        // Takes the share intent off Robolectric's queue of started activities, so the next intent
        // read is the SMS one.
        shadowOf(app).getNextStartedActivity();

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The provider is registered after the permission is granted and before the invite tap, so
        // the contact list reads these two rows.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        refer.findViewById(R.id.img_invitefriends).performClick();
        // Screens.pick selects the second contact by its name.
        Screens.pick(refer, "Ravi Kumar");
        refer.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ContactListBottomUpFragment)
                .findFirst().get().requireView().findViewById(R.id.doneButton).performClick();
        Intent sms = Dashboard.started();
        // The chosen contact's number, stored with a space, comes through with the space removed
        // as smsto:9895067890.
        assertEquals("smsto:9895067890", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains(code));
    }

    @Test
    public void creditHistoryShowsAReferredCustomersCredit() {
        String friend = Accounts.register("9895067890", "ravi@mail.example", "Ravi1234");
        // The friend gives the customer's id in lower case, and the credit is still expected to
        // appear, so the code must match without regard to case.
        Accounts.find(friend).putAll(Map.of("name", "Ravi Kumar", "referralCodeReceivedFrom", "Existing Customer",
                "customerReferralCode", code.toLowerCase()));
        // Per the wait below, the friend's 0.5 g purchase earns the customer 0.1 g.
        Trading.bought(friend, 0.5, 3000);
        ReferAndEarnActivity refer = Screens.start(ReferAndEarnActivity.class, new Intent(app, ReferAndEarnActivity.class));
        Screens.waitUntil("the credit", () -> "0.1 gm".equals(text(refer, R.id.txt_gramsearned)));

        refer.findViewById(R.id.btnreferredcreditdetails).performClick();
        Activity history = Screens.next();
        // tapRow opens the history row found by the friend's name.
        Dashboard.tapRow(history.findViewById(R.id.rv_referaldetails), "Ravi Kumar");
        Activity detail = Screens.next();
        assertEquals("Referred credit details", text(detail, R.id.titleTextView));
        assertEquals("Ravi Kumar", text(detail, R.id.tvValueCustomerName));
        assertEquals("0.1", text(detail, R.id.tvValueCreditEarned));
    }
}
