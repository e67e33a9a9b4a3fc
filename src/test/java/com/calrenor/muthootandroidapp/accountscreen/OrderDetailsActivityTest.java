/*
 * Drives the order-history screen under Robolectric: before each test a customer signs in and has
 * one purchase recorded, and the tests check how that order is shown. The first test reaches the
 * screen through the account hub. It checks the purchase's row, taps the invoice number to render
 * a PDF, and presses the print-statement button to mail a statement. The second test starts the
 * screen directly with the order's date moved two days back, so the default range is empty until
 * the From and To pickers widen it. The pick helper drives one picker and then waits for the
 * reload's progress dialog to close.
 */
package com.calrenor.muthootandroidapp.accountscreen;

import static com.calrenor.muthootandroidapp.Screens.waitUntil;
import static com.calrenor.muthootandroidapp.afterlogin.Dashboard.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.accountscreen.controller.MyAcctStmtDialog;
import com.calrenor.muthootandroidapp.accountscreen.controller.OrderDetailsActivity;
import com.calrenor.muthootandroidapp.afterlogin.Dashboard;
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import standin.Accounts;
import standin.Orders;
import standin.Trading;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {

    /**
     * Customer id from Dashboard.signIn; the purchase that both tests look for is recorded under
     * it.
     */
    private String customer;

    @Before
    public void signIn() {
        Screens.backend();
        customer = Dashboard.signIn("9876512345");
        // One purchase of 2.0 g for 12360 is recorded before any screen opens; the row values and
        // the date filter are checked against this order.
        Trading.bought(customer, 2.0, 12360);
    }


    @Test
    public void listsTheBuyOpensItsInvoiceAndMailsTheStatement() throws Exception {
        OrderDetailsActivity orders = (OrderDetailsActivity) SignedIn.open(R.id.ll_myorders);
        assertEquals("My orders", text(orders, R.id.titleTextView));
        RecyclerView list = orders.findViewById(R.id.recycler_order);
        // The adapter is set only once the orders have arrived, so a non-null adapter means the
        // rows can be read.
        waitUntil("the orders", () -> list.getAdapter() != null);
        View row = Screens.rowAt(list, 0);
        assertEquals("Purchase", ((TextView) row.findViewById(R.id.tvvaluetypeofactivity)).getText().toString());
        assertEquals("2.0000", ((TextView) row.findViewById(R.id.tvvaluegramadded)).getText().toString());
        assertEquals("12360.0", ((TextView) row.findViewById(R.id.tvvalueamtinrs)).getText().toString());

        // The storage permission and the Downloads folder are set up before the invoice tap, so
        // that the PDF read by Screens.pdf can be written.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        row.findViewById(R.id.tvvalueincoicenumber).performClick();
        String invoice = Screens.pdf(orders);
        assertTrue(invoice, invoice.contains("(Tax invoice INVB501)") && invoice.contains("(Gold bought 2.0000 g at Rs "));

        orders.findViewById(R.id.btn_printstmt).performClick();
        Screens.shown(orders, MyAcctStmtDialog.class);
        // The backend's first statement request carries the signed-in mobile number at the mail
        // domain, which shows the dialog mailed the statement to this customer.
        assertEquals("9876512345@mail.example", Orders.statements().get(0).get("email"));
    }

    /** Picks the day this many days from today in the picker the icon opens, and waits for the orders. */
    private static DatePickerDialog pick(OrderDetailsActivity screen, int icon, int days) {
        screen.findViewById(icon).performClick();
        // The icon's click shows a DatePickerDialog, which Robolectric tracks as the latest
        // dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over month and year, so three days before 2 March lands on 27 or 28
        // February.
        day.add(Calendar.DAY_OF_MONTH, days);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Each confirmed date reloads the orders behind a progress dialog; waiting for it to clear
        // stops the next pick or assert from reading the old list.
        waitUntil("the orders", () -> NimapUIUtlis.Companion.getProgressDialog() == null);
        return picker;
    }

    @Test
    public void theToPickerStartsAtFromButFromCanBePickedAfterTo() {
        Calendar twoDaysAgo = Calendar.getInstance();
        twoDaysAgo.add(Calendar.DAY_OF_MONTH, -2);
        // The order's date is set to noon UTC two days back, in the format the backend's records
        // use. This puts it outside the default today-only range but inside a range from three
        // days back to one day back.
        Accounts.orders().get(0).put("date", new SimpleDateFormat("yyyy-MM-dd'T'12:00:00.000'Z'").format(twoDaysAgo.getTime()));
        OrderDetailsActivity screen = Screens.start(OrderDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class));
        waitUntil("the orders", () -> NimapUIUtlis.Companion.getProgressDialog() == null);
        assertEquals("No record found", text(screen, R.id.tvlabelNoOrder));   // today only
        pick(screen, R.id.tvFromDateIcon, -3);
        DatePickerDialog to = pick(screen, R.id.tvTODateIcon, -1);
        // The To picker's minimum equals the From date shown, so To can't be set before From.
        assertEquals(text(screen, R.id.tvLabelFromDateView), new SimpleDateFormat("dd/MM/yyyy").format(to.getDatePicker().getMinDate()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.recycler_order).getVisibility());

        // The From picker has no minimum: a From after To asks for a range that ends before it starts.
        pick(screen, R.id.tvFromDateIcon, 0);
        // With From set to today and To to yesterday, no order falls in the range, so the empty
        // label shows again.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvlabelNoOrder).getVisibility());
        // With no orders listed the print button has no listener, so no statement can be asked
        // for.
        assertFalse(screen.findViewById(R.id.btn_printstmt).hasOnClickListeners());
    }
}
