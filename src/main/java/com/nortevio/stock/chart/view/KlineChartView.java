/*
 * Draws the main candlestick price chart with lines, using custom renderers for the candles and
 * the date axis. setupChart fixes the layout, colors, axis styles and a date label formatter.
 * applyData then refreshes the X labels, pads flat Y ranges and sets the price precision from the
 * adapter. When the gesture listener is a KlineGestureListener, this view becomes its observer,
 * and updateChartOfGesture rebuilds the data for the visible index range.
 */
package com.nortevio.stock.chart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.nortevio.stock.chart.formatter.DecimalValueFormatter;
import com.nortevio.stock.chart.utils.ChartUtils;
import com.nortevio.stock.chart.gesture.KlineGestureListener;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.renderer.KlineChartRenderer;
import com.nortevio.stock.chart.renderer.KlineXAxisRenderer;
import com.nortevio.stock.chart.theme.ThemeConfig;
import com.nortevio.stock.chart.view.adapter.CandleChartAdapter;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisEntryFormatter;
import com.github.mikephil.charting.listener.OnChartGestureListener;

public class KlineChartView<T extends CandleChartAdapter> extends ChartView<T> implements KlineGestureListener.ChartObserver {
    /**
     * Created in setupChart if absent and reused afterwards; applyData changes its decimal digits,
     * so setupChart must have run before applyData.
     */
    private DecimalValueFormatter valueFormatter;

    public KlineChartView(Context context) {
        this(context, null);
    }

    public KlineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KlineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnChartGestureListener(OnChartGestureListener l) {
        // Moves observer registration from the old KlineGestureListener to the new one, for
        // whichever of them is one.
        if (getOnChartGestureListener() != null && getOnChartGestureListener() instanceof KlineGestureListener) {
            ((KlineGestureListener) getOnChartGestureListener()).removeObserver(this);
        }

        super.setOnChartGestureListener(l);

        if (l != null && l instanceof KlineGestureListener) {
            ((KlineGestureListener) l).addObserver(this);
        }
    }

    @Override
    protected DrawOrder[] getDrawOrders() {
        return new DrawOrder[]{
                DrawOrder.CANDLE,
                DrawOrder.LINE,
        };
    }

    @Override
    protected void init() {
        // Runs after super.init() so that the view port handler, axis, transformer and animator it
        // builds already exist; the custom renderers then replace the defaults it installed.
        super.init();
        setDrawMarkerViews(true);
        mXAxisRenderer = new KlineXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mRenderer = new KlineChartRenderer(this, mAnimator, getViewPortHandler());
    }

    @Override
    protected void setupChart() {
        final float dp20 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, getResources().getDisplayMetrics());
        final float dp10 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics());
        final float dp6 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, getResources().getDisplayMetrics());
        setMaxVisibleValueCount(0);//最大显示数值
        // A 20dp bottom offset reserves a strip below the plot for the date labels, and the sides
        // get 6dp.
        this.setViewPortOffsets(dp6, 0, dp6, dp20);
        mViewPortHandler.restrainViewPort(dp6, 0, dp6, dp20);
        this.setDescription(null);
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
        // Shows 66 items per screen until a gesture reports its own count.
        getRendererXAxis().getTransformer().setPerScreenNumber(66);

        ThemeConfig.CandleStyle style = ThemeConfig.defaultConfig.candleStyle;
        this.setGridBackgroundColor(style.background);
        this.setBackgroundColor(style.background);

        XAxis xAxis = this.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setYOffset(0);
        // Half a slot of padding at each end keeps the first and last candles fully visible.
        xAxis.setSpaceMax(0.5f);
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setDrawGridLines(true);
        xAxis.setLabelCount(6, true);
        xAxis.setGrideLines(6);
        xAxis.setGridColor(style.grid_color);
        xAxis.setGridLineWidth(0.5f);
        xAxis.setAxisLineWidth(1);
        xAxis.setTextSize(11f);
        xAxis.setDrawAxisLine(false);
        xAxis.setAxisLineColor(style.bottom_axis_line_color);
        xAxis.setTextColor(style.bottom_axis_label_color);
        // Labels come from each entry's QuoteData rather than from the x value. Intraday line
        // types show the date and minute (yyyy-MM-dd HH:mm), and other types show the date only.
        // An entry without data, or an adapter without a line type, yields an empty label.
        xAxis.setEntryFormatter(new IAxisEntryFormatter() {
            @Override
            public String getFormattedValue(Entry entry, AxisBase axis) {
                QuoteData quoteData = (QuoteData) entry.getData();
                if (quoteData != null && adapter != null && adapter.getLineType() != null) {
                    if (ChartUtils.isIntraday(adapter.getLineType())) {
                        return quoteData.tradeDate.toString("yyyy-MM-dd HH:mm");
                    } else {
                        return quoteData.tradeDate.toString("yyyy-MM-dd");
                    }
                }
                return "";
            }
        });

        YAxis leftYAxis = this.getAxisLeft();
        leftYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftYAxis.setTextColor(style.left_axis_label_color);
        leftYAxis.setGridColor(style.grid_color);
        leftYAxis.setGridLineWidth(0.5f);
        // Five evenly spaced price labels, drawn inside the plot.
        leftYAxis.setLabelCount(5, true);
        leftYAxis.setTextSize(10f);
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setXOffset(0);
        leftYAxis.setDrawAxisLine(false);
        leftYAxis.setAvoidFirstLastClipping(true);
        if (valueFormatter == null) {
            valueFormatter = new DecimalValueFormatter(2);
        }
        leftYAxis.setValueFormatter(valueFormatter);
        leftYAxis.setDrawFirstLastGridLine(false);

        YAxis rightYAxis = this.getAxisRight();
        rightYAxis.setEnabled(false);

        this.getLegend().setEnabled(false);
    }

    @Override
    protected void applyData(CombinedData data) {
        XAxis xAxis = getXAxis();
        // Date labels are pushed only when the X axis would actually draw them.
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            xAxis.setxValues(adapter.getDateLabels());
        }
        if (data != null) {
            YAxis leftAxis = getAxisLeft();
            // Empty data is read as -1..1, and a flat range is widened by one each way, so
            // 12.5..12.5 becomes 11.5..13.5. Any other range, including empty data, clears custom
            // bounds so the axis auto-scales.
            float yMin = data.getYMin() == Float.MAX_VALUE ? -1 : data.getYMin();
            float yMax = data.getYMax() == -Float.MAX_VALUE ? 1 : data.getYMax();
            if (Math.abs(yMin - yMax) < 0.01) {
                leftAxis.setAxisMinimum(yMin - 1);
                leftAxis.setAxisMaximum(yMax + 1);
            } else {
                leftAxis.resetAxisMinimum();
                leftAxis.resetAxisMaximum();
            }
        }
        // Label precision follows the adapter; for example, 3 digits shows 12.345.
        valueFormatter.setDecimalDigits(adapter.getDecimalDigits());
    }

    @Override
    public void updateChartOfGesture(final int maxCount, final int start, final int end, String adapterId) {
        // A positive maxCount sets both the adapter and the transformer to the new per-screen
        // count; otherwise only the window moves.
        if (maxCount > 0) {
            adapter.setMaxCount(maxCount);
            getRendererXAxis().getTransformer().setPerScreenNumber(maxCount);
        }
        updateData(adapter.buildRangeData(start, end));
    }
}
