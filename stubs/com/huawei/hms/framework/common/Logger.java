/* Stand-in for Huawei HMS (not served): the HMS logger; it writes to the Android log. */
package com.huawei.hms.framework.common;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }
}
