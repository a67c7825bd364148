/*
 * Intraday price line chart whose left axis shows prices and whose right axis shows percent change
 * from the adapter's previous close. Both axes share one range, centred on that close.
 * Construction runs init(), which installs the custom x-axis and right-axis renderers, and then
 * setupChart(), which applies theme colours and fixed axis options. Each data update goes through
 * applyData(), which recomputes the y range and the price formatter. notifyDataSetChanged() then
 * passes the adapter's x-axis labels to the background x-axis renderer. Setting a
 * HighlightGestureListener as the gesture listener also registers this view as one of its
 * observers.
 */
package com.nortevio.stock.chart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.nortevio.stock.chart.formatter.DecimalValueFormatter;
import com.nortevio.stock.chart.util.PriceFormatter;
import com.nortevio.stock.chart.util.QuotationTypeResolver;
import com.nortevio.stock.chart.gesture.HighlightGestureListener;
import com.nortevio.stock.chart.renderer.BackgroundXAxisRenderer;
import com.nortevio.stock.chart.renderer.ColoredYAxisRenderer;
import com.nortevio.stock.chart.theme.ThemeConfig;
import com.nortevio.stock.chart.view.adapter.AvgChartAdapter;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.listener.OnChartGestureListener;

/**
 * T ties the view to AvgChartAdapter, so getAdapter() can return getPreClose() and
 * getDecimalDigits() without casts.
 */
public class AvgChartView<T extends AvgChartAdapter> extends ChartView<T> implements HighlightGestureListener.HighlightObserver{

    public AvgChartView(Context context) {
        super(context);
    }

    public AvgChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvgChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public T getAdapter() {
        // Unchecked cast; the field in ChartView is already declared as T, so the cast cannot fail
        // for adapters set through setChartAdapter.
        return (T) super.getAdapter();
    }

    @Override
    public void setOnChartGestureListener(OnChartGestureListener l) {
        // The view is removed from the old HighlightGestureListener before the listener is
        // replaced, so a discarded listener no longer reports highlights here; it is added to the
        // new one only when that is also a HighlightGestureListener.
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
        // Only the line layer is rendered; ChartView.init applies this order before the library's
        // init runs.
        return new DrawOrder[]{DrawOrder.LINE};
    }

    @Override
    protected void init() {
        // super.init() creates the view port handler, axes and transformers, so the custom
        // renderers must be built after it and replace the defaults it created.
        super.init();
        setDrawMarkerViews(true);
        // notifyDataSetChanged casts mXAxisRenderer to BackgroundXAxisRenderer, so this
        // replacement must stay in place.
        mXAxisRenderer = new BackgroundXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mAxisRendererRight = new ColoredYAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
    }

