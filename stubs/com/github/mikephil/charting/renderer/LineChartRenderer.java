/* Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served). */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws line data sets: straight, stepped or curved lines through the visible entries (an entry
 * with a NaN value breaks the line), the filled area down to the fill line, circles at the
 * entries, values above them, and highlight lines.
 */
public class LineChartRenderer extends LineScatterCandleRadarRenderer {

    protected LineDataProvider mChart;
    protected Paint mCirclePaintInner;
    private final Path mLinePath = new Path();
    private final Path mFillPath = new Path();

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mCirclePaintInner = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaintInner.setStyle(Paint.Style.FILL);
        mCirclePaintInner.setColor(0xffffffff);
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        // Unlike MPAndroidChart, whose line renderer draws every set into an off-screen bitmap the
        // size of the chart and then copies that bitmap onto the canvas, this stub draws the
        // paths, fills and lines straight onto the given canvas.
        LineData lineData = mChart.getLineData();
        if (lineData == null) {
            return;
        }
        for (ILineDataSet set : lineData.getDataSets()) {
            if (set.isVisible()) {
                drawDataSet(c, set);
            }
        }
    }

    protected void drawDataSet(Canvas c, ILineDataSet dataSet) {
        if (dataSet.getEntryCount() < 1) {
            return;
        }
        mRenderPaint.setStrokeWidth(dataSet.getLineWidth());
        mRenderPaint.setPathEffect(dataSet.getDashPathEffect());
        switch (dataSet.getMode()) {
            case CUBIC_BEZIER:
            case HORIZONTAL_BEZIER:
                drawBezier(c, dataSet);
                break;
            default:
                drawLinear(c, dataSet);
                break;
        }
        mRenderPaint.setPathEffect(null);
    }

    /** The visible entries with a value, in order. */
    private List<Entry> visibleEntries(ILineDataSet dataSet) {
        mXBounds.set(mChart, dataSet);
        List<Entry> entries = new ArrayList<>();
        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min && j < dataSet.getEntryCount(); j++) {
            Entry e = dataSet.getEntryForIndex(j);
            if (e != null && !Float.isNaN(e.getY())) {
                entries.add(e);
            }
        }
        return entries;
    }

    protected void drawBezier(Canvas c, ILineDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float phaseY = mAnimator.getPhaseY();
        List<Entry> entries = visibleEntries(dataSet);
        if (entries.size() < 2) {
            return;
        }
        boolean cubic = dataSet.getMode() == LineDataSet.Mode.CUBIC_BEZIER;
        float intensity = dataSet.getCubicIntensity();
        int n = entries.size();
        float[] pts = new float[2 + (n - 1) * 6];
        Entry first = entries.get(0);
        pts[0] = first.getX();
        pts[1] = first.getY() * phaseY;
        int k = 2;
        for (int j = 1; j < n; j++) {
            Entry prevPrev = entries.get(Math.max(j - 2, 0));
            Entry prev = entries.get(j - 1);
            Entry cur = entries.get(j);
            Entry next = entries.get(Math.min(j + 1, n - 1));
            if (cubic) {
                float prevDx = (cur.getX() - prevPrev.getX()) * intensity;
                float prevDy = (cur.getY() - prevPrev.getY()) * intensity;
                float curDx = (next.getX() - prev.getX()) * intensity;
                float curDy = (next.getY() - prev.getY()) * intensity;
                pts[k++] = prev.getX() + prevDx;
                pts[k++] = (prev.getY() + prevDy) * phaseY;
                pts[k++] = cur.getX() - curDx;
                pts[k++] = (cur.getY() - curDy) * phaseY;
            } else {
                float cpx = prev.getX() + (cur.getX() - prev.getX()) / 2f;
                pts[k++] = cpx;
                pts[k++] = prev.getY() * phaseY;
                pts[k++] = cpx;
                pts[k++] = cur.getY() * phaseY;
            }
            pts[k++] = cur.getX();
            pts[k++] = cur.getY() * phaseY;
        }
        trans.pointValuesToPixel(pts);
        mLinePath.reset();
        mLinePath.moveTo(pts[0], pts[1]);
        for (int i = 2; i + 5 < pts.length; i += 6) {
            mLinePath.cubicTo(pts[i], pts[i + 1], pts[i + 2], pts[i + 3], pts[i + 4], pts[i + 5]);
        }
        if (dataSet.isDrawFilledEnabled()) {
            float fillY = getFillLinePixel(dataSet, trans);
            mFillPath.reset();
            mFillPath.addPath(mLinePath);
            mFillPath.lineTo(pts[pts.length - 2], fillY);
            mFillPath.lineTo(pts[0], fillY);
            mFillPath.close();
            drawFilledPath(c, mFillPath, dataSet);
        }
        mRenderPaint.setColor(dataSet.getColor());
        mRenderPaint.setStyle(Paint.Style.STROKE);
        c.drawPath(mLinePath, mRenderPaint);
    }

    protected void drawLinear(Canvas c, ILineDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float phaseY = mAnimator.getPhaseY();
        boolean stepped = dataSet.getMode() == LineDataSet.Mode.STEPPED;
        mXBounds.set(mChart, dataSet);
        mRenderPaint.setStyle(Paint.Style.STROKE);
        List<Float> segment = new ArrayList<>();
        List<Integer> indices = new ArrayList<>();
        int end = Math.min(mXBounds.range + mXBounds.min, dataSet.getEntryCount() - 1);
        for (int j = mXBounds.min; j <= end + 1; j++) {
            Entry e = j <= end ? dataSet.getEntryForIndex(j) : null;
            if (e == null || Float.isNaN(e.getY())) {
                drawSegment(c, dataSet, trans, segment, indices);
                segment.clear();
                indices.clear();
                continue;
            }
            if (stepped && !segment.isEmpty()) {
                segment.add(e.getX());
                segment.add(segment.get(segment.size() - 2));
                indices.add(j);
            }
            segment.add(e.getX());
            segment.add(e.getY() * phaseY);
            indices.add(j);
        }
    }

    private void drawSegment(Canvas c, ILineDataSet dataSet, Transformer trans, List<Float> segment, List<Integer> indices) {
        if (segment.size() < 4) {
            return;
        }
        float[] pts = new float[segment.size()];
        for (int i = 0; i < pts.length; i++) {
            pts[i] = segment.get(i);
        }
        trans.pointValuesToPixel(pts);
        if (dataSet.isDrawFilledEnabled()) {
            float fillY = getFillLinePixel(dataSet, trans);
            mFillPath.reset();
            mFillPath.moveTo(pts[0], fillY);
            for (int i = 0; i < pts.length; i += 2) {
                mFillPath.lineTo(pts[i], pts[i + 1]);
            }
            mFillPath.lineTo(pts[pts.length - 2], fillY);
            mFillPath.close();
            drawFilledPath(c, mFillPath, dataSet);
        }
        mRenderPaint.setStyle(Paint.Style.STROKE);
        if (dataSet.getColors().size() > 1) {
            for (int i = 0; i + 3 < pts.length; i += 2) {
                mRenderPaint.setColor(dataSet.getColor(indices.get(i / 2)));
                c.drawLine(pts[i], pts[i + 1], pts[i + 2], pts[i + 3], mRenderPaint);
            }
        } else {
            mRenderPaint.setColor(dataSet.getColor());
            mLinePath.reset();
            mLinePath.moveTo(pts[0], pts[1]);
            for (int i = 2; i < pts.length; i += 2) {
                mLinePath.lineTo(pts[i], pts[i + 1]);
            }
            c.drawPath(mLinePath, mRenderPaint);
        }
    }

    /**
     * The pixel y the area is filled down (or up) to: zero when the set crosses it, else the
     * axis bound on the side of the data (or zero when the line data reaches past zero there).
     */
    protected float getFillLinePixel(ILineDataSet dataSet, Transformer trans) {
        // This stub always works out the fill level itself and never asks the set's fill
        // formatter. In MPAndroidChart the level comes from
        // dataSet.getFillFormatter().getFillLinePosition(...), so a custom fill formatter set on a
        // data set has no effect here.
        YAxis axis = mChart.getAxis(dataSet.getAxisDependency());
        LineData data = mChart.getLineData();
        float fillMin;
        if (dataSet.getYMax() > 0 && dataSet.getYMin() < 0) {
            fillMin = 0f;
        } else {
            float max = data.getYMax() > 0 ? 0f : axis.getAxisMaximum();
            float min = data.getYMin() < 0 ? 0f : axis.getAxisMinimum();
            fillMin = dataSet.getYMin() >= 0 ? min : max;
        }
        return trans.getPixelForValues(0f, fillMin)[1];
    }

    /** Fills the path with the set's drawable (clipped to it), else its fill colour and alpha. */
    protected void drawFilledPath(Canvas c, Path filledPath, ILineDataSet dataSet) {
        Drawable drawable = dataSet.getFillDrawable();
        if (drawable != null) {
            int save = c.save();
            c.clipPath(filledPath);
            drawable.setBounds((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(),
                    (int) mViewPortHandler.contentRight(), (int) mViewPortHandler.contentBottom());
            drawable.draw(c);
            c.restoreToCount(save);
        } else {
            int color = (dataSet.getFillAlpha() << 24) | (dataSet.getFillColor() & 0xffffff);
            Paint.Style previous = mRenderPaint.getStyle();
            int previousColor = mRenderPaint.getColor();
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(color);
            c.drawPath(filledPath, mRenderPaint);
            mRenderPaint.setColor(previousColor);
            mRenderPaint.setStyle(previous);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        if (!isDrawingValuesAllowed(mChart)) {
            return;
        }
        List<ILineDataSet> dataSets = mChart.getLineData().getDataSets();
        for (int i = 0; i < dataSets.size(); i++) {
            ILineDataSet dataSet = dataSets.get(i);
            if (!shouldDrawValues(dataSet) || dataSet.getEntryCount() == 0) {
                continue;
            }
            applyValueTextStyle(dataSet);
            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
            int valOffset = (int) (dataSet.getCircleRadius() * 1.75f);
            if (!dataSet.isDrawCirclesEnabled()) {
                valOffset = valOffset / 2;
            }
            mXBounds.set(mChart, dataSet);
            for (int j = mXBounds.min; j <= mXBounds.min + mXBounds.range && j < dataSet.getEntryCount(); j++) {
                Entry entry = dataSet.getEntryForIndex(j);
                if (Float.isNaN(entry.getY())) {
                    continue;
                }
                float[] px = trans.getPixelForValues(entry.getX(), entry.getY() * mAnimator.getPhaseY());
                if (!mViewPortHandler.isInBoundsRight(px[0])) {
                    break;
                }
                if (!mViewPortHandler.isInBoundsLeft(px[0]) || !mViewPortHandler.isInBoundsY(px[1])) {
                    continue;
                }
                drawValue(c, dataSet.getValueFormatter(), entry.getY(), entry, i, px[0], px[1] - valOffset,
                        dataSet.getValueTextColor(j));
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
        drawCircles(c);
    }

    protected void drawCircles(Canvas c) {
        LineData lineData = mChart.getLineData();
        if (lineData == null) {
            return;
        }
        float phaseY = mAnimator.getPhaseY();
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (ILineDataSet dataSet : lineData.getDataSets()) {
            if (!dataSet.isVisible() || !dataSet.isDrawCirclesEnabled() || dataSet.getEntryCount() == 0) {
                continue;
            }
            mCirclePaintInner.setColor(dataSet.getCircleHoleColor());
            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
            mXBounds.set(mChart, dataSet);
            float circleRadius = dataSet.getCircleRadius();
            float circleHoleRadius = dataSet.getCircleHoleRadius();
            boolean drawHole = dataSet.isDrawCircleHoleEnabled() && circleHoleRadius < circleRadius && circleHoleRadius > 0.f;
            for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min && j < dataSet.getEntryCount(); j++) {
                Entry e = dataSet.getEntryForIndex(j);
                if (e == null || Float.isNaN(e.getY())) {
                    continue;
                }
                float[] px = trans.getPixelForValues(e.getX(), e.getY() * phaseY);
                if (!mViewPortHandler.isInBoundsRight(px[0])) {
                    break;
                }
                if (!mViewPortHandler.isInBoundsLeft(px[0]) || !mViewPortHandler.isInBoundsY(px[1])) {
                    continue;
                }
                mRenderPaint.setColor(dataSet.getCircleColor(j));
                c.drawCircle(px[0], px[1], circleRadius, mRenderPaint);
                if (drawHole) {
                    c.drawCircle(px[0], px[1], circleHoleRadius, mCirclePaintInner);
                }
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData lineData = mChart.getLineData();
        if (lineData == null) {
            return;
        }
        for (Highlight high : indices) {
            ILineDataSet set = lineData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            Entry e = set.getEntryForXValue(high.getX(), high.getY());
            if (!isInBoundsX(e, set)) {
                continue;
            }
            float[] pix = mChart.getTransformer(set.getAxisDependency())
                    .getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());
            high.setDraw(pix[0], pix[1]);
            drawHighlightLines(c, pix[0], pix[1], set);
        }
    }
}
