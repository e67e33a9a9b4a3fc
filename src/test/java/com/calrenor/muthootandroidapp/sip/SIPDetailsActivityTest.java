/*
 * Tests the SIP list screen under Robolectric against the in-process backend. Each test opens SIPs
 * through Sips, starts SIPDetailsActivity, lays out its RecyclerView with SipScreens.rows and
 * reads the row texts. The cancel tests tap a row's cancel and confirm in the CancelSIPDialog
 * fragment, then wait for the reloaded list, a toast or a sign-out. SIPs have to be opened before
 * details() is called, so that the list fetched at start already holds them.
 */
package com.calrenor.muthootandroidapp.sip;

import static com.calrenor.muthootandroidapp.sip.SipScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.api.model.PreferenceManager;
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity;
import com.calrenor.muthootandroidapp.sip.controller.CancelSIPDialog;
import com.calrenor.muthootandroidapp.sip.controller.SIPDetailsActivity;
import com.calrenor.muthootandroidapp.sip.controller.SIPPaymentListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import standin.Accounts;
import standin.Sips;

@RunWith(RobolectricTestRunner.class)
public class SIPDetailsActivityTest {

    /**
     * Two-digit day, short month name and four-digit year, which is how the rows print start,
     * expiry and payment dates.
     */
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy");
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * A second customer whose SIPs must neither be listed nor be cancellable from customerId's
     * session.
     */
    private String other;
    private String customerId;

    @Before
    public void setUp() {
        Screens.backend();
        // The order matters: the app's preferences keep the last sign-in, so signing in customerId
        // second leaves the screens acting as customerId.
        other = SipScreens.signIn("9847099999");
        customerId = SipScreens.signIn("9847054321");
    }

    /**
     * Starts the screen and blocks until the adapter is set, that is, until the SIP list call has
     * answered; rows read before that would be empty.
     */
    private SIPDetailsActivity details() {
        SIPDetailsActivity details = Screens.start(SIPDetailsActivity.class, new Intent(app, SIPDetailsActivity.class));
        Screens.waitUntil("the SIP list", () -> list(details).getAdapter() != null);
        return details;
    }

    private static RecyclerView list(SIPDetailsActivity details) {
        return details.findViewById(R.id.rv_sipdetails);
    }

