/*
 * Formats Y-axis volume values by passing each one to DecimalTextUtils.setUnitText, with null and
 * 0 as its other arguments.
 */
package com.nortevio.chart.formatter;

import com.nortevio.base.util.DecimalTextUtils;

public class VolumeValueFormatter extends AxisYValueFormatter {
    public static final VolumeValueFormatter DEFAULT_FORMATTER = new VolumeValueFormatter();

    @Override
    public String format(Float value) {
        return DecimalTextUtils.setUnitText(null, value, 0);
    }
    
}
