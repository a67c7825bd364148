/*
 * Wraps android.util.Log so that debug, warning and error lines print only while the static
 * LOG_OPEN flag is true.
 */
package com.sina.lcs.playerlibrary.log;

import android.util.Log;

/**
 * Log of the player library; quiet unless LOG_OPEN is set.
 */
public class PLog {

    /**
     * Public and mutable, so any caller can turn logging on or off at run time.
     */
    public static boolean LOG_OPEN = false;

    public static void d(String tag, String message) {
        if (LOG_OPEN) {
            Log.d(tag, message);
        }
    }

    public static void w(String tag, String message) {
        if (LOG_OPEN) {
            Log.w(tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (LOG_OPEN) {
            Log.e(tag, message);
        }
    }
}
