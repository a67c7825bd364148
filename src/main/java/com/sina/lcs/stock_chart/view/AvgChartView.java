package com.sina.lcs.stock_chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.Utils;
import com.nortevio.stock.chart.gesture.HighlightGestureListener;
import com.sina.lcs.stock_chart.theme.ThemeConfig;
import com.sina.lcs.stock_chart.util.BigDecimalUtil;
import com.sina.lcs.stock_chart.util.QuoteUtil;
import com.sina.lcs.stock_chart.view.adapter.AvgChartAdapter;

/**
 * The intraday price chart: the price and average-price lines over the session's minutes, the
 * price axis on the left and the change against the previous close on the right. The axis keeps
 * the previous close in its middle. It follows the cross line of the HighlightGestureListener it
 * is given as gesture listener.
 */
public class AvgChartView<T extends AvgChartAdapter> extends ChartView<T> implements HighlightGestureListener.HighlightObserver {
    private int danmuSBVisibility = GONE;
    private final Paint danmuSBPaint = new Paint();

    private boolean canDrawAnimCircle;
    private final Paint animCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AvgChartView(Context context) {
        super(context);
        setupChart();
    }

    public AvgChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupChart();
    }

    public AvgChartView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        setDrawOrder(new DrawOrder[]{DrawOrder.LINE});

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
        left.setLabelCount(5, true);
        left.setDrawAxisLine(false);
        left.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return BigDecimalUtil.format(value, adapter == null ? 2 : adapter.getDecimalDigits());
            }
        });

        YAxis right = getAxisRight();
        right.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        right.setTextColor(style.label_color);
        right.setLabelCount(5, true);
        right.setDrawGridLines(false);
        right.setDrawAxisLine(false);
        right.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (adapter == null || adapter.getPreClose() == 0 || Float.isNaN(value)) {
                    return "";
                }
                return QuoteUtil.getUpdropPercent(value, adapter.getPreClose());
            }
        });
    }

    /** The compact chart of the home pages: lines and grid only, no axis labels. */
    public void setHomeAvg() {
        getAxisLeft().setDrawLabels(false);
        getAxisRight().setDrawLabels(false);
        getXAxis().setDrawLabels(false);
        invalidate();
    }

    /**
     * Whether the latest price is marked by a pulsing circle (while the chart's own tab shows).
     */
    public void setCanDrawAnimCircle(boolean canDrawAnimCircle) {
        this.canDrawAnimCircle = canDrawAnimCircle;
    }

    /**
     * Shows (View.VISIBLE) or hides the shaded band at the top of the price chart that the danmu
     * strip scrolls over, so its comments stay readable over the lines.
     */
    public void showDanmuSB(int visibility) {
        danmuSBVisibility = visibility;
        invalidate();
    }

    /** Stops the pulsing circle (the page is going away). */
    public void stopDraw() {
        setCanDrawAnimCircle(false);
    }

    /** The pulsing circle on the last point of the price line (the first line), if asked for. */
    @Override
    protected void onDrawExtra(Canvas canvas) {
        super.onDrawExtra(canvas);
        if (danmuSBVisibility == VISIBLE) {
            danmuSBPaint.setColor(0x33FFFFFF);
            canvas.drawRect(0, 0, getWidth(), Utils.convertDpToPixel(30f), danmuSBPaint);
        }
        LineData lineData = getLineData();
        if (!canDrawAnimCircle || lineData == null || lineData.getDataSetCount() == 0) {
            return;
        }
        ILineDataSet set = lineData.getDataSetByIndex(0);
        if (set.getEntryCount() == 0) {
            return;
        }
        Entry last = set.getEntryForIndex(set.getEntryCount() - 1);
        float[] point = {last.getX(), last.getY()};
        getTransformer(set.getAxisDependency()).pointValuesToPixel(point);
        float phase = (SystemClock.uptimeMillis() % 1000) / 1000f;
        animCirclePaint.setColor(set.getColor());
        animCirclePaint.setAlpha((int) (255 * (1 - phase)));
        canvas.drawCircle(point[0], point[1], Utils.convertDpToPixel(2f + 4f * phase), animCirclePaint);
        animCirclePaint.setAlpha(255);
        canvas.drawCircle(point[0], point[1], Utils.convertDpToPixel(2f), animCirclePaint);
        postInvalidateDelayed(50);
    }

    @Override
    public void setOnChartGestureListener(OnChartGestureListener l) {
        // leave the old cross-line listener first, so that only one moves this chart's cross line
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
            applyAxisRange(data);
        }
        super.setData(data);
    }

    /**
     * The x axis spans the whole session; the price axis is symmetric around the previous close:
     * its half height is the larger distance of the day's prices from it (at least 0.01) and a
     * fifth more, e.g. a close of 10 with prices 9.5..10.3 gives 9.4..10.6. Without a previous
     * close it fits the prices.
     */
    protected void applyAxisRange(CombinedData data) {
        int count = adapter.getMaxCount();
        if (count > 1) {
            getXAxis().setAxisMaximum(count - 1);
        } else {
            getXAxis().resetAxisMaximum();
        }
        float preClose = adapter.getPreClose();
        boolean empty = data.getYMin() == Float.MAX_VALUE || data.getYMax() == -Float.MAX_VALUE;
        float min;
        float max;
        if (preClose > 0) {
            float yMin = empty ? preClose : data.getYMin();
            float yMax = empty ? preClose : data.getYMax();
            float half = Math.max(Math.max(yMax - preClose, preClose - yMin), 0.01f) * 1.2f;
            min = preClose - half;
            max = preClose + half;
        } else {
            min = empty ? -1 : data.getYMin();
            max = empty ? 1 : data.getYMax();
        }
        getAxisLeft().setAxisMinimum(min);
        getAxisLeft().setAxisMaximum(max);
        getAxisRight().setAxisMinimum(min);
        getAxisRight().setAxisMaximum(max);
    }
}
