/*
 * After the base extras, drawExtras scans the first candle set and keeps only bars whose x falls
 * inside the visible content. Among those it picks the highest high and the lowest low. drawMark
 * then writes each price, rounded to two places, beside its bar in the current theme's left-axis
 * label colour.
 */
package com.nortevio.stock.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.nortevio.stock.chart.theme.ThemeConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Draws the K-line chart's candles and lines, then marks the highest high and the lowest low of
 * the candles with their price, an arrow pointing at the bar.
 */
public class KlineChartRenderer extends CombinedChartRenderer {
    /**
     * Shared by both marks: the text size is fixed at 10dp here, and the colour is read from the
     * theme on each draw.
     */
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public KlineChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        markPaint.setTextSize(Utils.convertDpToPixel(10f));
    }

    @Override
    public void drawExtras(Canvas c) {
        super.drawExtras(c);
        CandleData data = mChart.getCandleData();
        if (data == null || data.getDataSetCount() == 0) {
            return;
        }
        ICandleDataSet set = data.getDataSetByIndex(0);
        CandleEntry high = null;
        CandleEntry low = null;
        float[] pos = new float[2];
        for (int i = 0; i < set.getEntryCount(); i++) {
            CandleEntry e = set.getEntryForIndex(i);
            pos[0] = e.getX();
            pos[1] = 0f;
            // Only the x pixel is read, so bars scrolled out of view are skipped and the marks
            // follow the visible window.
            mChart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(pos);
            if (!mViewPortHandler.isInBoundsX(pos[0])) {
                continue;
            }
            // Strict comparisons keep the earliest entry on ties: highs 10, 12, 12 mark the second
            // bar.
            if (high == null || e.getHigh() > high.getHigh()) {
                high = e;
            }
            if (low == null || e.getLow() < low.getLow()) {
                low = e;
            }
        }
        // high and low are set in the same pass, so high is null only when no entry is visible.
        if (high == null) {
            return;
        }
        markPaint.setColor(ThemeConfig.current.candleStyle.left_axis_label_color);
        drawMark(c, high.getX(), high.getHigh());
        drawMark(c, low.getX(), low.getLow());
    }

    private void drawMark(Canvas c, float x, float price) {
        float[] point = {x, price};
        mChart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(point);
        // Always two decimals: 12.5 gives "12.50".
        String text = BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).toPlainString();
        float textHeight = Utils.calcTextHeight(markPaint, text);
        // The mark points left, or right when it would pass the content's right edge.
        String label = "← " + text;
        float width = Utils.calcTextWidth(markPaint, label);
        if (point[0] + width > mViewPortHandler.contentRight()) {
            label = text + " →";
            // The text is drawn right-aligned so that it ends at the bar's x, with the arrow still
            // pointing at it. Adding half the text height to y puts the text's middle roughly at
            // the price.
            c.drawText(label, point[0] - Utils.calcTextWidth(markPaint, label), point[1] + textHeight / 2f, markPaint);
        } else {
            c.drawText(label, point[0], point[1] + textHeight / 2f, markPaint);
        }
    }
}
