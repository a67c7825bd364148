/* Stand-in for the mobi.cangol mobile framework (not served): the members the sources call. */
package mobi.cangol.mobile.logging;

/** Logging through android.util.Log; calls without a tag use the caller's class name. */
public class Log {
    private static String callerTag() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        String name = stack.length > 2 ? stack[2].getClassName() : "Log";
        return name.substring(name.lastIndexOf('.') + 1);
    }

    public static void v(String msg) {
        android.util.Log.v(callerTag(), String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        android.util.Log.d(callerTag(), String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        android.util.Log.e(callerTag(), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        android.util.Log.e(tag, String.valueOf(msg), t);
    }
}
