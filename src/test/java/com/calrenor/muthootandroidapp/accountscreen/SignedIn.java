package com.calrenor.muthootandroidapp.accountscreen;

import android.content.Context;

import com.calrenor.muthootandroidapp.api.model.LanguageUtils;
import com.calrenor.muthootandroidapp.api.model.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.Accounts;

/** A customer registered and signed in on the stand-in, with the preferences sign-in saves. */
final class SignedIn {

    static final String PIN = "Abc5Xyz";

    private SignedIn() {
    }

    /** Returns the stand-in's record of the signed-in customer. */
    static Map<String, Object> customer() {
        String id = Accounts.register("9876501234", "asha@mail.example", PIN);
        Context app = RuntimeEnvironment.getApplication();
        LanguageUtils.Companion.setDefaultLanguage(app);
        PreferenceManager.saveStringForKey(app, "userToken", Accounts.login(id));
        PreferenceManager.saveBooleanForKey(app, "login", true);
        return Accounts.find(id);
    }
}
