package com.sina.lcs.utils;

import java.util.Calendar;

/**
 * Time helpers for the statistics events: a visit timer (startVisiting, then getVisitStringTime
 * gives the seconds since), and checks of the time of day and of the calendar day.
 */
public class LcsTimeUtils {

    private long visitStart = System.currentTimeMillis();

    public void startVisiting() {
        visitStart = System.currentTimeMillis();
    }

    /**
     * Whole seconds since the last startVisiting (or since creation), as text.
     */
    public String getVisitStringTime() {
        return String.valueOf((System.currentTimeMillis() - visitStart) / 1000);
    }

    /**
     * "H:mm" (or "H:mm:ss") as seconds after midnight, e.g. "9:30" gives 34200.
     */
    public static int convert2Seconds(String time) {
        String[] parts = time.trim().split(":");
        int seconds = 0;
        for (int i = 0; i < 3; i++) {
            seconds = seconds * 60 + (i < parts.length ? Integer.parseInt(parts[i].trim()) : 0);
        }
        return seconds;
    }

    /**
     * Whether the current time of day has passed the given seconds after midnight.
     */
    public static boolean isExceeded(int seconds) {
        Calendar now = Calendar.getInstance();
        int nowSeconds = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
        return nowSeconds > seconds;
    }

    /**
     * Whether the given time in milliseconds falls on today's date.
     */
    public static boolean innerDay(long timeMillis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
