package com.pelrezo.framework.network.net.exception;

import android.util.Log;

/**
 * Where the list and network code hands the exceptions it catches: they are logged with their
 * stack trace and go no further.
 */
public class ExceptionHandler {
    private static final String TAG = "ExceptionHandler";

    public static void handle(Throwable e) {
        if (e != null) {
            Log.e(TAG, e.toString(), e);
        }
    }
}
