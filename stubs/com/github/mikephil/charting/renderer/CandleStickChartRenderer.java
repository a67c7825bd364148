/* Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served). */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.CandleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Draws candle data sets: each visible entry as a shadow from low to high and a body from open to
 * close (or, without candle bars, as a high-low bar with open and close ticks), coloured by
 * whether it rose, fell or stayed level; values above the highs; highlight lines.
 */
public class CandleStickChartRenderer extends LineScatterCandleRadarRenderer {

    protected CandleDataProvider mChart;
    private final float[] mShadowBuffers = new float[8];
    private final float[] mBodyBuffers = new float[4];
    private final float[] mRangeBuffers = new float[4];
    private final float[] mOpenBuffers = new float[4];
    private final float[] mCloseBuffers = new float[4];

    public CandleStickChartRenderer(CandleDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        CandleData candleData = mChart.getCandleData();
        if (candleData == null) {
            return;
        }
        for (ICandleDataSet set : candleData.getDataSets()) {
            if (set.isVisible()) {
                drawDataSet(c, set);
            }
        }
    }

    private int colorOr(int color, ICandleDataSet dataSet, int index) {
        return color == CandleDataSet.COLOR_SKIP ? dataSet.getColor(index) : color;
    }

    protected void drawDataSet(Canvas c, ICandleDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float phaseY = mAnimator.getPhaseY();
        float barSpace = dataSet.getBarSpace();
        boolean showCandleBar = dataSet.getShowCandleBar();
        mXBounds.set(mChart, dataSet);
        mRenderPaint.setStrokeWidth(dataSet.getShadowWidth());
        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min && j < dataSet.getEntryCount(); j++) {
            CandleEntry e = dataSet.getEntryForIndex(j);
            if (e == null || Float.isNaN(e.getOpen()) || Float.isNaN(e.getClose())) {
                continue;
            }
            final float xPos = e.getX();
            final float open = e.getOpen();
            final float close = e.getClose();
            final float high = e.getHigh();
            final float low = e.getLow();
            int candleColor = open > close ? colorOr(dataSet.getDecreasingColor(), dataSet, j)
                    : open < close ? colorOr(dataSet.getIncreasingColor(), dataSet, j)
                    : colorOr(dataSet.getNeutralColor(), dataSet, j);
            if (showCandleBar) {
                mShadowBuffers[0] = xPos;
                mShadowBuffers[2] = xPos;
                mShadowBuffers[4] = xPos;
                mShadowBuffers[6] = xPos;
                mShadowBuffers[1] = high * phaseY;
                mShadowBuffers[3] = Math.max(open, close) * phaseY;
                mShadowBuffers[5] = low * phaseY;
                mShadowBuffers[7] = Math.min(open, close) * phaseY;
                trans.pointValuesToPixel(mShadowBuffers);
                if (dataSet.getShadowColorSameAsCandle()) {
                    mRenderPaint.setColor(candleColor);
                } else {
                    mRenderPaint.setColor(colorOr(dataSet.getShadowColor(), dataSet, j));
                }
                mRenderPaint.setStyle(Paint.Style.STROKE);
                c.drawLines(mShadowBuffers, mRenderPaint);

                mBodyBuffers[0] = xPos - 0.5f + barSpace;
                mBodyBuffers[1] = close * phaseY;
                mBodyBuffers[2] = xPos + 0.5f - barSpace;
                mBodyBuffers[3] = open * phaseY;
                trans.pointValuesToPixel(mBodyBuffers);
                float left = Math.min(mBodyBuffers[0], mBodyBuffers[2]);
                float right = Math.max(mBodyBuffers[0], mBodyBuffers[2]);
                float top = Math.min(mBodyBuffers[1], mBodyBuffers[3]);
                float bottom = Math.max(mBodyBuffers[1], mBodyBuffers[3]);
                mRenderPaint.setColor(candleColor);
                if (open > close) {
                    mRenderPaint.setStyle(dataSet.getDecreasingPaintStyle());
                    c.drawRect(left, top, right, bottom, mRenderPaint);
                } else if (open < close) {
                    mRenderPaint.setStyle(dataSet.getIncreasingPaintStyle());
                    c.drawRect(left, top, right, bottom, mRenderPaint);
                } else {
                    c.drawLine(left, top, right, top, mRenderPaint);
                }
            } else {
                mRangeBuffers[0] = xPos;
                mRangeBuffers[1] = high * phaseY;
                mRangeBuffers[2] = xPos;
                mRangeBuffers[3] = low * phaseY;
                mOpenBuffers[0] = xPos - 0.5f + barSpace;
                mOpenBuffers[1] = open * phaseY;
                mOpenBuffers[2] = xPos;
                mOpenBuffers[3] = open * phaseY;
                mCloseBuffers[0] = xPos + 0.5f - barSpace;
                mCloseBuffers[1] = close * phaseY;
                mCloseBuffers[2] = xPos;
                mCloseBuffers[3] = close * phaseY;
                trans.pointValuesToPixel(mRangeBuffers);
                trans.pointValuesToPixel(mOpenBuffers);
                trans.pointValuesToPixel(mCloseBuffers);
                mRenderPaint.setColor(candleColor);
                mRenderPaint.setStyle(Paint.Style.STROKE);
                c.drawLine(mRangeBuffers[0], mRangeBuffers[1], mRangeBuffers[2], mRangeBuffers[3], mRenderPaint);
                c.drawLine(mOpenBuffers[0], mOpenBuffers[1], mOpenBuffers[2], mOpenBuffers[3], mRenderPaint);
                c.drawLine(mCloseBuffers[0], mCloseBuffers[1], mCloseBuffers[2], mCloseBuffers[3], mRenderPaint);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        if (!isDrawingValuesAllowed(mChart)) {
            return;
        }
        List<ICandleDataSet> dataSets = mChart.getCandleData().getDataSets();
        float yOffset = Utils.convertDpToPixel(5f);
        for (int i = 0; i < dataSets.size(); i++) {
            ICandleDataSet dataSet = dataSets.get(i);
            if (!shouldDrawValues(dataSet)) {
                continue;
            }
            applyValueTextStyle(dataSet);
            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
            mXBounds.set(mChart, dataSet);
            for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min && j < dataSet.getEntryCount(); j++) {
                CandleEntry entry = dataSet.getEntryForIndex(j);
                float[] px = trans.getPixelForValues(entry.getX(), entry.getHigh() * mAnimator.getPhaseY());
                if (!mViewPortHandler.isInBoundsRight(px[0])) {
                    break;
                }
                if (!mViewPortHandler.isInBoundsLeft(px[0]) || !mViewPortHandler.isInBoundsY(px[1])) {
                    continue;
                }
                drawValue(c, dataSet.getValueFormatter(), entry.getHigh(), entry, i, px[0], px[1] - yOffset,
                        dataSet.getValueTextColor(j));
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        CandleData candleData = mChart.getCandleData();
        if (candleData == null) {
            return;
        }
        for (Highlight high : indices) {
            ICandleDataSet set = candleData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            CandleEntry e = set.getEntryForXValue(high.getX(), high.getY());
            if (!isInBoundsX(e, set)) {
                continue;
            }
            float y = (e.getLow() * mAnimator.getPhaseY() + e.getHigh() * mAnimator.getPhaseY()) / 2f;
            float[] pix = mChart.getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), y);
            high.setDraw(pix[0], pix[1]);
            drawHighlightLines(c, pix[0], pix[1], set);
        }
    }
}
