/* Stand-in for the mobi.cangol mobile framework (not served): the members the sources call. */
package mobi.cangol.mobile.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates as yyyy-MM-dd and times as yyyy-MM-dd HH:mm:ss. */
public class TimeUtils {
    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static String getCurrentDate() {
        return format(DATE).format(new Date());
    }

    public static String getCurrentTime() {
        return format(DATE_TIME).format(new Date());
    }

    /** The time of these milliseconds, as yyyy-MM-dd HH:mm:ss. */
    public static String convertString(long millis) {
        return format(DATE_TIME).format(new Date(millis));
    }

    /** The date (yyyy-MM-dd), or null if it isn't one. */
    public static Date convertToDate(String date) {
        try {
            return format(DATE).parse(date);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** The date days later (earlier if negative), as yyyy-MM-dd. */
    public static String addDay(String date, int days) {
        Date parsed = convertToDate(date);
        if (parsed == null) {
            return date;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format(DATE).format(calendar.getTime());
    }
}
