/* Stand-in for the Thinkive account-opening SDK's logger (com.jalvirex.fxc.open.base, not served):
 * error and debug lines to the Android log. */
package com.jalvirex.fxc.open.base.tools;

import android.util.Log;

public final class MyLogger {

    private MyLogger() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    /** A debug line under the SDK's own tag. */
    public static void d(String message) {
        Log.d("MyLogger", message);
    }

    /** An error line under the SDK's own tag. */
    public static void e(String message) {
        Log.e("MyLogger", message);
    }
}
