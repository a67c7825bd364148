/* Stand-in for the cn.yintech.chart fork of MPAndroidChart (2.x data model; not served): the
 * members its callers use, drawing the data for real. */
package cn.yintech.chart.formatter;

import cn.yintech.chart.components.YAxis;

/** Turns a y axis label value into its text. */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, YAxis yAxis);
}
