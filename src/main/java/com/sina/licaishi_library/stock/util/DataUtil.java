package com.sina.licaishi_library.stock.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Lenient conversions of server text to numbers, and the server's time text.
 */
public class DataUtil {

    /** How the server writes a time, e.g. "2024-03-08 19:30:00". */
    public static final SimpleDateFormat sourceDataFromat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * A live's start time for display, e.g. "2024-03-08 19:30:00" gives "03月08日 19:30"; null when
     * the text is empty or not a server time.
     */
    public static String formatLiveTime(String time) {
        if (time == null || time.trim().isEmpty()) {
            return null;
        }
        try {
            Date date = sourceDataFromat.parse(time.trim());
            return new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A message's time for a list: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" earlier this
     * year, else "yyyy-MM-dd HH:mm"; text that is not a server time is shown as it is ("" for null).
     */
    public static String formatMsgTime(String time) {
        if (time == null) {
            return "";
        }
        Date date;
        try {
            date = sourceDataFromat.parse(time.trim());
        } catch (ParseException e) {
            return time;
        }
        java.util.Calendar then = java.util.Calendar.getInstance();
        then.setTime(date);
        java.util.Calendar now = java.util.Calendar.getInstance();
        java.util.Calendar yesterday = (java.util.Calendar) now.clone();
        yesterday.add(java.util.Calendar.DAY_OF_YEAR, -1);
        boolean isYesterday = then.get(java.util.Calendar.YEAR) == yesterday.get(java.util.Calendar.YEAR)
                && then.get(java.util.Calendar.DAY_OF_YEAR) == yesterday.get(java.util.Calendar.DAY_OF_YEAR);
        String pattern;
        if (then.get(java.util.Calendar.YEAR) != now.get(java.util.Calendar.YEAR) && !isYesterday) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (then.get(java.util.Calendar.DAY_OF_YEAR) == now.get(java.util.Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (isYesterday) {
            pattern = "昨天 HH:mm";
        } else {
            pattern = "MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * The text as an int, or 0 when it is empty or not a whole number.
     */
    public static int string2int(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The text as a double, or 0 when it is empty or not a number.
     */
    public static double string2double(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
