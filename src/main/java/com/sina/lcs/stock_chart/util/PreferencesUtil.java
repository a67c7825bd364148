package com.sina.lcs.stock_chart.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sina.lcs.stock_chart.model.LineType;

/**
 * Settings of the quote chart: flags and arrays in the private "chart_module" preferences file,
 * indicator parameters in the "index_setting" file, keyed by instrument, line type and indicator.
 */
public class PreferencesUtil {
    private static final String NAME_OF_PREFERENCE = "chart_module";
    private static final String INDEX_SETTING_PREFERENCE = "index_setting";
    private static final String INDEX_SETTING_KEY_PATTERN = "%s:%s:%s";
    /** Stored array values must not contain "##". */
    private static final String SEPARATOR = "##";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(NAME_OF_PREFERENCE, Context.MODE_PRIVATE);
    }

    /**
     * Stores a String, Boolean, Integer, Long or Float under key; other types are stored as text.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /**
     * The value stored under key, read as the type of defaultValue; defaultValue when none is.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getSharedPreferences(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    /**
     * The array stored as "a##b##"; nothing stored gives one empty element.
     */
    public static String[] getStringArray(Context context, String k) {
        return getSharedPreferences(context).getString(k, "").split(SEPARATOR);
    }

    /**
     * The saved parameters of one indicator for this instrument and line type, null when none.
     */
    @Nullable
    public static int[] getIndexSetting(Context context, String quoteId, LineType tabType, String indexKey) {
        SharedPreferences sp = context.getSharedPreferences(INDEX_SETTING_PREFERENCE, Context.MODE_PRIVATE);
        String key = String.format(INDEX_SETTING_KEY_PATTERN, quoteId, tabType.value, indexKey);
        String jsonStr = sp.getString(key, null);
        if (jsonStr == null) {
            return null;
        }
        return new Gson().fromJson(jsonStr, new TypeToken<int[]>() {
        }.getType());
    }
}
