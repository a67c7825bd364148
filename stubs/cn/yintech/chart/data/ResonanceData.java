/* Stand-in for the cn.yintech.chart fork of MPAndroidChart (2.x data model; not served): the
 * members its callers use, drawing the data for real. */
package cn.yintech.chart.data;

public class ResonanceData extends ChartData<ResonanceDataSet> {
    public ResonanceData() {
        super();
    }
}
