/*
 * Turns a Y-axis value into text with the decimal count set by withScale, 0 by default; null
 * prints as zero.
 */
package com.nortevio.chart.formatter;

/**
 * 默认的Y轴坐标值格式化类
 */

public class DefaultAxisYValueFormatter extends AxisYValueFormatter {
    public static final DefaultAxisYValueFormatter DEFAULT_FORMATTER = new DefaultAxisYValueFormatter();
    private int scale = 0;

    /**
     * Mutates and returns this same instance, so calling it on the shared DEFAULT_FORMATTER
     * changes the scale for every caller of that object.
     */
    public DefaultAxisYValueFormatter withScale(int scale) {
        this.scale = scale;
        return this;
    }

    @Override
    public String format(Float value) {
        if (value == null) {
            value = 0.0f;
        }
        // Scale 2 builds "%.02f", so 3.14159 prints as "3.14".
        return String.format("%.0" + scale + "f", value);
    }
}
