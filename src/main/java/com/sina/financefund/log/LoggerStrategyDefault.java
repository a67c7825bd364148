/*
 * Implements the logging contract by forwarding each call unchanged to android.util.Log, so
 * messages go straight to logcat with no filtering, formatting or debug gating here.
 */
package com.sina.financefund.log;

public class LoggerStrategyDefault implements ILoggerStrategy {

    @Override
    public void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    @Override
    public void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    @Override
    public void e(String tag, String message, Exception e) {
        android.util.Log.e(tag, message, e);
    }

    @Override
    public void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    @Override
    public void v(String tag, String message) {
        android.util.Log.v(tag, message);
    }

    @Override
    public void w(String tag, String message) {
        android.util.Log.w(tag, message);
    }

    @Override
    public void write(int priority, String tag, String message) {
        // The priority should be one of android.util.Log's level constants, such as Log.DEBUG,
        // because println passes it through without mapping.
        android.util.Log.println(priority, tag, message);
    }
}
