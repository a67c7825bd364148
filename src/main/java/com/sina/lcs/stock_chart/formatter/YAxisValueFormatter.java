package com.sina.lcs.stock_chart.formatter;

import com.github.mikephil.charting.components.YAxis;

/**
 * Custom formatter interface that allows formatting of
 * axis labels before they are being drawn.
 *
 */
public interface YAxisValueFormatter {

    /**
     * Called when a value from an axis is to be formatted
     * before being drawn. For performance reasons, avoid excessive calculations
     * and memory allocations inside this method.
     *
     * @param value the value from the axis to be formatted
     * @param yAxis the axis the value belongs to
     * @return the formatted label
     */
    public String getFormattedValue(float value, YAxis yAxis);
}