    @Override
    protected void setupChart() {
        // Called from the ChartView constructor after init(), so the adapter is still null here
        // and anything adapter-dependent needs a fallback.
        float tenDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics());
        float sixDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, getResources().getDisplayMetrics());
        float extraBottomOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, getResources().getDisplayMetrics());
        setMaxVisibleValueCount(0);
        // Six dp of padding left and right, none on top, and 20 dp at the bottom so the x-axis
        // labels drawn below the content have room.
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

        // Initial number of points per screen; updateData overwrites it with the adapter's max
        // count whenever that count is positive.
        getRendererXAxis().getTransformer().setPerScreenNumber(66);

        ThemeConfig.ChartStyle chartStyle = ThemeConfig.current.chartStyle;
        setGridBackgroundColor(chartStyle.background);
        setBackgroundColor(chartStyle.background);

        //x 轴
        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Half a slot of padding at each end (minimum -0.5, extra 0.5 past the last x), so the
        // first and last points are not drawn on the edges.
        xAxis.setSpaceMax(0.5f);
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(chartStyle.grid_color);
        xAxis.setGridLineWidth(0.5f);
        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisLineColor(chartStyle.grid_color);
        xAxis.setDrawGridLines(true); //绘制网格线
        xAxis.setDrawAxisLine(false); //不绘制轴线
        xAxis.setYOffset(0f);
        xAxis.setTextSize(11f);
        xAxis.setAxisLineColor(chartStyle.bottom_axis_line_color);
        xAxis.setTextColor(chartStyle.bottom_axis_label_color);
        xAxis.setAvoidFirstLastClipping(true);

        //左侧轴
        YAxis leftAxis = getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setTextColor(chartStyle.left_axis_label_color);
        leftAxis.setGridColor(chartStyle.grid_color);
        leftAxis.setGridLineWidth(0.5f);
        // Forces exactly five evenly spaced labels from the axis minimum to its maximum, which
        // applyData sets.
        leftAxis.setLabelCount(5, true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisLineColor(chartStyle.grid_color);
        leftAxis.setDrawAxisLine(false);
        // Because the adapter is normally null at this point, this falls back to two decimals;
        // applyData replaces the formatter once data arrives.
        leftAxis.setValueFormatter(new DecimalValueFormatter((this.adapter == null ? 2 : this.adapter.getDecimalDigits())));
        leftAxis.setAvoidFirstLastClipping(true);
        leftAxis.setDrawFirstLastGridLine(false);
        leftAxis.setXOffset(0f);

        //右侧轴
        YAxis rightAxis = getAxisRight();
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightAxis.setTextColor(chartStyle.left_axis_label_color);
        rightAxis.setGridColor(chartStyle.grid_color);
        rightAxis.setGridLineWidth(0.5f);
        rightAxis.setLabelCount(5, true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setXOffset(0f);
        rightAxis.setTextSize(11f);
        rightAxis.setAvoidFirstLastClipping(true);
        rightAxis.setDrawFirstLastGridLine(false);
        // Right-axis labels are percent change relative to the previous close. The value is
        // rounded to two decimals first, and an empty string is returned when there is no adapter,
        // when the previous close is 0 or when the value is NaN.
        rightAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (getAdapter() == null || getAdapter().getPreClose() == 0 || Float.isNaN(value)) {
                    return "";
                }
                float v = (float) PriceFormatter.round(value, 2);
                return QuotationTypeResolver.formatChangePercent(v, getAdapter().getPreClose(), 2);
            }
        });
        rightAxis.setEnabled(true);

        getLegend().setEnabled(false);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The renderer receives the content rect, so the adapter can lay out labels for the
        // current drawable area.
        if (this.adapter != null) {
            ((BackgroundXAxisRenderer) mXAxisRenderer).setValues(this.adapter.getXAxisValues(this.mViewPortHandler.getContentRect()));
        }
    }

    @Override
    protected void applyData(CombinedData data) {
        // With null data the axis ranges and formatter stay as they were.
        if (data != null) {
            // The adapter is dereferenced without a check; updateData is reached through the
            // adapter's observer, so it is set by then.
            float preClose = this.adapter.getPreClose();
            YAxis leftAxis = getAxisLeft();
            YAxis rightAxis = getAxisRight();

            leftAxis.setValueFormatter(new DecimalValueFormatter(this.adapter.getDecimalDigits()));
            if (preClose > 0) {
                // keep the axis range symmetric around the previous close
                float yMin = data.getYMin() == Float.MAX_VALUE ? 0 : data.getYMin();
                float yMax = data.getYMax() == -Float.MAX_VALUE ? 0 : data.getYMax();
                // Half-range is the larger distance from the close to either extreme. With close
                // 10, min 9.5 and max 10.3 it is max(0.3, 0.5) = 0.5, so the axis runs 10 ± 0.6,
                // from 9.4 to 10.6. The 0.01 floor keeps a flat price from giving a zero-height
                // axis.
                float absDiff = Math.max(yMax - preClose, preClose - yMin);
                if (absDiff < 0.01f) {
                    absDiff = 0.01f;
                }
                float min = preClose - absDiff * 1.2f;
                leftAxis.setAxisMinimum(min);
                leftAxis.setAxisMaximum(preClose + absDiff * 1.2f);
                // The right axis gets the same range so each percent label lines up with the price
                // label at the same height.
                rightAxis.setAxisMinimum(min);
                rightAxis.setAxisMaximum(preClose + absDiff * 1.2f);
            } else {
                // Without a positive previous close the raw data range is used, or -1 to 1 when
                // there are no entries.
                float min = data.getYMin() == Float.MAX_VALUE ? -1 : data.getYMin();
                float max = data.getYMax() == -Float.MAX_VALUE ? 1 : data.getYMax();
                leftAxis.setAxisMinimum(min);
                leftAxis.setAxisMaximum(max);
                rightAxis.setAxisMinimum(min);
                rightAxis.setAxisMaximum(max);
            }

        }
    }

}
