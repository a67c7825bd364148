package com.pelrezo.framework.network.net.storage;

import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.util.PreferenceUtil;

/**
 * The app's shared preferences without a context: the values PreferenceUtil keeps, read and
 * written through the application.
 */
public class SharedPrefsUtil {

    /** Stores value by its type (see PreferenceUtil.put). */
    public static void put(String key, Object value) {
        PreferenceUtil.put(FrameworkApp.getInstance(), key, value);
    }

    /** The stored value as the type of defaultValue, or defaultValue when absent. */
    public static Object get(String key, Object defaultValue) {
        return PreferenceUtil.get(FrameworkApp.getInstance(), key, defaultValue);
    }
}
