/*
 * Gates every android.util.Log call behind one static switch that stays off until init(true) is
 * called, so nothing is written by default. Each level has a long-named and a one-letter form that
 * logs a bare message under the fixed tag "GGT". The two-argument one-letter forms take a caller's
 * tag and fall back to "GGT" when that tag is null or blank.
 */
package com.sina.utils;

import android.util.Log;

/**
 * 日志打印Utils
 */
public class LogUtils {

    final static String mTag = "GGT";

    /**
     * Starts false, so messages logged before init are dropped, not buffered.
     */
    private static boolean isDebug = false;

    public static void init(boolean isShow) {
        // Can be called again at any time to switch output on or off for all later calls.
        isDebug = isShow;
    }

    public static void error(String msg) {
        if (isDebug) {
            Log.e(mTag, msg);
        }
    }

    public static void warn(String msg) {
        if (isDebug) {
            Log.w(mTag, msg);
        }
    }

    public static void info(String msg) {
        if (isDebug) {
            Log.i(mTag, msg);
        }
    }

    public static void debug(String msg) {
        if (isDebug) {
            Log.d(mTag, msg);
        }
    }

    public static void verbose(String msg) {
        if (isDebug) {
            Log.v(mTag, msg);
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(mTag, msg);
        }
    }

    public static void w(String msg) {
        if (isDebug) {
            Log.w(mTag, msg);
        }
    }

    public static void i(String msg) {
        if (isDebug) {
            Log.i(mTag, msg);
        }
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d(mTag, msg);
        }
    }

    public static void v(String msg) {
        if (isDebug) {
            Log.v(mTag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            // A null tag, or one that trims to empty, is replaced by mTag, e.g. w("  ", m) logs
            // under "GGT"; the same check recurs in i, d, v and e below.
            Log.w((tag == null || "".equalsIgnoreCase(tag.trim()) ? mTag : tag), msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i((tag == null || "".equalsIgnoreCase(tag.trim()) ? mTag : tag), msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d((tag == null || "".equalsIgnoreCase(tag.trim()) ? mTag : tag), msg);
        }
    }

    public static void v(String tag, String msg) {
        if (isDebug) {
            Log.v((tag == null || "".equalsIgnoreCase(tag.trim()) ? mTag : tag), msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e((tag == null || "".equalsIgnoreCase(tag.trim()) ? mTag : tag), msg);
        }
    }

    public static boolean isDebug() {
        return isDebug;
    }

}
