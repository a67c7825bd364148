/* Stand-in for the cn.yintech.chart fork of MPAndroidChart (2.x data model; not served): the
 * members its callers use, drawing the data for real. */
package cn.yintech.chart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import cn.yintech.chart.data.BarData;
import cn.yintech.chart.data.BarDataSet;
import cn.yintech.chart.data.BarEntry;
import cn.yintech.chart.data.CandleData;
import cn.yintech.chart.data.CandleDataSet;
import cn.yintech.chart.data.CandleEntry;
import cn.yintech.chart.data.CombinedData;
import cn.yintech.chart.data.LineData;
import cn.yintech.chart.data.LineDataSet;
import cn.yintech.chart.data.ResonanceData;
import cn.yintech.chart.data.ResonanceDataSet;
import cn.yintech.chart.data.ResonanceEntry;
import cn.yintech.chart.utils.ChartUtils;
import cn.yintech.chart.utils.Transformer;

import java.util.List;

/** Candles, bars, lines and resonance points in one chart, drawn in the draw order. */
public class CombinedChart extends BarLineChartBase<CombinedData> {

    public enum DrawOrder {
        BAR, BUBBLE, LINE, CANDLE, SCATTER, RESONANCE
    }

    /** Set in init() by subclasses, so it has no initializer (that would run after init()). */
    protected DrawOrder[] mDrawOrder;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawOrder(DrawOrder[] order) {
        if (order != null && order.length > 0) {
            mDrawOrder = order;
        }
    }

    public DrawOrder[] getDrawOrder() {
        return mDrawOrder != null ? mDrawOrder
                : new DrawOrder[]{DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.LINE, DrawOrder.CANDLE, DrawOrder.SCATTER, DrawOrder.RESONANCE};
    }

    public LineData getLineData() {
        return mData == null ? null : mData.getLineData();
    }

    public BarData getBarData() {
        return mData == null ? null : mData.getBarData();
    }

    public CandleData getCandleData() {
        return mData == null ? null : mData.getCandleData();
    }

    public boolean hasBarData() {
        return getBarData() != null && getBarData().getYValCount() > 0;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (DrawOrder order : getDrawOrder()) {
            switch (order) {
                case BAR:
                    if (mData.getBarData() != null) {
                        for (BarDataSet set : mData.getBarData().getDataSets()) {
                            drawBarDataSet(canvas, set);
                        }
                    }
                    break;
                case LINE:
                    if (mData.getLineData() != null) {
                        for (LineDataSet set : mData.getLineData().getDataSets()) {
                            drawLineDataSet(canvas, set);
                        }
                    }
                    break;
                case CANDLE:
                    if (mData.getCandleData() != null) {
                        for (CandleDataSet set : mData.getCandleData().getDataSets()) {
                            drawCandleDataSet(canvas, set);
                        }
                    }
                    break;
                case RESONANCE:
                    ResonanceData resonance = mData.getResonanceData();
                    if (resonance != null) {
                        for (ResonanceDataSet set : resonance.getDataSets()) {
                            drawResonanceDataSet(canvas, set);
                        }
                    }
                    break;
                // BUBBLE and SCATTER land here and draw nothing in this stub, whereas
                // MPAndroidChart's CombinedChart renders bubble and scatter data sets at their
                // place in the draw order.
                default:
                    break;
            }
        }
    }

    private int visibleCount(List<?> entries) {
        return (int) Math.ceil(entries.size() * mAnimator.getPhaseX());
    }