    /**
     * Fails with a cast or null error if the id is not a TextView in that view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps "yes, proceed" on the open cancel dialog. */
    private static void yes(SIPDetailsActivity details) {
        // Runs the queued main-thread work so the dialog fragment is added and its view exists
        // before the fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment dialog : details.getSupportFragmentManager().getFragments()) {
            if (dialog instanceof CancelSIPDialog) {
                dialog.getView().findViewById(R.id.buttonVerify_Sip).performClick();
            }
        }
    }

    @Test
    public void mySipsAreListedAndNoOneElses() {
        // Three SIPs, of which the middle one belongs to the other customer.
        Map<String, Object> first = Sips.open(customerId, 1000, 12, 5);
        Sips.open(other, 3000, 6, 1);
        Sips.open(customerId, 2500, 24, 10);

        List<View> rows = rows(list(details()));
        // Only customerId's two SIPs, in the order they were opened; the 3000 one is absent.
        assertEquals(2, rows.size());
        View row = rows.get(0);
        assertEquals(first.get("sipId"), text(row, R.id.tvValueSIPCode));
        assertEquals("1000", text(row, R.id.tvValueMonthlyAmt));
        assertEquals("12", text(row, R.id.tvValueTenurePeriod));
        assertEquals(((LocalDate) first.get("start")).format(SHOWN), text(row, R.id.tvValuePaymentDate));
        assertEquals(((LocalDate) first.get("expiry")).format(SHOWN), text(row, R.id.tvPaymentEndDate));
        assertEquals("Active", text(row, R.id.tvValueStatus));
        // An active SIP shows its view-details and cancel links.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_viewdetails_cancel).getVisibility());
        assertEquals("2500", text(rows.get(1), R.id.tvValueMonthlyAmt));
    }

    @Test
    public void oneSipShowsItsTotalsAndPayments() {
        Map<String, Object> sip = Sips.open(customerId, 1000, 12, 5);
        // Two debits on a 12-month SIP should give 2 paid, 12 − 2 = 10 pending and 0 failed.
        Map<String, Object> paid = Sips.debit((Integer) sip.get("id"));
        Sips.debit((Integer) sip.get("id"));

        SIPDetailsActivity details = details();
        rows(list(details)).get(0).findViewById(R.id.label_viewdetails_).performClick();
        // Tapping view details starts SIPPaymentListActivity; Screens.next() then gives that
        // started activity.
        Screens.waitUntil("the SIP's details", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        SIPPaymentListActivity payments = (SIPPaymentListActivity) Screens.next();
        RecyclerView list = payments.findViewById(R.id.rv_sipdetaillist);
        Screens.waitUntil("the payments", () -> list.getAdapter() != null);

        View screen = payments.getWindow().getDecorView();
        assertEquals(sip.get("sipId"), text(screen, R.id.value_sipid));
        assertEquals("2|10|0", text(screen, R.id.value_paidsip) + "|" + text(screen, R.id.value_pendingsip) + "|" + text(screen, R.id.value_failedsip));
        // 2 debits × 1000 = 2000.0.
        assertEquals("2000.0", text(screen, R.id.value_totalpaidamt));
        // Each debit credits 0.1618 g, so two credit 0.3236, which must also match the gold on the
        // customer's account.
        assertEquals("0.3236", text(screen, R.id.value_totalgoldbalance));
        assertEquals(((LocalDate) sip.get("start")).format(SHOWN), text(screen, R.id.value_startingpaymentdate));
        List<View> rows = rows(list);
        assertEquals(2, rows.size());
        assertEquals(paid.get("paymentId"), text(rows.get(0), R.id.tvValueSIPTransactionID));
        assertEquals("1000.0", text(rows.get(0), R.id.tvValueAmt));
        assertEquals("0.1618", text(rows.get(0), R.id.tvValueGoldCredited));
        // Today's date in the Asia/Kolkata zone, so the expected date does not depend on the
        // machine's zone.
        assertEquals(LocalDate.now(ZoneId.of("Asia/Kolkata")).format(SHOWN), text(rows.get(0), R.id.tvValuePaymentDate));
        assertEquals(0.3236, ((Number) Accounts.find(customerId).get("gold")).doubleValue(), 1e-9);
    }

    @Test
    public void aCancelledSipIsListedAsCancelled() {
        Map<String, Object> sip = Sips.open(customerId, 1000, 12, 5);
        SIPDetailsActivity details = details();
        rows(list(details)).get(0).findViewById(R.id.label_cancel).performClick();
        yes(details);

        // The list is fetched again after the cancel; this waits until the one row reads
        // Cancelled.
        Screens.waitUntil("the list again", () -> rows(list(details)).size() == 1
                && "Cancelled".equals(text(rows(list(details)).get(0), R.id.tvValueStatus)));
        // The backend changes the SIP's map in place, so the test's own reference sees the new
        // status.
        assertEquals("Cancelled", sip.get("status"));
        // The success popup is whichever shown dialog has a tv_close text.
        TextView popup = ShadowDialog.getShownDialogs().stream().map(shown -> (TextView) shown.findViewById(R.id.tv_close))
                .filter(text -> text != null).findFirst().get();
        assertEquals("SIP cancelled successfully", popup.getText().toString());
        // A cancelled SIP no longer offers view details or cancel.
        assertEquals(View.GONE, rows(list(details)).get(0).findViewById(R.id.ll_viewdetails_cancel).getVisibility());
    }

    @Test
    public void anotherCustomersSipIsNotCancelledAndALapsedSessionSignsOut() {
        Map<String, Object> mine = Sips.open(customerId, 1000, 12, 5);
        Map<String, Object> theirs = Sips.open(other, 3000, 6, 1);
        SIPDetailsActivity details = details();
        // A row's cancel, carrying another customer's SIP id.
        details.OnClickSIP(0, String.valueOf(theirs.get("id")), false);
        // The backend refuses the other customer's SIP; the app shows its connectivity message,
        // and that SIP stays Active.
        yes(details);
        Screens.waitUntil("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please check your internet connectivity", ShadowToast.getTextOfLatestToast());
        assertEquals("Active", theirs.get("status"));

        // A token the backend never issued, so the next call is answered 401.
        PreferenceManager.saveStringForKey(app, "userToken", "lapsed");
        rows(list(details)).get(0).findViewById(R.id.label_cancel).performClick();
        yes(details);
        // On the 401 the app finishes this screen, opens BeforeLoginActivity and clears the login
        // flag.
        Screens.waitUntil("the sign-out", details::isFinishing);
        assertEquals(BeforeLoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PreferenceManager.getBooleanForKey(app, "login", false));
        // The refused call leaves the customer's own SIP active.
        assertEquals("Active", mine.get("status"));
    }
}
