/*
 * Gives the x-axis range of a trading day that runs from 06:00 to 04:00 the next morning, with
 * hours before 06:00 counted as part of the previous day.
 */
package com.nortevio.chart.util;

import org.joda.time.DateTime;
import org.joda.time.DateTimeFieldType;
import org.joda.time.DurationFieldType;

public class XAxisUtil {
    public static long getStartValue() {
        DateTime now = DateTime.now();
        if (now.getHourOfDay() < 6) {
            DateTime yesterday = now.withFieldAdded(DurationFieldType.days(), -1);
            return yesterday.withTimeAtStartOfDay().withField(DateTimeFieldType.hourOfDay(), 6).getMillis();
        } else {
            return now.withTimeAtStartOfDay().withField(DateTimeFieldType.hourOfDay(), 6).getMillis();
        }
    }

    public static long getEndValue() {
        DateTime now = DateTime.now();
        // At 03:00 the window is yesterday 06:00 to today 04:00; at 07:00 it is today 06:00 to
        // tomorrow 04:00.
        if (now.getHourOfDay() < 6) {
            return now.withTimeAtStartOfDay().withField(DateTimeFieldType.hourOfDay(), 4).getMillis();
        } else {
            DateTime tomorrow = now.withFieldAdded(DurationFieldType.days(), 1);
            return tomorrow.withTimeAtStartOfDay().withField(DateTimeFieldType.hourOfDay(), 4).getMillis();
        }
    }

    /**
     * 每格两个小时
     */
    public static long getCellSize() {
        // The 22-hour window thus spans 11 cells.
        return 7200000L;
    }
}
