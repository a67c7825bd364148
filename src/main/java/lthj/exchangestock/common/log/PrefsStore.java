/*
 * Static getters and setters over one private SharedPreferences file, looked up through
 * AppContext's context on every call, so AppContext must be initialised before any of them runs.
 * Writes use apply, which updates the in-memory values at once and saves to disk in the
 * background.
 */
package lthj.exchangestock.common.log;

import android.content.Context;
import android.content.SharedPreferences;

import lthj.exchangestock.common.AppContext;

/**
 * The trading module's preferences ("lthj_prefs").
 */
public class PrefsStore {

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("lthj_prefs", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
