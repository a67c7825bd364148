package com.pelrezo.framework.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates as the server sends them ("yyyy-MM-dd HH:mm:ss") and as the lists show them.
 * The shared SimpleDateFormat instances keep parse state: use them on one thread at a time.
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils2 {
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /** The server's time format (sys_time), for a local time where the server sent none. */
    public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat DISPLAY_FORMAT = new SimpleDateFormat("MM-dd HH:mm");
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat M_D = new SimpleDateFormat("MM-dd");
    public static final SimpleDateFormat MONTH_DAY_FORMAT = new SimpleDateFormat("MM月dd日");
    public static final SimpleDateFormat Y_M_D_H_M_S = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat H_M_S = new SimpleDateFormat("HH:mm:ss");
    public static final SimpleDateFormat M_D_H_M = new SimpleDateFormat("MM-dd HH:mm");
    /** A full date in words, e.g. 2020年05月08日. */
    public static final SimpleDateFormat Y_M_D_ALPHA = new SimpleDateFormat("yyyy年MM月dd日");

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /**
     * A time shown relative to now: 刚刚 within a minute, N分钟前 within the hour, HH:mm today,
     * 昨天 HH:mm yesterday, MM-dd HH:mm earlier this year, yyyy-MM-dd before that (and for future
     * times beyond a minute).
     */
    public static String formatTime(long millis) {
        return formatTime(millis, System.currentTimeMillis());
    }

    /** millis as "yyyy-MM-dd HH:mm:ss". */
    public static String format(long millis) {
        synchronized (DATE_TIME_FORMAT) {
            return DATE_TIME_FORMAT.format(new Date(millis));
        }
    }

    /**
     * formatTime(long) for a "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") text; "" when it cannot be
     * read.
     */
    public static String formatTime(String dateTime) {
        Date date = parseDate(dateTime);
        return date == null ? "" : formatTime(date.getTime());
    }

    /**
     * A "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") text shown as "MM-dd HH:mm"; "" when it cannot be
     * read.
     */
    public static String formatDisplayTime(String dateTime) {
        Date date = parseDate(dateTime);
        return date == null ? "" : DISPLAY_FORMAT.format(date);
    }

    /** A course's last update time ("yyyy-MM-dd HH:mm:ss"), shown relative to now as formatTime(String) does. */
    public static String formatUpdateTime(String dateTime) {
        return formatTime(dateTime);
    }

    /** A course's start time ("yyyy-MM-dd HH:mm:ss"), shown as "MM-dd HH:mm"; "" when it cannot be read. */
    public static String formatStartDate(String dateTime) {
        return formatDisplayTime(dateTime);
    }

    /** A dynamic's time ("yyyy-MM-dd HH:mm:ss"), shown relative to now as formatTime(String) does. */
    public static String formatDynamicTime(String dateTime) {
        return formatTime(dateTime);
    }

    /** A publish time ("yyyy-MM-dd HH:mm:ss"), shown as "MM-dd HH:mm"; "" when it cannot be read. */
    public static String formatPublishTime(String dateTime) {
        return formatDisplayTime(dateTime);
    }

    /**
     * formatTime(String) for a list row; the context is the row's, the wording is formatTime's.
     */
    public static String formatTimeWithContext(android.content.Context context, String dateTime) {
        return formatTime(dateTime);
    }

    /**
     * formatTime(String) relative to the given now ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd").
     */
    public static String formatTime(String dateTime, String now) {
        Date date = parseDate(dateTime);
        Date nowDate = parseDate(now);
        if (date == null) {
            return "";
        }
        return formatTime(date.getTime(), nowDate == null ? System.currentTimeMillis() : nowDate.getTime());
    }

    private static String formatTime(long millis, long now) {
        long diff = now - millis;
        if (diff < MINUTE && diff > -MINUTE) {
            return "刚刚";
        }
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        if (diff > 0 && diff < HOUR) {
            return (diff / MINUTE) + "分钟前";
        }
        if (diff > 0 && time.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            if (time.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                return new SimpleDateFormat("HH:mm").format(time.getTime());
            }
            Calendar yesterday = (Calendar) today.clone();
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            if (time.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
                return "昨天 " + new SimpleDateFormat("HH:mm").format(time.getTime());
            }
            return new SimpleDateFormat("MM-dd HH:mm").format(time.getTime());
        }
        if (diff > 0) {
            Calendar yesterday = (Calendar) today.clone();
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            if (time.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                    && time.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
                return "昨天 " + new SimpleDateFormat("HH:mm").format(time.getTime());
            }
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(time.getTime());
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss", else "yyyy-MM-dd"; null when neither fits.
     */
    public static Date parseDate(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return null;
        }
        Date date = parseDate(dateTime, "yyyy-MM-dd HH:mm:ss");
        return date != null ? date : parseDate(dateTime, "yyyy-MM-dd");
    }

    /**
     * parseDate(String) under the name the course module calls.
     */
    public static Date toDate(String dateTime) {
        return parseDate(dateTime);
    }

    /**
     * A comment's "yyyy-MM-dd HH:mm:ss" time shown the way formatTime(String) shows it.
     */
    public static String formatCommentTime(String dateTime) {
        return formatTime(dateTime);
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss"; null when the text does not fit.
     */
    public static Date parseDateTime(String dateTime) {
        return parseDate(dateTime, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * A list item's time as the next page's cursor: "yyyy-MM-dd HH:mm:ss" (a time given with
     * fewer fields is filled out); a text that is no time is handed on as it is.
     */
    public static String formatPageTime(String dateTime) {
        Date date = parseDate(dateTime);
        return date == null ? dateTime : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    public static Date parseDate(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Milliseconds of a parseDate() text; 0 when it cannot be read.
     */
    public static long parseToMillis(String dateTime) {
        Date date = parseDate(dateTime);
        return date == null ? 0L : date.getTime();
    }

    /**
     * Seconds since the epoch of a parseDate() text, as text; "" when it cannot be read.
     */
    public static String toTimestamp(String dateTime) {
        long millis = parseToMillis(dateTime);
        return millis == 0L ? "" : String.valueOf(millis / 1000);
    }

    public static String formatDate(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern).format(date);
    }

    /**
     * A date as a full server time (yyyy-MM-dd HH:mm:ss); "" for null.
     */
    public static String formatDate(Date date) {
        return formatDate(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * A date as shown on screen (DISPLAY_FORMAT, MM-dd HH:mm); "" for null.
     */
    public static String formatDisplayDate(Date date) {
        return formatDate(date, "MM-dd HH:mm");
    }

    /**
     * The date part (yyyy-MM-dd) of a server time; "" when it cannot be read.
     */
    public static String formatDate(String dateTime) {
        return formatDate(parseDate(dateTime), "yyyy-MM-dd");
    }

    /**
     * 1 when a is later than b by more than toleranceMillis, -1 when earlier by more than that,
     * 0 otherwise (and when either is null).
     */
    public static int compareDate(Date a, Date b, long toleranceMillis) {
        if (a == null || b == null) {
            return 0;
        }
        long diff = a.getTime() - b.getTime();
        if (diff > toleranceMillis) {
            return 1;
        }
        if (diff < -toleranceMillis) {
            return -1;
        }
        return 0;
    }

    /**
     * compareDate(Date, Date, 0) of two server times.
     */
    public static int compareDate(String a, String b) {
        return compareDate(parseDate(a), parseDate(b), 0L);
    }

    /**
     * The day of the week of a server time as "周日".."周六"; "" when it cannot be read.
     */
    public static String getWeekDay(String dateTime) {
        Date date = parseDate(dateTime);
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"}[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Today at hour:00:00 as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getTimeOfHour(int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return format(calendar.getTimeInMillis());
    }

    /**
     * A remaining time in milliseconds as HH:mm:ss (days counted into the hours).
     */
    public static String formatCountdown(long millis) {
        long seconds = Math.max(0L, millis / 1000);
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Where now stands against a sale period: 0 before start (presale), 1 from start to end
     * (updating), 2 after end. A time that cannot be read does not bound its side.
     */
    public static int getTimeStatus(String start, String end) {
        long now = System.currentTimeMillis();
        long startMillis = parseToMillis(start);
        long endMillis = parseToMillis(end);
        if (startMillis != 0L && now < startMillis) {
            return 0;
        }
        if (endMillis != 0L && now > endMillis) {
            return 2;
        }
        return 1;
    }

    /**
     * How long ago a day ("yyyy-MM-dd", read from the start of the string) was: "刚刚" under ten
     * minutes, "N分钟前" under an hour, "N小时前" under a day, then "N天前" by calendar days up to 29
     * and "1个月前" after that. Empty for an empty input.
     */
    public static String newformatOtherTime(String theTime) {
        if (TextUtils.isEmpty(theTime)) {
            return "";
        }
        Date date;
        try {
            date = DATE_FORMAT.parse(theTime);
        } catch (ParseException e) {
            throw new IllegalArgumentException(theTime, e);
        }
        Date now = new Date(System.currentTimeMillis());
        long diff = now.getTime() - date.getTime();
        int minutes = (int) (diff / (1000 * 60));
        int hours = (int) (diff / (1000 * 60 * 60));
        if (hours < 1) {
            return minutes < 10 ? "刚刚" : minutes + "分钟前";
        }
        if (hours < 24) {
            return hours + "小时前";
        }
        Calendar from = Calendar.getInstance();
        from.setTime(date);
        Calendar to = Calendar.getInstance();
        to.setTime(now);
        int days = to.get(Calendar.DAY_OF_YEAR) - from.get(Calendar.DAY_OF_YEAR);
        for (int year = from.get(Calendar.YEAR); year < to.get(Calendar.YEAR); year++) {
            days += (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) ? 366 : 365;
        }
        if (days < 1) {
            return hours + "小时前";
        }
        return days < 30 ? days + "天前" : "1个月前";
    }
}
