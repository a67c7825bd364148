package lthj.exchangestock.common.log;

import android.util.Log;

/**
 * Logs caught exceptions of the trading module to the Android log.
 */
public class ExceptionLogger {

    private static final String TAG = "lthj";

    public static void log(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
