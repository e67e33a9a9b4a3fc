package com.calrenor.muthootandroidapp.accountscreen;

import com.calrenor.muthootandroidapp.Screens;

import java.util.Map;

import standin.Accounts;

/** A customer signed in on the stand-in with the profile sign-up stores. */
final class SignedIn {

    static final String PIN = "Abc5Xyz";

    private SignedIn() {
    }

    /** Returns the stand-in's record of the signed-in customer. */
    static Map<String, Object> customer() {
        Map<String, Object> customer = Accounts.find(Screens.signIn("9876501234", PIN));
        customer.putAll(Map.of("name", "Asha Menon", "dob", "1990-04-12", "gender", "Female", "identityTypeId", "1",
                "idNumber", "123412341234", "address", "12 Beach Road", "stateId", "1", "cityId", "11",
                "pincode", "682001"));
        return customer;
    }
}
