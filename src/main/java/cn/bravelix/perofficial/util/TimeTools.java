package cn.bravelix.perofficial.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the app's keys and the server's times write them: days as yyyy-MM-dd, times as
 * yyyy-MM-dd HH:mm:ss.
 */
public class TimeTools {
    private static final String DAY = "yyyy-MM-dd";
    private static final String DATETIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * Today, yyyy-MM-dd.
     */
    public static String getCurDate() {
        return new SimpleDateFormat(DAY, Locale.getDefault()).format(new Date());
    }

    /**
     * Yesterday, yyyy-MM-dd.
     */
    public static String getYesterday() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return new SimpleDateFormat(DAY, Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * The time now in the given zone (e.g. "GMT+8"), yyyy-MM-dd HH:mm:ss.
     */
    public static String getLocalDatetimeString(String timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(DATETIME, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone(timeZone));
        return format.format(new Date());
    }

    /**
     * Whether endTime has passed at sysTime (both yyyy-MM-dd HH:mm:ss); false when either is
     * missing or unreadable.
     */
    public static boolean hasEnd(String sysTime, String endTime) {
        if (TextUtils.isEmpty(sysTime) || TextUtils.isEmpty(endTime)) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(DATETIME, Locale.getDefault());
        try {
            return !format.parse(sysTime).before(format.parse(endTime));
        } catch (ParseException e) {
            return false;
        }
    }
}
