package com.sina.lcs.stock_chart.util;

import org.joda.time.DateTime;

/**
 * Date texts of the quote pages.
 */
public class DateUtil {
    private static final String[] WEEK_DAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    /** The date as yyyy-MM-dd, e.g. 2020-03-05. */
    public static String format_yyyy_MM_dd(DateTime dateTime) {
        return dateTime.toString("yyyy-MM-dd");
    }

    /** Today's date followed by its day of the week, e.g. "2020-03-05 星期四". */
    public static String getDatePlusDayOfWeek() {
        DateTime now = DateTime.now();
        return format_yyyy_MM_dd(now) + " " + WEEK_DAYS[now.getDayOfWeek() - 1];
    }

    /** The hour (0-23) of the given time, or of now when it is null. */
    public static int getHourOfDay(DateTime dateTime) {
        return (dateTime == null ? DateTime.now() : dateTime).getHourOfDay();
    }
}
