package com.sina.lcs.lcs_quote_service;

import android.util.Log;

/**
 * Debug log of the quote service: writes to the Android log under the given tag.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
