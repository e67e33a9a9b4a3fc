package com.calrenor.muthootandroidapp.api.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's single private preferences file. Every value the app keeps between
 * launches (login flags, token, language JSON, cached lists) is stored here.
 */
public class PreferenceManager {

    private static final String PREFERENCE_NAME = "app_preferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns defaultValue, which may be null, when the key was never saved.
     */
    public static String getStringForKey(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void saveStringForKey(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBooleanForKey(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void saveBooleanForKey(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static long getLongForKey(Context context, String key, long defaultValue) {
        return getPreferences(context).getLong(key, defaultValue);
    }

    public static void saveLongForKey(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    /**
     * Ends a session: removes every stored key but the language choice, so the screens opened
     * next still show their texts.
     */
    public static void clearsharedpreference(Context context) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        for (String key : getPreferences(context).getAll().keySet()) {
            if (!key.equals(LanguageConstant.PREFERENCE_CURRENTLANGUAGE)
                    && !key.equals(LanguageConstant.PREFERENCE_CURRENTLANGUAGECODE)
                    && !key.equals(LanguageConstant.PREFERENCE_DEFAULTLANGUAGE)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }
}
