/* Stand-in for the cn.yintech.chart fork of MPAndroidChart (2.x data model; not served): the
 * members its callers use, drawing the data for real. */
package cn.yintech.chart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import cn.yintech.chart.data.LineData;
import cn.yintech.chart.data.LineDataSet;

/** Lines spread over the whole width, first x label at the left edge and last at the right. */
public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean usesSlots() {
        return false;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (LineDataSet set : mData.getDataSets()) {
            drawLineDataSet(canvas, set);
        }
    }
}
