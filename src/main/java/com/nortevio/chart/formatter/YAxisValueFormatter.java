package com.nortevio.chart.formatter;

/**
 * Y 轴坐标值的格式化 (双精度)
 */
public abstract class YAxisValueFormatter {
    public abstract String format(Double value);
}
