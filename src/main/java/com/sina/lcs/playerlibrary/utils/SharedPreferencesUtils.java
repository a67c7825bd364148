/*
 * Stores and reads single values in one private preferences file. The typed SharedPreferences call
 * is chosen by the runtime type of the value or default passed in. A reader must pass a default of
 * the type the value was written with, or the typed getter can throw ClassCastException.
 */
package com.sina.lcs.playerlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings of the player screens, typed by the default value given.
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "lcs_player_share_data";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Every other type, including Double and null, is stored as its String.valueOf text,
            // so null is saved as the text "null".
            editor.putString(key, String.valueOf(object));
        }
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a getParam right after sees the value.
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = prefs(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Strings and any other default type are read as strings. For example, a Double default of
        // 1.5 returns the stored text, or "1.5" when the key is absent.
        return sp.getString(key, defaultObject == null ? null : String.valueOf(defaultObject));
    }

    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }
}
