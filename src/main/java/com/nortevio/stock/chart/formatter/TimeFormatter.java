package com.nortevio.stock.chart.formatter;

import android.text.TextUtils;

import org.joda.time.DateTime;

/**
 * Formats the times of a chart's time axis with a joda pattern; an empty pattern means "HH:mm".
 */
public class TimeFormatter {
    private final String pattern;

    public TimeFormatter(String pattern) {
        this.pattern = TextUtils.isEmpty(pattern) ? "HH:mm" : pattern;
    }

    public String format(DateTime time) {
        return time == null ? "" : time.toString(pattern);
    }
}
