package com.sina.lcs.quotationui.utils;

import org.joda.time.DateTime;

/**
 * Dates of the quote module's news lists.
 */
public class DateUtils {

    private DateUtils() {
    }

    /** The publish time of a news row with its day: "MM-dd HH:mm", e.g. 11-14 22:13. */
    public static String formatDateForRealTimeNewsContentWithDay(DateTime dateTime) {
        return dateTime.toString("MM-dd HH:mm");
    }
}
