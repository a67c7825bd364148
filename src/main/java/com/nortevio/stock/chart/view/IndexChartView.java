/*
 * Draws a secondary technical-indicator chart, configuring a fixed grid style once and then
 * retuning the left Y axis for each indicator every time data is applied. The adapter supplies the
 * indicator name, the range data and the volume units, and applyData picks the axis formatter and
 * bounds from that name. When the gesture listener is a KlineGestureListener, the view registers
 * itself as an observer of it. updateChartOfGesture rebuilds the visible range from start and end
 * indexes and, when the count is positive, updates how many items fit on screen.
 */
package com.nortevio.stock.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.nortevio.stock.chart.formatter.DecimalValueFormatter;
import com.nortevio.stock.chart.formatter.VolumeValueFormatter2;
import com.nortevio.stock.chart.gesture.KlineGestureListener;
import com.nortevio.stock.chart.theme.ThemeConfig;
import com.nortevio.stock.chart.view.adapter.BarLineChartAdapter;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.listener.OnChartGestureListener;

public class IndexChartView<T extends BarLineChartAdapter> extends ChartView<T> implements KlineGestureListener.ChartObserver {
    //Indicator axis
    private IAxisValueFormatter macdValueFormatter = new DecimalValueFormatter(2);
    private IAxisValueFormatter percentValueFormatter = new PercentFormatter();
    private IAxisValueFormatter rsiValueFormatter = new DecimalValueFormatter(0);
    private IAxisValueFormatter kdjValueFormatter = new DecimalValueFormatter(0);
    /**
     * Shared by the VOLUME and OBV branches of applyData, which set its unit from the adapter's
     * category info on every call.
     */
    private VolumeValueFormatter2 volumeValueFormatter = new VolumeValueFormatter2();
    private IAxisValueFormatter defaultAxisFormatter = new DecimalValueFormatter(2);

    public IndexChartView(Context context) {
        super(context);
    }

    public IndexChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A replacement formatter takes effect only on the next applyData call, because that is where
     * formatters are assigned to the left axis.
     */
    public void setMacdValueFormatter(IAxisValueFormatter macdValueFormatter) {
        this.macdValueFormatter = macdValueFormatter;
    }

    public void setPercentValueFormatter(IAxisValueFormatter percentValueFormatter) {
        this.percentValueFormatter = percentValueFormatter;
    }

    public void setVolumeValueFormatter(VolumeValueFormatter2 volumeValueFormatter) {
        this.volumeValueFormatter = volumeValueFormatter;
    }

    public void setDefaultAxisFormatter(IAxisValueFormatter defaultAxisFormatter) {
        this.defaultAxisFormatter = defaultAxisFormatter;
    }

