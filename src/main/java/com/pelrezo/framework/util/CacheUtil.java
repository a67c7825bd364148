package com.pelrezo.framework.util;

import android.content.Context;

/**
 * Text kept between runs, e.g. the last response of a screen so it can show before the network
 * answers.
 */
public class CacheUtil {
    private static final String FILE_NAME = "lcs_cache";

    public static void saveString(Context context, String key, String value) {
        context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }

    /**
     * null when nothing is kept under the key.
     */
    public static String getString(Context context, String key) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .getString(key, null);
    }
}
