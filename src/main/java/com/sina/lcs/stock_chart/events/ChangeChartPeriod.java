package com.sina.lcs.stock_chart.events;

/**
 * Posted on the event bus when a landscape chart switches its period, so the portrait page shows
 * the same period (and main indicator).
 */
public class ChangeChartPeriod {
    public final String period;
    public final String mainIndicatorType;

    public ChangeChartPeriod(String period, String mainIndicatorType) {
        this.period = period;
        this.mainIndicatorType = mainIndicatorType;
    }
}
