/*
 * Volume bar chart that accompanies the intraday price chart. It has no x labels, only a left axis
 * starting at 0, and a maximum taken from the data. The constructor runs init(), which installs
 * the background x-axis renderer, and then setupChart(), which styles the axes and creates the
 * volume formatter. notifyDataSetChanged() passes the adapter's x-axis values to the renderer and
 * the adapter's volume unit to the formatter. applyData() switches between an automatic range and
 * a fixed -1 to 1 range, depending on whether bar data sets exist.
 */
package com.nortevio.stock.chart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.nortevio.stock.chart.formatter.VolumeValueFormatter2;
import com.nortevio.stock.chart.gesture.HighlightGestureListener;
import com.nortevio.stock.chart.renderer.BackgroundXAxisRenderer;
import com.nortevio.stock.chart.theme.ThemeConfig;
import com.nortevio.stock.chart.view.adapter.AvgVolumeChartAdapter;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.listener.OnChartGestureListener;

public class AvgVolumnChartView<T extends AvgVolumeChartAdapter> extends ChartView<T> implements HighlightGestureListener.HighlightObserver {
    /**
     * Kept as a field so notifyDataSetChanged can update the unit on the same instance the left
     * axis uses.
     */
    private VolumeValueFormatter2 volumeFormatter;

    public AvgVolumnChartView(Context context) {
        super(context);
    }

    public AvgVolumnChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvgVolumnChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnChartGestureListener(OnChartGestureListener l) {
        // The view is moved from the old HighlightGestureListener to the new one, so only the
        // current listener reports highlights to it.
        if (this.getOnChartGestureListener() != null
                && this.getOnChartGestureListener() instanceof HighlightGestureListener) {
            ((HighlightGestureListener) this.getOnChartGestureListener()).removeObserver(this);
        }
        super.setOnChartGestureListener(l);
        if (l != null && l instanceof HighlightGestureListener) {
            ((HighlightGestureListener) l).addObserver(this);
        }
    }

    @Override
    protected DrawOrder[] getDrawOrders() {
        // Only the bar layer is rendered.
        return new DrawOrder[]{DrawOrder.BAR};
    }

    @Override
    protected void init() {
        super.init();
        // Built after super.init(), which creates the view port handler, axis and transformer this
        // renderer needs; it replaces the library's default x renderer.
        mXAxisRenderer =new BackgroundXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
    }
    @Override
    protected void setupChart() {
        float tenDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics());
        float sixDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, getResources().getDisplayMetrics());
        // No bottom offset, because x labels are turned off below.
        float extraBottomOffset = 0;
        setMaxVisibleValueCount(0);
        setViewPortOffsets(sixDp, 0f, sixDp, extraBottomOffset);
        mViewPortHandler.restrainViewPort(sixDp, 0f, sixDp, extraBottomOffset);

        setDescription(null);
        setScaleYEnabled(false);
        setScaleXEnabled(true);
        setPinchZoom(false);
        setDoubleTapToZoomEnabled(false);
        setDrawGridBackground(true);
        setLogEnabled(false);
        setAutoPerformHighlight(false);
        setCustomScaleEnable(true);

        // Starting number of points per screen; updateData replaces it with the adapter's max
        // count when that count is positive.
        getRendererXAxis().getTransformer().setPerScreenNumber(66);


        ThemeConfig.ChartStyle chartStyle = ThemeConfig.current.chartStyle;
        setGridBackgroundColor(chartStyle.background);
        setBackgroundColor(chartStyle.background);

        //x 轴
        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceMax(0.5f);
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setGridLineWidth(0.5f);
        xAxis.setAxisLineWidth(1f);
        xAxis.setGridColor(chartStyle.grid_color);
        xAxis.setAxisLineColor(chartStyle.bottom_axis_line_color);
        xAxis.setTextColor(chartStyle.bottom_axis_label_color);

        //左侧轴
        YAxis leftAxis = getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setTextColor(chartStyle.left_axis_label_color);
        leftAxis.setGridColor(chartStyle.grid_color);
        leftAxis.setGridLineWidth(0.5f);
        leftAxis.setAxisLineColor(chartStyle.grid_color);
        // Exactly two forced labels, placed at the axis minimum and maximum.
        leftAxis.setLabelCount(2, true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setAxisMinimum(0f);
        // Leaves 10 percent of headroom above the tallest bar when the maximum is computed
        // automatically.
        leftAxis.setSpaceTop(10f);
        leftAxis.setTextSize(10f);
        leftAxis.setSpaceBottom(0f);
        leftAxis.setAvoidFirstLastClipping(true);
        // An existing formatter is reused, so a unit already set on it is kept.
        if (this.volumeFormatter == null) this.volumeFormatter = new VolumeValueFormatter2();
        leftAxis.setValueFormatter(this.volumeFormatter);
        leftAxis.setDrawFirstLastGridLine(false);
        leftAxis.setXOffset(0f);

        //右侧轴
        YAxis rightAxis = getAxisRight();
        rightAxis.setEnabled(false);

        getLegend().setEnabled(false);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (this.adapter != null) {
            ((BackgroundXAxisRenderer) mXAxisRenderer).setValues(this.adapter.getXAxisValues(this.mViewPortHandler.getContentRect()));
            // The formatter exists only once setupChart has run; the unit comes from the adapter's
            // category info.
            if (this.volumeFormatter != null) {
                this.volumeFormatter.setVolumnUnit(this.adapter.getCategoryInfo().getVolumnUnit());
            }
        }
    }

    @Override
    protected void applyData(CombinedData data) {
        YAxis axisLeft = getAxisLeft();
        // Bar data with at least one data set gets an automatic range; otherwise the axis gets a
        // fixed nonzero span.
        if (data.getBarData() != null && data.getBarData() != null && data.getBarData().getDataSets() != null &&
                !data.getBarData().getDataSets().isEmpty()) {
            // With bar data the maximum is computed from the data; the minimum stays fixed at 0
            // as set in setupChart.
            axisLeft.setAxisMinimum(0f);
            axisLeft.resetAxisMaximum();
        } else {
            // With no bars, -1 to 1 gives the axis a nonzero range to draw.
            axisLeft.setAxisMinimum(-1f);
            axisLeft.setAxisMaximum(1f);
        }
    }

}
