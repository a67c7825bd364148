package com.nortevio.stock.chart.utils;

import com.nortevio.chart.model.TimerAxis;

import org.joda.time.Minutes;

/**
 * Counts on a trading day's time axis.
 */
public class TimerAxisUtils {

    /**
     * The trading minutes from the open to the close, less the breaks: 09:30-15:00 with a break
     * 11:30-13:00 gives 240. 0 without an axis.
     */
    public static int getMinuteCount(TimerAxis timerAxis) {
        if (timerAxis == null || timerAxis.getOpenTime() == null || timerAxis.getEndTime() == null) {
            return 0;
        }
        int minutes = Minutes.minutesBetween(timerAxis.getOpenTime(), timerAxis.getEndTime()).getMinutes();
        if (timerAxis.getRestTimeList() != null) {
            for (TimerAxis.RestTime rest : timerAxis.getRestTimeList()) {
                minutes -= Minutes.minutesBetween(rest.getStartTime(), rest.getEndTime()).getMinutes();
            }
        }
        return Math.max(minutes, 0);
    }
}
