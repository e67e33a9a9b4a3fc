package com.calrenor.muthootandroidapp.sip;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.muthootandroidapp.Screens;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Accounts;

/** Helpers of the SIP tests: a signed-in customer with a bank account, and a list's rows. */
final class SipScreens {

    private SipScreens() {
    }

    /**
     * Registers a customer with one bank account, and signs them in as SignInActivity leaves the
     * preferences (after MainActivity's default language); returns the customer id.
     */
    static String signIn(String mobile) {
        String id = Screens.signIn(mobile, "482916");
        Accounts.find(id).put("banks", new ArrayList<>(List.of(Map.of("id", 7, "accountNumber", "000123456789",
                "bankName", "State Bank of India", "accountHolderName", "Asha Menon", "bankBranch", "Kochi",
                "ifscCode", "SBIN0000001"))));
        return id;
    }

    /** The rows a list shows, laid out on a phone-sized screen. */
    static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }
}
