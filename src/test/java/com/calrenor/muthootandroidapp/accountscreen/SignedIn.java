package com.calrenor.muthootandroidapp.accountscreen;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.calrenor.muthootandroidapp.R;
import com.calrenor.muthootandroidapp.Screens;
import com.calrenor.muthootandroidapp.accountscreen.controller.ViewAccountActivity;
import com.calrenor.muthootandroidapp.afterlogin.Dashboard;

import java.util.Map;

import standin.Accounts;

/** A customer signed in on the stand-in with the profile sign-up stores, and the way to the account screens. */
final class SignedIn {

    static final String MOBILE = "9876501234";
    static final String PIN = "Abc5Xyz";

    private SignedIn() {
    }

    /** Returns the stand-in's record of the signed-in customer. */
    static Map<String, Object> customer() {
        Map<String, Object> customer = Accounts.find(Screens.signIn(MOBILE, PIN));
        customer.putAll(Map.of("name", "Asha Menon", "dob", "1990-04-12", "gender", "Female", "identityTypeId", "1",
                "idNumber", "123412341234", "address", "12 Beach Road", "stateId", "1", "cityId", "11",
                "pincode", "682001"));
        return customer;
    }

    /** The app's start, the dashboard's account tile, then the account hub's row. */
    static Activity open(int row) {
        Dashboard.open().findViewById(R.id.imgbtnmyacc).performClick();
        Dashboard.started();
        Screens.next().findViewById(row).performClick();
        Dashboard.started();
        return Screens.next();
    }

    /** The profile screen once the customer's record has arrived. */
    static ViewAccountActivity shown(Activity screen) {
        Screens.waitUntil("the profile", () -> screen.findViewById(R.id.edtidpincode) != null
                && Dashboard.text(screen, R.id.edtidpincode).length() > 0);
        return (ViewAccountActivity) screen;
    }

    static void tab(ViewAccountActivity screen, int position, int view) {
        ((ViewPager) screen.findViewById(R.id.UpdateCustomerViewPager)).setCurrentItem(position, false);
        Screens.waitUntil("the tab", () -> screen.findViewById(view) != null);
    }

    /** The profile's other-details row that opens another screen (e-mail, mobile), and that screen. */
    static Activity fromProfile(int view) {
        ViewAccountActivity profile = shown(open(R.id.ll_viewaccount));
        tab(profile, 1, view);
        profile.findViewById(view).performClick();
        Dashboard.started();
        return Screens.next();
    }
}
