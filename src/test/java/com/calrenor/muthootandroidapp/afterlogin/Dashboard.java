package com.calrenor.muthootandroidapp.afterlogin;

import static com.calrenor.muthootandroidapp.Screens.type;
import static com.calrenor.muthootandroidapp.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginActivity;
import com.calrenor.muthootandroidapp.afterlogin.controller.PaymentBuyGold;
import com.razorpay.PaymentData;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import standin.Trading;

/** Helpers for the screens after sign-in: a signed-in customer, the dashboard, buying and paying. */
public final class Dashboard {

    private Dashboard() {
    }

    /** Registers a customer on the stand-in, signs them in and saves what the app's sign-in saves. */
    public static String signIn(String mobile) {
        return Screens.signIn(mobile, "Gold2468");
    }

    /** Starts the app, which routes a signed-in customer to the dashboard, and waits for the rate. */
    public static AfterLoginActivity open() {
        Activity screen = Screens.startApp();
        assertTrue(screen instanceof AfterLoginActivity);
        waitUntil("the buy rate", () -> text(screen, R.id.txtlabel_line12).endsWith("/gm"));
        return (AfterLoginActivity) screen;
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits until the screen asks for another one, and returns its intent without starting it. */
    public static Intent started() {
        Application app = RuntimeEnvironment.getApplication();
        waitUntil("another screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).peekNextStartedActivity();
    }

    /** Types a rupee amount in the dashboard's calculator, taps Buy and returns the screen the reply opens. */
    public static Activity buy(AfterLoginActivity home, String amount) {
        type(home.findViewById(R.id.txt_inputamt), amount);
        home.findViewById(R.id.btnBuy).performClick();
        started();
        return Screens.next();
    }

    /**
     * Taps Proceed and returns the options of the gateway's checkout the app opens. The device has
     * no Google Play services, so the gateway's advertising-id lookup finds no service to bind.
     */
    public static JSONObject checkout(PaymentBuyGold payment) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        payment.findViewById(R.id.btnconfimbankdetail).performClick();
        Intent checkout = started();
        assertEquals("com.razorpay.CheckoutActivity", checkout.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return new JSONObject(checkout.getStringExtra("OPTIONS"));
    }

    /**
     * Taps Proceed and does the payment gateway's part: it checks the checkout the app opened and
     * reports a payment of that order, signed as the gateway signs it, to the app's listener.
     */
    public static JSONObject pay(PaymentBuyGold payment) throws Exception {
        JSONObject options = checkout(payment);
        String orderId = options.getString("order_id");
        String paymentId = "pay_" + System.nanoTime();
        PaymentData data = new PaymentData();
        set(data, "setOrderId", orderId);
        set(data, "setPaymentId", paymentId);
        set(data, "setSignature", Trading.gatewaySignature(orderId, paymentId));
        payment.onPaymentSuccess(paymentId, data);
        return options;
    }

    private static void set(PaymentData data, String setter, String value) throws Exception {
        Method method = PaymentData.class.getDeclaredMethod(setter, String.class);
        method.setAccessible(true);
        method.invoke(data, value);
    }

    /** Lays out a list (in a dialog or bottom sheet) and taps the row showing the text. */
    public static void tapRow(RecyclerView list, String text) {
        waitUntil("the list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) {
                View row = list.getChildAt(i);
                View clickable = row.hasOnClickListeners() ? row : firstClickable(row);
                clickable.performClick();
                Screens.waitUntil("the tap", () -> true);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View firstClickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstClickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
