/*
 * Sends the quote socket's debug lines and errors to the Android log under one tag.
 */
package com.lorneza.socketprovider;

import android.util.Log;

/**
 * Log of the quote socket.
 */
class SocketLog {
    private static final String TAG = "QuoteSocket";

    static void log(String message) {
        Log.d(TAG, message);
    }

    static void logError(Throwable e) {
        Log.e(TAG, "quote socket error", e);
    }
}
