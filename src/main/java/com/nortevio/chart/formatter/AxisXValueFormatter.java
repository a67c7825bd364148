/*
 * Turns an x-axis time into the label drawn under that tick.
 */
package com.nortevio.chart.formatter;

import org.joda.time.DateTime;

/**
 * X 轴时间刻度的格式化
 */
public abstract class AxisXValueFormatter {
    public abstract String format(DateTime value);
}
