package com.sina.lcs.playerlibrary.utils;

import java.util.Locale;

/**
 * Play times as text.
 */
public class TimeUtil {

    public static final String TIME_FORMAT_01 = "%02d:%02d";
    public static final String TIME_FORMAT_02 = "%02d:%02d:%02d";

    /**
     * "mm:ss" for a duration (ms) under an hour, "hh:mm:ss" from an hour on.
     */
    public static String getFormat(long duration) {
        return duration / 1000 >= 3600 ? TIME_FORMAT_02 : TIME_FORMAT_01;
    }

    /**
     * A time in ms in the given format; negative times count as 0. With the minutes format the
     * minutes are those within the hour.
     */
    public static String getTime(String format, long time) {
        if (time <= 0) {
            time = 0;
        }
        int second = (int) (time / 1000);
        int ss = second % 60;
        int mm = (second / 60) % 60;
        int hh = second / 3600;
        if (TIME_FORMAT_02.equals(format)) {
            return String.format(Locale.US, format, hh, mm, ss);
        }
        return String.format(Locale.US, TIME_FORMAT_01, mm, ss);
    }

    /**
     * A time in whole seconds as "mm:ss", or "hh:mm:ss" from an hour on.
     */
    public static String formatTime(int seconds) {
        return formatTime((long) seconds);
    }

    public static String formatTime(double seconds) {
        return formatTime((long) seconds);
    }

    public static String formatTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long hh = seconds / 3600;
        long mm = (seconds % 3600) / 60;
        long ss = seconds % 60;
        if (hh > 0) {
            return String.format(Locale.US, TIME_FORMAT_02, hh, mm, ss);
        }
        return String.format(Locale.US, TIME_FORMAT_01, mm, ss);
    }
}
