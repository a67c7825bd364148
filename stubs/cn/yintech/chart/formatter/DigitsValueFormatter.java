/* Stand-in for the cn.yintech.chart fork of MPAndroidChart (2.x data model; not served): the
 * members its callers use, drawing the data for real. */
package cn.yintech.chart.formatter;

import cn.yintech.chart.components.YAxis;
import cn.yintech.chart.data.Entry;
import cn.yintech.chart.utils.ChartViewPort;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Shows values with a fixed number of decimal digits, e.g. 2 digits: 3.14159 -> "3.14". */
public class DigitsValueFormatter implements ChartValueFormatter, IAxisValueFormatter {
    protected int mDigits;

    public DigitsValueFormatter(int digits) {
        mDigits = digits;
    }

    /** Sets the digits and returns this formatter. */
    public DigitsValueFormatter withDigits(int digits) {
        mDigits = digits;
        return this;
    }

    protected String format(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return "--";
        }
        return new BigDecimal(Float.toString(value)).setScale(Math.max(0, mDigits), RoundingMode.HALF_UP).toPlainString();
    }

    @Override
    public String getFormattedValue(float value, Entry entry, ChartViewPort viewPort) {
        return format(value);
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return format(value);
    }
}
