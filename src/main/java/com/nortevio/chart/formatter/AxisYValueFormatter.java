/*
 * Turns a y-axis value into the label drawn beside it.
 */
package com.nortevio.chart.formatter;

/**
 * Y 轴坐标值的格式化
 */
public abstract class AxisYValueFormatter {
    public abstract String format(Float value);
}
