/*
 * Debug logging switch: debug writes to Logcat only while enabled is true, returning Log.d's
 * result, and otherwise returns 0.
 */
package com.nortevio.base.util;

import android.util.Log;

public class LogUtils {
    public static boolean enabled = false;

    public static int debug(String msg) {
        if (enabled) {
            return  Log.d("aaa_ddd", msg);
        }
        return 0;
    }
}
