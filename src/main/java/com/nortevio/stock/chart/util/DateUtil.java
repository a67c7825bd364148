package com.nortevio.stock.chart.util;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Parses the dates the quote services send: "yyyy-MM-dd HH:mm:ss" (seconds optional) and
 * "yyyy-MM-dd".
 */
public class DateUtil {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DATE_TIME_NO_SECONDS = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter DATE = DateTimeFormat.forPattern("yyyy-MM-dd");

    public static DateTime parseDateTime(String text) {
        String trimmed = text.trim();
        // "yyyy-MM-dd HH:mm" has one colon, "yyyy-MM-dd HH:mm:ss" two
        return trimmed.indexOf(':') == trimmed.lastIndexOf(':')
                ? DATE_TIME_NO_SECONDS.parseDateTime(trimmed) : DATE_TIME.parseDateTime(trimmed);
    }

    public static DateTime parseDate(String text) {
        return DATE.parseDateTime(text.trim());
    }
}
