/* Stand-in for the cn.yintech.chart fork of MPAndroidChart (2.x data model; not served): the
 * members its callers use, drawing the data for real. */
package cn.yintech.chart.formatter;

import cn.yintech.chart.data.Entry;
import cn.yintech.chart.utils.ChartViewPort;

/** Turns a drawn value into its text. */
public interface ChartValueFormatter {
    String getFormattedValue(float value, Entry entry, ChartViewPort viewPort);
}
