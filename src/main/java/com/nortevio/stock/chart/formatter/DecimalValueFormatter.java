package com.nortevio.stock.chart.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Axis labels with a fixed number of decimals (rounded half up, no grouping); the number of
 * decimals can change later, e.g. when another instrument is shown.
 */
public class DecimalValueFormatter implements IAxisValueFormatter {
    private int decimalDigits;

    public DecimalValueFormatter(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    public void setDecimalDigits(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return "";
        }
        return new BigDecimal(Float.toString(value)).setScale(decimalDigits, RoundingMode.HALF_UP).toPlainString();
    }
}
