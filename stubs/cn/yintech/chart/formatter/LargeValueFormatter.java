/* Stand-in for the cn.yintech.chart fork of MPAndroidChart (2.x data model; not served): the
 * members its callers use, drawing the data for real. */
package cn.yintech.chart.formatter;

import cn.yintech.chart.components.YAxis;
import cn.yintech.chart.data.Entry;
import cn.yintech.chart.utils.ChartViewPort;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Shows large values (volumes) in ten-thousands and hundred-millions, e.g. 125000 -> "12.50万". */
public class LargeValueFormatter implements ChartValueFormatter, IAxisValueFormatter {
    private static final String[] UNITS = {"", "万", "亿", "万亿"};

    protected String format(float value) {
        double v = value;
        int unit = 0;
        while (Math.abs(v) >= 10000 && unit < UNITS.length - 1) {
            v /= 10000;
            unit++;
        }
        int digits = unit == 0 ? 0 : 2;
        return new BigDecimal(v).setScale(digits, RoundingMode.HALF_UP).toPlainString() + UNITS[unit];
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
