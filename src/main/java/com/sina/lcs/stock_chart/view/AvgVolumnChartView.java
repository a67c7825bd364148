/*
 * Draws intraday volume bars on a fixed session axis beneath the price chart. Each constructor
 * runs setupChart, which sets up a non-zooming bar chart whose volume axis starts at zero. setData
 * then sets the x span from the adapter's count and the volume ceiling before passing the data to
 * the base class. formatVolume serves both the axis labels and the top labels, so both show volume
 * in the instrument's unit. Setting a new gesture listener moves this chart's cross-line
 * observation from the old HighlightGestureListener to the new one.
 */
package com.sina.lcs.stock_chart.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.nortevio.stock.chart.gesture.HighlightGestureListener;
import com.sina.lcs.stock_chart.model.CategoryInfo;
import com.sina.lcs.stock_chart.theme.ThemeConfig;
import com.sina.lcs.stock_chart.util.QuoteUtil;
import com.sina.lcs.stock_chart.view.adapter.AvgVolumnChartAdapter;

/**
 * The volume bars under an intraday chart, on the same session axis; the left axis shows the
 * largest volume in the instrument's unit (hands for Shanghai/Shenzhen, whose volumes come in
 * shares). It follows the cross line of the HighlightGestureListener it is given.
 */
public class AvgVolumnChartView<T extends AvgVolumnChartAdapter> extends ChartView<T> implements HighlightGestureListener.HighlightObserver {

    public AvgVolumnChartView(Context context) {
        super(context);
        setupChart();
    }

    public AvgVolumnChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupChart();
    }

    public AvgVolumnChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupChart();
    }

    private void setupChart() {
        ThemeConfig.AvgLine style = ThemeConfig.themeConfig.avgLine;
        setDescription(null);
        setScaleEnabled(false);
        setDragEnabled(false);
        setPinchZoom(false);
        setDoubleTapToZoomEnabled(false);
        setAutoPerformHighlight(false);
        setDrawMarkerViews(true);
        getLegend().setEnabled(false);
        // Only bar data is drawn; any other kind of data in the CombinedData is skipped.
        setDrawOrder(new DrawOrder[]{DrawOrder.BAR});

        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setGridColor(style.grid_color);
        xAxis.setGridLineWidth(0.5f);
        xAxis.setAxisMinimum(0f);

        YAxis left = getAxisLeft();
        left.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        left.setTextColor(style.label_color);
        left.setGridColor(style.grid_color);
        left.setGridLineWidth(0.5f);
        // With the axis starting at zero, the two forced labels fall on zero and on the axis top.
        left.setLabelCount(2, true);
        left.setDrawAxisLine(false);
        left.setAxisMinimum(0f);
        // Adds ten percent of the range above the tallest bar, so that bar does not reach the
        // chart's top edge.
        left.setSpaceTop(10f);
        left.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The zero label at the bottom stays blank, so only the top value is shown.
                return value <= 0 ? "" : formatVolume(value);
            }
        });
        // Volume uses one axis, so the right axis is switched off entirely.
        getAxisRight().setEnabled(false);
    }

    /** Only the bars: the volume axis shows no values. */
    public void hideRightAxisValue() {
        getAxisLeft().setDrawLabels(false);
        getAxisRight().setDrawLabels(false);
        invalidate();
    }

    @Override
    public void setOnChartGestureListener(OnChartGestureListener l) {
        // Detaches from the old cross-line listener before attaching to the new one; passing null
        // only detaches.
        if (getOnChartGestureListener() instanceof HighlightGestureListener) {
            ((HighlightGestureListener) getOnChartGestureListener()).removeObserver(this);
        }
        super.setOnChartGestureListener(l);
        if (l instanceof HighlightGestureListener) {
            ((HighlightGestureListener) l).addObserver(this);
        }
    }

    @Override
    public void setData(CombinedData data) {
        if (data != null && adapter != null) {
            // A count of 241 gives an x range of 0..240, which fixes the bar positions before all
            // minutes arrive; a count of 0 or 1 falls back to the data's own extent.
            int count = adapter.getMaxCount();
            if (count > 1) {
                getXAxis().setAxisMaximum(count - 1);
            } else {
                getXAxis().resetAxisMaximum();
            }
            // With no bars, a fixed maximum of 1 gives the axis a 0..1 span; otherwise the maximum
            // follows the bars.
            if (data.getBarData() == null || data.getBarData().getEntryCount() == 0) {
                getAxisLeft().setAxisMaximum(1f);
            } else {
                getAxisLeft().resetAxisMaximum();
            }
        }
        // The axis limits are set first, so they are in place when the base class applies the
        // data.
        super.setData(data);
    }

    @Override
    protected String formatLabelValue(String label, float value) {
        // Top labels ignore the series name and use the same volume format as the axis.
        return formatVolume(value);
    }

    private String formatVolume(float value) {
        CategoryInfo info = adapter == null ? null : adapter.getCategoryInfo();
        // Without category info, the number is shown with no unit.
        if (info == null) {
            return QuoteUtil.formatCommitNumber(value, 2, "");
        }
        // For TYPE_HS, 25000 shares becomes 250 in the volume unit; other types keep the value as
        // it comes.
        double shown = info.getType() == CategoryInfo.TYPE_HS ? value / 100 : value;
        return QuoteUtil.formatCommitNumber(shown, 2, info.getVolumnUnit());
    }
}
