/*
 * Formats volume values for the y-axis as whole numbers. A null value gives an empty string.
 */
package com.nortevio.chart.formatter;

import com.nortevio.base.util.TextFormatter;

public class VolumeYAxisValueFormatter extends YAxisValueFormatter {
    public static final VolumeYAxisValueFormatter DEFAULT_FORMATTER = new VolumeYAxisValueFormatter();

    @Override
    public String format(Double value) {
        if (value == null) {
            return "";
        }
        // longValue drops the fraction toward zero, e.g. 1234.9 becomes 1234; the null pattern
        // leaves the layout to TextFormatter.
        return  TextFormatter.formatString(null, value.longValue());
    }
}
