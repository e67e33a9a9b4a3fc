/*
 * Checks order tracking for redeemed coin orders: before each test the customer buys 5 g, and each
 * test then creates a redemption. The first test moves that order one step forward and finds it on
 * the tracking list. It opens the order and reads the product details and the seven status rows,
 * comparing each icon's centre pixel with the colour for a reached step and for a step to come.
 * The second test shows that a redemption created with the flag false is left off the list. NATIVE
 * graphics mode lets the icons draw real pixels for the colour check.
 */
package com.calrenor.muthootandroidapp.accountscreen;

import static com.calrenor.muthootandroidapp.Screens.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.accountscreen.controller.OrderIDTrackingActivity;
import com.calrenor.muthootandroidapp.accountscreen.controller.OrderTrackingActivity;
import com.calrenor.muthootandroidapp.afterlogin.Dashboard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.stream.IntStream;

import standin.Tracking;
import standin.Trading;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderTrackingTest {

    /** The colours of the status icons: a step reached (ic_orderplace, ic_orderconfirm...) and one still to come. */
    private static final int DONE = 0xFF1E5AA8;
    private static final int TO_COME = 0xFFCFCFCF;

    private String customerId;

    @Before
    public void signIn() {
        Screens.backend();
        customerId = (String) SignedIn.customer().get("customerId");
        // Gold bought before the redemption that each test creates.
        Trading.bought(customerId, 5.0, 35000);
    }

    @Test
    public void showsTheStepsACoinOrderHasReached() {
        String orderId = (String) Tracking.redeemed(customerId, 102, 1, 1, true).get("orderId");
        // advance moves the order one step and returns its new status, so steps 0 and 1 count as
        // reached, which the colour loop below expects.
        assertEquals("Order Confirmed", Tracking.advance(orderId));

        OrderIDTrackingActivity orders = (OrderIDTrackingActivity) SignedIn.open(R.id.ll_ordertracking);
        RecyclerView list = orders.findViewById(R.id.rv_orderid);
        // Waiting for a count of one also checks that only this order is listed.
        waitUntil("the order", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        TextView row = Screens.rowAt(list, 0).findViewById(R.id.orderID);
        assertEquals(orderId, row.getText().toString());
        row.performClick();

        OrderTrackingActivity order = (OrderTrackingActivity) Screens.next();
        assertEquals("Transaction ID : " + orderId, Dashboard.text(order, R.id.tvTransactionid));
        assertEquals("Lakshmi Coin 2 g", Dashboard.text(order, R.id.tvproductname));
        assertEquals("SV-C-002", Dashboard.text(order, R.id.tvlabelvalueskucode));
        assertEquals("515", Dashboard.text(order, R.id.tvvaluetotalamount));
        RecyclerView steps = order.findViewById(R.id.rv_orderstatus);
        assertEquals(7, steps.getAdapter().getItemCount());
        // Icons can arrive after the rows, so every one of the seven rows must hold a drawable
        // before any colour is read.
        waitUntil("the status icons", () -> IntStream.range(0, 7).allMatch(i -> icon(steps, i) != null));
        assertEquals("Order confirmed", text(Screens.rowAt(steps, 1), R.id.tvstatus));
        for (int i = 0; i < 7; i++) {
            // Steps 0 and 1 must be drawn in DONE and steps 2 to 6 in TO_COME.
            assertEquals("step " + i, i < 2 ? DONE : TO_COME, color(icon(steps, i)));
        }
    }

    @Test
    public void anOrderNotYetPaidHasNoTrackingAndIsLeftOut() {
        // Unlike the first test this redemption passes false, the case the test's name calls not
        // yet paid.
        Tracking.redeemed(customerId, 101, 1, 2, false);
        OrderIDTrackingActivity orders = Screens.start(OrderIDTrackingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderIDTrackingActivity.class));
        RecyclerView list = orders.findViewById(R.id.rv_orderid);
        waitUntil("the list", () -> list.getAdapter() != null);
        // The adapter is set even when no order qualifies, so both the zero count and the
        // no-records label are checked.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, orders.findViewById(R.id.txt_norecordsfound).getVisibility());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Drawable icon(RecyclerView steps, int position) {
        return ((ImageView) Screens.rowAt(steps, position).findViewById(R.id.img_statusicon)).getDrawable();
    }

    /** The colour at the middle of the icon. */
    private static int color(Drawable icon) {
        // Drawing into a fixed 32 by 32 bitmap scales the drawable to known bounds, so pixel
        // (16,16) is its centre whatever its own size.
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, 32, 32);
        icon.draw(new Canvas(bitmap));
        return bitmap.getPixel(16, 16);
    }
}
