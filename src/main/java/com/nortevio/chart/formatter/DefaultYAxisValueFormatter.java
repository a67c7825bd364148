/*
 * Formats y-axis values as fixed-decimal text with a settable number of decimal places. A null
 * value is formatted as 0.0.
 */
package com.nortevio.chart.formatter;

import com.nortevio.base.util.TextFormatter;

public class DefaultYAxisValueFormatter extends YAxisValueFormatter {

    /**
     * One shared instance; withScale changes this object itself, so a scale set through
     * DEFAULT_FORMATTER applies to every caller that uses it.
     */
    public static final DefaultYAxisValueFormatter DEFAULT_FORMATTER = new DefaultYAxisValueFormatter();

    private int scale = 0;

    public DefaultYAxisValueFormatter withScale(int scale) {
        this.scale = scale;
        return this;
    }

    @Override
    public String format(Double value) {
        if (value == null) {
            value = 0.0;
        }
        // The pattern is built from scale, e.g. scale 2 gives "%.02f", which asks for two decimal
        // places.
        return TextFormatter.formatString("%.0" + scale + "f", value);
    }
}
