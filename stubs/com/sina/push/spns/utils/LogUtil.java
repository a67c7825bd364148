/* Stand-in for the Sina push SDK's log helper (com.sina.push.spns.utils.LogUtil, not served): the
 * members the sources call, written to the Android log under the tag "spns". */
package com.sina.push.spns.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "spns";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
