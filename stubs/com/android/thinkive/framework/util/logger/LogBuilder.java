/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): builds a log text
 * line by line. */
package com.android.thinkive.framework.util.logger;

public class LogBuilder {
    private final StringBuilder text = new StringBuilder();

    public LogBuilder append(Object value) {
        text.append(value);
        return this;
    }

    public LogBuilder appendln(Object value) {
        text.append(value).append('\n');
        return this;
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
