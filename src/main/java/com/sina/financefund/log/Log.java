/*
 * Static facade that forwards each logging call to one shared ILoggerStrategy. The strategy is set
 * to the default one when the class loads.
 */
package com.sina.financefund.log;

/**
 * Static logging front for the fund modules; hands every call to the current strategy.
 */
public class Log {

    private static ILoggerStrategy strategy = new LoggerStrategyDefault();

    public static void v(String tag, String message) {
        strategy.v(tag, message);
    }

    public static void d(String tag, String message) {
        strategy.d(tag, message);
    }

    public static void i(String tag, String message) {
        strategy.i(tag, message);
    }

    public static void w(String tag, String message) {
        strategy.w(tag, message);
    }

    public static void e(String tag, String message) {
        strategy.e(tag, message);
    }

    public static void e(String tag, String message, Throwable e) {
        // Only Exception subclasses reach the strategy's exception overload. An Error or other
        // Throwable has its stack trace appended to the message text instead.
        if (e instanceof Exception) {
            strategy.e(tag, message, (Exception) e);
        } else {
            strategy.e(tag, message + "\n" + android.util.Log.getStackTraceString(e));
        }
    }

    /**
     * The priority number is passed unchanged to the strategy's write method.
     */
    public static void println(int priority, String tag, String message) {
        strategy.write(priority, tag, message);
    }
}
