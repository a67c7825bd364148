/*
 * Reads and writes single values by key in one private preferences file. Every write uses apply,
 * so it is visible to later reads at once while the disk write happens in the background.
 */
package com.sina.lcs.quotation.optional;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.lcs.quotation.LcsQuotationInitHelper;

/**
 * Preferences of the optional-stock screens, in one private file. The type of the value (or of the
 * default, when reading) picks the SharedPreferences method; the forms without a Context use the
 * application context that LcsQuotationInitHelper keeps.
 */
public class SPUtil {
    private static final String FILE_NAME = "lcs_optional_data";

    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, null included, is stored as its String.valueOf text, so null becomes
            // "null" and a Double 1.5 becomes "1.5", which can only be read back with a String
            // default.
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    /**
     * The stored value must have the default's type: after setParam(key, 5), getParam(key, 0L)
     * throws ClassCastException from getLong.
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = prefs(context);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default, or one of any other type, returns null without reading the file.
        return null;
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    public static void setParam(String key, Object object) {
        setParam(appContext(), key, object);
    }

    public static Object getParam(String key, Object defaultObject) {
        return getParam(appContext(), key, defaultObject);
    }

    public static void remove(String key) {
        remove(appContext(), key);
    }

    private static Context appContext() {
        return LcsQuotationInitHelper.getInstance().getContext();
    }

    /**
     * Context.MODE_PRIVATE keeps the file to this app, and the same name gives the same
     * SharedPreferences instance within the process, so all methods here share it.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
