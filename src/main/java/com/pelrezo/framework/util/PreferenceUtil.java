/*
 * Reads and writes small typed values in the private "share_data" preferences file. put() picks
 * the editor method from the value's runtime type, and get() picks the getter from the default's
 * type. A key must therefore be read with a default of the type it was written with, because the
 * SharedPreferences getters throw ClassCastException on a mismatch.
 */
package com.pelrezo.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept in the app's shared preferences. put() stores by the value's type; get()
 * returns the stored value as the type of the default (cast it), or the default when absent.
 */
public class PreferenceUtil {
    public static final String FILE_NAME = "share_data";

    /**
     * Goes through the application context, so every caller reaches the same file whatever Context
     * it passes.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            // Any other type is stored as its toString(), so a Double 1.5 becomes the string "1.5"
            // and must be read back with a String default.
            editor.putString(key, value.toString());
        }
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // following get() already sees the value.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else {
            return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
        }
    }

    public static boolean getBoolean(Context context, String key) {
        // Reads with a Boolean default, so the key must have been stored as a Boolean; an absent
        // key gives false.
        return (Boolean) get(context, key, false);
    }

    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
