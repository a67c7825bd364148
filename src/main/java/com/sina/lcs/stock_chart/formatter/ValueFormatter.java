package com.sina.lcs.stock_chart.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Formats a single chart value with its Entry. YAxisValueFormatter is the axis-label counterpart
 * and receives the YAxis instead.
 */
public interface ValueFormatter {

    /**
     * Called when a value is to be formatted
     * before being drawn. For performance reasons, avoid excessive calculations
     * and memory allocations inside this method.

     * @param value the value to be formatted
     * @param entry the Entry object for the given value
     * @param viewPortHandler provides information about the current chart state (scale, translation, ...)
     * @return the formatted value
     */
    public String getFormattedValue(float value, Entry entry, ViewPortHandler viewPortHandler);
}
