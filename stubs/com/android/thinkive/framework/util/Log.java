/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): its log, written to
 * the Android log under one tag. */
package com.android.thinkive.framework.util;

public final class Log {
    private static final String TAG = "thinkive";

    public static boolean isDebug = false;

    private Log() {
    }

    public static void d(String message) {
        android.util.Log.d(TAG, String.valueOf(message));
    }

    public static void i(String message) {
        android.util.Log.i(TAG, String.valueOf(message));
    }

    public static void w(String message) {
        android.util.Log.w(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        android.util.Log.e(TAG, String.valueOf(message));
    }

    public static void e(String message, Throwable throwable) {
        android.util.Log.e(TAG, String.valueOf(message), throwable);
    }
}
