/*
 * Checks the language lookup against the bundled English strings. The raw default_language
 * resource is parsed before each test, then LanguageUtils is seeded and asked for keys while
 * PreferenceManager holds the current language code and table. The tests expect a key to be read
 * from the current table first and then from the default one, and expect "?" when a key is nowhere
 * or no code is stored.
 */
package com.calrenor.muthootandroidapp.api.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.calrenor.muthootandroidapp.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class LanguageUtilsTest {

    private Context context;
    private JSONObject english;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        try (InputStream in = context.getResources().openRawResource(R.raw.default_language)) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token and the full JSON file arrives as a single string.
            english = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    @Test
    public void seedsTheDefaultLanguageAndReadsAKey() throws Exception {
        LanguageUtils.Companion.setDefaultLanguage(context);

        // English texts are compared with the parsed resource, not with literals, so editing the
        // resource doesn't break these checks.
        assertEquals("en", PreferenceManager.getStringForKey(context, "currentlanguagecode", null));
        assertEquals(english.getString("pleaseCheckYourInternetConnectivity"),
                LanguageUtils.Companion.getLanguageString("pleaseCheckYourInternetConnectivity"));
        assertEquals("?", LanguageUtils.Companion.getLanguageString("noSuchKeyAnywhere"));
    }

    @Test
    public void fallsBackToTheDefaultLanguageForAMissingKey() throws Exception {
        LanguageUtils.Companion.setDefaultLanguage(context);
        // Replaces the current table with a one-key JSON and the code with hi, so any other key,
        // such as somethingWentWrong, can only come from the seeded default table.
        PreferenceManager.saveStringForKey(context, "currentlanguage", "{\"ok\":\"Theek hai\"}");
        PreferenceManager.saveStringForKey(context, "currentlanguagecode", "hi");

        assertEquals("Theek hai", LanguageUtils.Companion.getLanguageString("ok"));
        assertEquals(english.getString("somethingWentWrong"),
                LanguageUtils.Companion.getLanguageString("somethingWentWrong"));
        // a language picked earlier survives a later seeding
        LanguageUtils.Companion.setDefaultLanguage(context);
        assertEquals("Theek hai", LanguageUtils.Companion.getLanguageString("ok"));
    }

    @Test
    public void answersQuestionMarkWithoutALanguageCode() {
        // With every preference cleared there is no language code, and the lookup answers "?" for
        // ok.
        PreferenceManager.clearsharedpreference(context);
        assertEquals("?", LanguageUtils.Companion.getLanguageString("ok"));
    }
}