    @Override
    public void setOnChartGestureListener(OnChartGestureListener l) {
        // Detaches from the previous KlineGestureListener before swapping, so the old listener no
        // longer calls back into this view, then registers with the new one if it is also a
        // KlineGestureListener; a null or other listener leaves the view unregistered.
        if (getOnChartGestureListener() != null && getOnChartGestureListener() instanceof KlineGestureListener) {
            ((KlineGestureListener) getOnChartGestureListener()).removeObserver(this);
        }

        super.setOnChartGestureListener(l);

        if (l != null && l instanceof KlineGestureListener) {
            ((KlineGestureListener) l).addObserver(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected DrawOrder[] getDrawOrders() {
        return new DrawOrder[]{
                DrawOrder.CANDLE,
                DrawOrder.BAR,
                DrawOrder.LINE,
        };
    }

    /**
     * 初始化运行
     */
    @Override
    protected void setupChart() {
        // Gives 6dp of side padding and no top or bottom padding, since this chart draws no X
        // labels; restrainViewPort receives the same values.
        final float dp6 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, getResources().getDisplayMetrics());
        // Zero turns off the library's per-value text labels, which are drawn only while the
        // visible entry count stays under this limit.
        setMaxVisibleValueCount(0);//最大显示数值
        this.setViewPortOffsets(dp6, 0, dp6, 0);
        mViewPortHandler.restrainViewPort(dp6, 0, dp6, 0);
        //不显示图表的描述
        this.setDescription(null);
        //Y禁止缩放
        this.setScaleYEnabled(false);
        this.setScaleXEnabled(true);
        //取消双指手势
        this.setPinchZoom(false);
        //取消双击缩放
        this.setDoubleTapToZoomEnabled(false);
        this.setDrawGridBackground(true);
        this.setLogEnabled(false);
        setAutoPerformHighlight(false);
        setCustomScaleEnable(true);
        // Starts at 66 items per screen; updateChartOfGesture replaces this with the count a
        // gesture reports.
        getRendererXAxis().getTransformer().setPerScreenNumber(66);

        ThemeConfig.CandleStyle style = ThemeConfig.defaultConfig.candleStyle;
        this.setGridBackgroundColor(style.background);
        this.setBackgroundColor(style.background);

        XAxis xAxis = this.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Half a slot of space before index 0 and after the last index keeps the first and last
        // bars from being clipped at the edges.
        xAxis.setSpaceMax(0.5f);
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setLabelCount(6, true);
        xAxis.setGrideLines(6);
        xAxis.setGridLineWidth(0.5f);
        xAxis.setAxisLineWidth(1);
        xAxis.setGridColor(style.grid_color);
        xAxis.setAxisLineColor(style.bottom_axis_line_color);
        xAxis.setTextColor(style.bottom_axis_label_color);

        YAxis leftYAxis = this.getAxisLeft();
        leftYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftYAxis.setTextColor(style.left_axis_label_color);
        leftYAxis.setGridColor(style.grid_color);
        leftYAxis.setGridLineWidth(0.5f);
        // Two forced labels mark only the top and bottom of the value range, drawn inside the plot
        // area.
        leftYAxis.setLabelCount(2, true);
        leftYAxis.setXOffset(0);
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setDrawAxisLine(false);
        leftYAxis.setAvoidFirstLastClipping(true);
        leftYAxis.setDrawFirstLastGridLine(false);

        YAxis rightYAxis = this.getAxisRight();
        rightYAxis.setEnabled(false);

        this.getLegend().setEnabled(false);
    }

    @Override
    protected void applyData(CombinedData data) {
        // Without a valid adapter, the axis keeps whatever setup the previous call gave it.
        if (adapter == null || !adapter.isValid()) {
            return;
        }
        YAxis leftAxis = this.getAxisLeft();
        if (adapter.getIndicatorName().equals("MACD")) {
            leftAxis.setLabelCount(2, true);
        } else {
            leftAxis.setLabelCount(2, true);
        }
        // Adds twenty percent of headroom above and below the data range, unless a branch below
        // changes it.
        leftAxis.setSpaceTop(20);
        leftAxis.setSpaceBottom(20);

        // Clears bounds left by an earlier indicator, such as RSI's fixed 0 to 100, before new
        // ones are chosen.
        leftAxis.resetAxisMaximum();
        leftAxis.resetAxisMinimum();
        if (adapter.getIndicatorName().equals("VOLUME")) {
            leftAxis.setStartAtZero(true);
            leftAxis.setSpaceBottom(0);
            leftAxis.setValueFormatter(volumeValueFormatter);
            volumeValueFormatter.setVolumnUnit(adapter.getCategoryInfo().getVolumnUnit());
        } else if (adapter.getIndicatorName().equals("KDJ")) {
            leftAxis.setValueFormatter(kdjValueFormatter);
        } else if (adapter.getIndicatorName().equals("MACD")) {
            leftAxis.setValueFormatter(macdValueFormatter);
        } else if (adapter.getIndicatorName().equals("RSI")) {
            // Fixing RSI to 0..100 marks both bounds as custom, so the centering block below is
            // skipped.
            leftAxis.setAxisMinimum(0);
            leftAxis.setAxisMaximum(100);
            leftAxis.setValueFormatter(rsiValueFormatter);
        } else if (adapter.getIndicatorName().equals("OBV")) {
            // OBV reuses the volume formatter and its unit, with no bottom space.
            leftAxis.setSpaceBottom(0);
            leftAxis.setValueFormatter(volumeValueFormatter);
            volumeValueFormatter.setVolumnUnit(adapter.getCategoryInfo().getVolumnUnit());
        } else {
            leftAxis.setValueFormatter(defaultAxisFormatter);
        }
        // keep yAxis in center
        if (!leftAxis.isAxisMinCustom() && !leftAxis.isAxisMaxCustom() && data != null) {
            float yMin = data.getYMin() == Float.MAX_VALUE ? -1 : data.getYMin();
            float yMax = data.getYMax() == -Float.MAX_VALUE ? 1 : data.getYMax();
            if (Math.abs(yMin - yMax) < 0.01) {
                leftAxis.setAxisMinimum(yMin - 1);
                leftAxis.setAxisMaximum(yMax + 1);
            } else if (yMin == -1 && yMax == 1) {
                leftAxis.setAxisMinimum(yMin);
                leftAxis.setAxisMaximum(yMax);
            }
        }
    }

    @Override
    public void updateChartOfGesture(final int maxCount, final int start, final int end, String adapterId) {
        // A non-positive maxCount leaves the zoom level alone and only moves the data window; a
        // positive one updates both the adapter and the transformer so they agree on items per
        // screen.
        if (maxCount > 0) {
            adapter.setMaxCount(maxCount);
            getRendererXAxis().getTransformer().setPerScreenNumber(maxCount);
        }
        // Rebuilds the chart from the adapter's data for the start..end index range.
        updateData(adapter.buildRangeData(start, end));
    }
}
