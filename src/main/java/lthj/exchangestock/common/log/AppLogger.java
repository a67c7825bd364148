/*
 * Static wrappers over android.util.Log. Each message passes through String.valueOf, so a null one
 * is logged as the text null. Messages go under the shared tag unless a tag is given. log and
 * write log at info level and log throwables at warn level; debug logs at debug level and print at
 * verbose. error and logException log at error level, with the throwable's string as the message
 * and its stack trace.
 */
package lthj.exchangestock.common.log;

import android.util.Log;

/**
 * Logging for the trading module: messages and exceptions go to the Android log under one tag.
 */
public class AppLogger {

    private static final String TAG = "lthj";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(Throwable e) {
        Log.w(TAG, e);
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void print(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void print(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void write(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void write(Throwable e) {
        Log.w(TAG, e);
    }

    public static void error(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void logException(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
