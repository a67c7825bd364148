package com.pelrezo.framework.util;

import android.util.Log;

/**
 * Debug logging under a tag.
 */
public class LogUtil {

    public static void log(String tag, String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }
}
