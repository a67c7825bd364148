/* Stand-in for the cn.yintech.chart fork of MPAndroidChart (2.x data model; not served): the
 * members its callers use, drawing the data for real. */
package cn.yintech.chart.components;

/** The chart's legend; the callers only switch it off. */
public class Legend extends ComponentBase {
}
