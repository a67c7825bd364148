/*
 * Formats Joda DateTime values as text using one pattern fixed at construction, which callers can
 * read back through getPattern.
 */
package com.sina.lcs.stock_chart.formatter;

import org.joda.time.DateTime;

public class DateTimeAxisValueFormatter {

    private String pattern;

    public DateTimeAxisValueFormatter(String pattern) {
        this.pattern = pattern;
    }

    public String getPattern(){
        return pattern;
    }

    public String format(DateTime value) {
        return value.toString(pattern);
    }
}
