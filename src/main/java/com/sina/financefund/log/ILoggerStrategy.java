/*
 * Declares a pluggable logging contract: one method per level, an error form that carries an
 * exception, and a write that takes a raw priority.
 */
package com.sina.financefund.log;

public interface ILoggerStrategy {

    void v(String tag, String message);

    void d(String tag, String message);

    void i(String tag, String message);

    void w(String tag, String message);

    void e(String tag, String message);

    void e(String tag, String message, Exception e);

    void write(int priority, String tag, String message);
}
