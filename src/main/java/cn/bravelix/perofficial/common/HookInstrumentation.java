/*
 * Instrumentation that reports DeadSystemException as handled on Android 7.0 and later, and passes
 * every other exception to the default handling.
 */
package cn.bravelix.perofficial.common;

import android.app.Instrumentation;
import android.os.Build;
import android.util.Log;

public class HookInstrumentation extends Instrumentation {
    @Override
    public boolean onException(Object obj, Throwable e) {
        // Android 7.0 及以上忽略 DeadSystemException
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.i("HookInstrumentation", "HookInstrumentation  onException " + obj);
            String emsg = e.toString();
            // Matches the exception's string form (class name plus message), so a
            // DeadSystemException nested only as a cause is not matched.
            if (emsg.contains("DeadSystemException")) {
                return true;
            }
        }
        return super.onException(obj, e);
    }
}
