package com.nortevio.stock.chart.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.nortevio.stock.chart.util.QuotationTypeResolver;

/**
 * Labels a volume axis: values in 万/亿 with two decimals, the unit (手, 股) after; nothing for 0
 * and NaN.
 */
public class VolumeValueFormatter2 implements IAxisValueFormatter {
    private String volumnUnit = "";

    public void setVolumnUnit(String volumnUnit) {
        this.volumnUnit = volumnUnit == null ? "" : volumnUnit;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        if (value == 0 || Float.isNaN(value)) {
            return "";
        }
        return QuotationTypeResolver.formatVolume(value, 2, volumnUnit);
    }
}
