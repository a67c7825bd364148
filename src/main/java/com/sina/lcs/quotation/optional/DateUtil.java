package com.sina.lcs.quotation.optional;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day stamps of the optional-stock screens, used to make preference keys that hold for one day.
 */
public class DateUtil {
    private static final String DAY_PATTERN = "yyyy-MM-dd";

    /** Today, e.g. "2024-05-08". */
    public static String getCurDate() {
        return new SimpleDateFormat(DAY_PATTERN, Locale.CHINA).format(new Date());
    }

    /** The day before today in the same form. */
    public static String getYesterday() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return new SimpleDateFormat(DAY_PATTERN, Locale.CHINA).format(calendar.getTime());
    }
}