    protected void drawCandleDataSet(Canvas canvas, CandleDataSet set) {
        Transformer trans = getTransformer(set.getAxisDependency());
        List<CandleEntry> entries = set.getYVals();
        float halfBody = slotWidth() * (1f - set.getBodySpace() * 2f) / 2f;
        int count = visibleCount(entries);
        for (int i = 0; i < count; i++) {
            CandleEntry e = entries.get(i);
            float x = trans.xPixel(e.getXIndex());
            float high = trans.yPixel(e.getHigh());
            float low = trans.yPixel(e.getLow());
            float open = trans.yPixel(e.getOpen());
            float close = trans.yPixel(e.getClose());
            int color;
            Paint.Style style;
            if (e.getClose() > e.getOpen()) {
                color = set.getIncreasingColor();
                style = set.getIncreasingPaintStyle();
            } else if (e.getClose() < e.getOpen()) {
                color = set.getDecreasingColor();
                style = set.getDecreasingPaintStyle();
            } else {
                color = set.getImmobileColor();
                style = Paint.Style.FILL;
            }
            mRenderPaint.setColor(color);
            mRenderPaint.setStrokeWidth(set.getShadowWidth());
            mRenderPaint.setStyle(Paint.Style.STROKE);
            float bodyTop = Math.min(open, close);
            float bodyBottom = Math.max(open, close);
            // The shadow stops at the body, so a hollow body stays empty.
            canvas.drawLine(x, high, x, bodyTop, mRenderPaint);
            canvas.drawLine(x, bodyBottom, x, low, mRenderPaint);
            if (bodyBottom - bodyTop < 1f) {
                canvas.drawLine(x - halfBody, bodyTop, x + halfBody, bodyTop, mRenderPaint);
            } else {
                mRenderPaint.setStyle(style);
                canvas.drawRect(x - halfBody, bodyTop, x + halfBody, bodyBottom, mRenderPaint);
            }
        }
    }

    protected void drawBarDataSet(Canvas canvas, BarDataSet set) {
        Transformer trans = getTransformer(set.getAxisDependency());
        List<BarEntry> entries = set.getYVals();
        float halfBar = slotWidth() * (1f - set.getBarSpace()) / 2f;
        float zero = trans.yPixel(0f);
        int count = visibleCount(entries);
        float[] pts = new float[count * 2];
        for (int i = 0; i < count; i++) {
            BarEntry e = entries.get(i);
            float x = trans.xPixel(e.getXIndex());
            float y = trans.yPixel(e.getVal());
            pts[i * 2] = x;
            pts[i * 2 + 1] = Math.min(y, zero);
            mRenderPaint.setColor(set.getBarColor(e));
            mRenderPaint.setStyle(set.getBarStyle(e));
            mRenderPaint.setStrokeWidth(1f);
            canvas.drawRect(x - halfBar, Math.min(y, zero), x + halfBar, Math.max(y, zero), mRenderPaint);
        }
        drawValues(canvas, set, pts, count);
    }

    protected void drawResonanceDataSet(Canvas canvas, ResonanceDataSet set) {
        Transformer trans = getTransformer(set.getAxisDependency());
        List<ResonanceEntry> entries = set.getYVals();
        int count = visibleCount(entries);
        float radius = Math.max(1f, slotWidth() / 4f);
        mRenderPaint.setStrokeWidth(ChartUtils.convertDpToPixel(1f));
        for (int i = 0; i < count; i++) {
            ResonanceEntry e = entries.get(i);
            float x = trans.xPixel(e.getXIndex());
            if (i > 0) {
                ResonanceEntry prev = entries.get(i - 1);
                float prevX = trans.xPixel(prev.getXIndex());
                mRenderPaint.setStyle(Paint.Style.STROKE);
                mRenderPaint.setColor(set.getColor());
                canvas.drawLine(prevX, trans.yPixel(prev.getDataW()), x, trans.yPixel(e.getDataW()), mRenderPaint);
                mRenderPaint.setColor(Color.GRAY);
                canvas.drawLine(prevX, trans.yPixel(prev.getDataD()), x, trans.yPixel(e.getDataD()), mRenderPaint);
            }
            if (e.getDirection() != 0) {
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(e.getDirection() > 0 ? Color.RED : Color.GREEN);
                canvas.drawCircle(x, trans.yPixel(e.getDataD()), radius, mRenderPaint);
            }
        }
    }
}
