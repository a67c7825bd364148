/* Stand-in for the cn.yintech.chart fork of MPAndroidChart (2.x data model; not served): the
 * members its callers use, drawing the data for real. */
package cn.yintech.chart.renderer;

/**
 * The width each data point takes when drawn. 0 until the chart first lays its data out, then
 * kept while the chart is dragged and refitted when it is scaled.
 */
public class DataRenderer {
    private float mXDistanceBetweenData;

    public float getXDistanceBetweenData() {
        return mXDistanceBetweenData;
    }

    public void setXDistanceBetweenData(float distance) {
        mXDistanceBetweenData = distance;
    }
}
