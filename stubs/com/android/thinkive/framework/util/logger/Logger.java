/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): logs a JSON text. */
package com.android.thinkive.framework.util.logger;

import com.android.thinkive.framework.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void json(String json) {
        Log.d(json);
    }
}
