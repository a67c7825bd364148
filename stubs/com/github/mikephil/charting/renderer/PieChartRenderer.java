/* Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served). */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Draws a pie: one slice per entry over its share of the circle (leaving the slice space
 * between slices), the hole and the transparent ring around it, the centre text, values and
 * entry labels inside the slices or outside at the end of a two-part line, and highlighted
 * slices pushed out by the selection shift.
 */
public class PieChartRenderer extends DataRenderer {

    /** Value line colour meaning "draw no value lines". */
    private static final int COLOR_NONE = 0x00112233;

    protected PieChart mChart;
    protected Paint mHolePaint;
    protected Paint mTransparentCirclePaint;
    protected Paint mValueLinePaint;
    private final Paint mCenterTextPaint;
    private final Paint mEntryLabelsPaint;
    private final Path mPathBuffer = new Path();
    private final RectF mInnerRectBuffer = new RectF();
    private final RectF mHighlightedCircleBox = new RectF();
    private final Path mHoleCirclePath = new Path();

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHolePaint.setColor(Color.WHITE);
        mHolePaint.setStyle(Paint.Style.FILL);
        mTransparentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTransparentCirclePaint.setColor(Color.WHITE);
        mTransparentCirclePaint.setStyle(Paint.Style.FILL);
        mTransparentCirclePaint.setAlpha(105);
        mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterTextPaint.setColor(Color.BLACK);
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setTextSize(Utils.convertDpToPixel(13f));
        mValuePaint.setColor(Color.WHITE);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mEntryLabelsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEntryLabelsPaint.setColor(Color.WHITE);
        mEntryLabelsPaint.setTextAlign(Paint.Align.CENTER);
        mEntryLabelsPaint.setTextSize(Utils.convertDpToPixel(13f));
        mValueLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValueLinePaint.setStyle(Paint.Style.STROKE);
    }

    public Paint getPaintHole() {
        return mHolePaint;
    }

    public Paint getPaintCenterText() {
        return mCenterTextPaint;
    }

    public Paint getPaintTransparentCircle() {
        return mTransparentCirclePaint;
    }

    public Paint getPaintEntryLabels() {
        return mEntryLabelsPaint;
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        // This stub draws every slice straight onto the given canvas, while MPAndroidChart first
        // renders slices into an off-screen bitmap the size of the view and copies that bitmap
        // onto the canvas in drawExtras, after the hole has been drawn into it.
        PieData pieData = mChart.getData();
        if (pieData == null) {
            return;
        }
        for (IPieDataSet set : pieData.getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) {
                drawDataSet(c, set);
            }
        }
    }

    protected float getSliceSpace(IPieDataSet dataSet) {
        // This stub always returns the set's own slice space, while MPAndroidChart returns 0 when
        // the set has automatic disabling of slice spacing turned on and the space is too wide for
        // its smallest slice.
        return dataSet.getSliceSpace();
    }

    private int visibleSliceCount(IPieDataSet dataSet) {
        int count = 0;
        for (int j = 0; j < dataSet.getEntryCount(); j++) {
            if (Math.abs(dataSet.getEntryForIndex(j).getY()) > Utils.FLOAT_EPSILON) {
                count++;
            }
        }
        return count;
    }

    protected void drawDataSet(Canvas c, IPieDataSet dataSet) {
        float angle = 0;
        float phaseX = mAnimator.getPhaseX();
        float[] drawAngles = mChart.getDrawAngles();
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        boolean drawInnerArc = mChart.isDrawHoleEnabled();
        float innerRadius = drawInnerArc ? radius * (mChart.getHoleRadius() / 100.f) : 0.f;
        int visibleAngleCount = visibleSliceCount(dataSet);
        float sliceSpace = visibleAngleCount <= 1 ? 0.f : getSliceSpace(dataSet);
        for (int j = 0; j < dataSet.getEntryCount() && j < drawAngles.length; j++) {
            float sliceAngle = drawAngles[j];
            PieEntry e = dataSet.getEntryForIndex(j);
            if (Math.abs(e.getY()) > Utils.FLOAT_EPSILON && !mChart.needsHighlight(j)) {
                mRenderPaint.setColor(dataSet.getColor(j));
                drawSlice(c, center, radius, mChart.getCircleBox(), innerRadius, drawInnerArc, angle, sliceAngle,
                        sliceSpace, visibleAngleCount);
            }
            angle += sliceAngle * phaseX;
        }
        MPPointF.recycleInstance(center);
    }

    /** Draws one slice starting at angle (before rotation) with mRenderPaint. */
    private void drawSlice(Canvas c, MPPointF center, float radius, RectF circleBox, float userInnerRadius,
                           boolean drawInnerArc, float angle, float sliceAngle, float sliceSpace, int visibleAngleCount) {
        float rotationAngle = mChart.getRotationAngle();
        float phaseY = mAnimator.getPhaseY();
        float innerRadius = userInnerRadius;
        boolean accountForSliceSpacing = sliceSpace > 0.f && sliceAngle <= 180.f;
        float sliceSpaceAngleOuter = visibleAngleCount == 1 ? 0.f : sliceSpace / (Utils.FDEG2RAD * radius);
        float startAngleOuter = rotationAngle + (angle + sliceSpaceAngleOuter / 2.f) * phaseY;
        float sweepAngleOuter = (sliceAngle - sliceSpaceAngleOuter) * phaseY;
        if (sweepAngleOuter < 0.f) {
            sweepAngleOuter = 0.f;
        }
        Path path = mPathBuffer;
        path.reset();
        float arcStartPointX = center.x + radius * (float) Math.cos(startAngleOuter * Utils.FDEG2RAD);
        float arcStartPointY = center.y + radius * (float) Math.sin(startAngleOuter * Utils.FDEG2RAD);
        boolean fullCircle = sweepAngleOuter >= 360.f && sweepAngleOuter % 360f <= Utils.FLOAT_EPSILON;
        if (fullCircle) {
            path.addCircle(center.x, center.y, radius, Path.Direction.CW);
        } else {
            path.moveTo(arcStartPointX, arcStartPointY);
            path.arcTo(circleBox, startAngleOuter, sweepAngleOuter);
        }
        if (drawInnerArc && (innerRadius > 0.f || accountForSliceSpacing)) {
            if (accountForSliceSpacing) {
                float minSpacedRadius = calculateMinimumRadiusForSpacedSlice(center, radius, sliceAngle * phaseY,
                        arcStartPointX, arcStartPointY, startAngleOuter, sweepAngleOuter);
                if (minSpacedRadius < 0.f) {
                    minSpacedRadius = -minSpacedRadius;
                }
                innerRadius = Math.max(innerRadius, minSpacedRadius);
            }
            mInnerRectBuffer.set(center.x - innerRadius, center.y - innerRadius, center.x + innerRadius, center.y + innerRadius);
            float sliceSpaceAngleInner = visibleAngleCount == 1 || innerRadius == 0.f ? 0.f
                    : sliceSpace / (Utils.FDEG2RAD * innerRadius);
            float startAngleInner = rotationAngle + (angle + sliceSpaceAngleInner / 2.f) * phaseY;
            float sweepAngleInner = (sliceAngle - sliceSpaceAngleInner) * phaseY;
            if (sweepAngleInner < 0.f) {
                sweepAngleInner = 0.f;
            }
            float endAngleInner = startAngleInner + sweepAngleInner;
            if (fullCircle) {
                path.addCircle(center.x, center.y, innerRadius, Path.Direction.CCW);
            } else {
                path.lineTo(center.x + innerRadius * (float) Math.cos(endAngleInner * Utils.FDEG2RAD),
                        center.y + innerRadius * (float) Math.sin(endAngleInner * Utils.FDEG2RAD));
                path.arcTo(mInnerRectBuffer, endAngleInner, -sweepAngleInner);
            }
        } else if (!fullCircle) {
            if (accountForSliceSpacing) {
                float angleMiddle = startAngleOuter + sweepAngleOuter / 2.f;
                float sliceSpaceOffset = calculateMinimumRadiusForSpacedSlice(center, radius, sliceAngle * phaseY,
                        arcStartPointX, arcStartPointY, startAngleOuter, sweepAngleOuter);
                path.lineTo(center.x + sliceSpaceOffset * (float) Math.cos(angleMiddle * Utils.FDEG2RAD),
                        center.y + sliceSpaceOffset * (float) Math.sin(angleMiddle * Utils.FDEG2RAD));
            } else {
                path.lineTo(center.x, center.y);
            }
        }
        path.close();
        c.drawPath(path, mRenderPaint);
    }

    /** How far from the centre the tip of a slice must move so that the slice space stays clear. */
    protected float calculateMinimumRadiusForSpacedSlice(MPPointF center, float radius, float angle,
                                                         float arcStartPointX, float arcStartPointY,
                                                         float startAngle, float sweepAngle) {
        final float angleMiddle = startAngle + sweepAngle / 2.f;
        float arcEndPointX = center.x + radius * (float) Math.cos((startAngle + sweepAngle) * Utils.FDEG2RAD);
        float arcEndPointY = center.y + radius * (float) Math.sin((startAngle + sweepAngle) * Utils.FDEG2RAD);
        float arcMidPointX = center.x + radius * (float) Math.cos(angleMiddle * Utils.FDEG2RAD);
        float arcMidPointY = center.y + radius * (float) Math.sin(angleMiddle * Utils.FDEG2RAD);
        double basePointsDistance = Math.sqrt(Math.pow(arcEndPointX - arcStartPointX, 2)
                + Math.pow(arcEndPointY - arcStartPointY, 2));
        float containedTriangleHeight = (float) (basePointsDistance / 2.0
                * Math.tan((180.0 - angle) / 2.0 * Utils.DEG2RAD));
        float spacedRadius = radius - containedTriangleHeight;
        spacedRadius -= Math.sqrt(Math.pow(arcMidPointX - (arcEndPointX + arcStartPointX) / 2.f, 2)
                + Math.pow(arcMidPointY - (arcEndPointY + arcStartPointY) / 2.f, 2));
        return spacedRadius;
    }

    @Override
    public void drawValues(Canvas c) {
        PieData data = mChart.getData();
        if (data == null) {
            return;
        }
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        float rotationAngle = mChart.getRotationAngle();
        float[] drawAngles = mChart.getDrawAngles();
        float[] absoluteAngles = mChart.getAbsoluteAngles();
        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();
        float holeRadiusPercent = mChart.getHoleRadius() / 100.f;
        float labelRadiusOffset = radius / 10.f * 3.6f;
        if (mChart.isDrawHoleEnabled()) {
            labelRadiusOffset = (radius - (radius * holeRadiusPercent)) / 2.f;
        }
        final float labelRadius = radius - labelRadiusOffset;
        List<IPieDataSet> dataSets = data.getDataSets();
        float yValueSum = data.getYValueSum();
        boolean drawEntryLabels = mChart.isDrawEntryLabelsEnabled();
        int xIndex = 0;
        c.save();
        float offset = Utils.convertDpToPixel(5.f);
        for (int i = 0; i < dataSets.size(); i++) {
            IPieDataSet dataSet = dataSets.get(i);
            final boolean drawValues = dataSet.isDrawValuesEnabled();
            if (!drawValues && !drawEntryLabels) {
                continue;
            }
            final PieDataSet.ValuePosition xValuePosition = dataSet.getXValuePosition();
            final PieDataSet.ValuePosition yValuePosition = dataSet.getYValuePosition();
            applyValueTextStyle(dataSet);
            float lineHeight = Utils.calcTextHeight(mValuePaint, "Q") + Utils.convertDpToPixel(4f);
            IValueFormatter formatter = dataSet.getValueFormatter();
            mValueLinePaint.setColor(dataSet.getValueLineColor());
            mValueLinePaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.getValueLineWidth()));
            final float sliceSpace = getSliceSpace(dataSet);
            for (int j = 0; j < dataSet.getEntryCount() && xIndex < drawAngles.length; j++) {
                PieEntry entry = dataSet.getEntryForIndex(j);
                float angle = xIndex == 0 ? 0.f : absoluteAngles[xIndex - 1] * phaseX;
                final float sliceAngle = drawAngles[xIndex];
                final float sliceSpaceMiddleAngle = sliceSpace / (Utils.FDEG2RAD * labelRadius);
                final float angleOffset = (sliceAngle - sliceSpaceMiddleAngle / 2.f) / 2.f;
                angle = angle + angleOffset;
                final float transformedAngle = rotationAngle + angle * phaseY;
                float value = mChart.isUsePercentValuesEnabled() ? entry.getY() / yValueSum * 100f : entry.getY();
                final float sliceXBase = (float) Math.cos(transformedAngle * Utils.FDEG2RAD);
                final float sliceYBase = (float) Math.sin(transformedAngle * Utils.FDEG2RAD);
                final boolean drawXOutside = drawEntryLabels && xValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE;
                final boolean drawYOutside = drawValues && yValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE;
                final boolean drawXInside = drawEntryLabels && xValuePosition == PieDataSet.ValuePosition.INSIDE_SLICE;
                final boolean drawYInside = drawValues && yValuePosition == PieDataSet.ValuePosition.INSIDE_SLICE;
                if (drawXOutside || drawYOutside) {
                    final float valueLineLength1 = dataSet.getValueLinePart1Length();
                    final float valueLineLength2 = dataSet.getValueLinePart2Length();
                    final float valueLinePart1OffsetPercentage = dataSet.getValueLinePart1OffsetPercentage() / 100.f;
                    float line1Radius;
                    if (mChart.isDrawHoleEnabled()) {
                        line1Radius = (radius - (radius * holeRadiusPercent)) * valueLinePart1OffsetPercentage
                                + (radius * holeRadiusPercent);
                    } else {
                        line1Radius = radius * valueLinePart1OffsetPercentage;
                    }
                    final float polyline2Width = dataSet.isValueLineVariableLength()
                            ? labelRadius * valueLineLength2 * (float) Math.abs(Math.sin(transformedAngle * Utils.FDEG2RAD))
                            : labelRadius * valueLineLength2;
                    final float pt0x = line1Radius * sliceXBase + center.x;
                    final float pt0y = line1Radius * sliceYBase + center.y;
                    final float pt1x = labelRadius * (1 + valueLineLength1) * sliceXBase + center.x;
                    final float pt1y = labelRadius * (1 + valueLineLength1) * sliceYBase + center.y;
                    final float pt2x;
                    final float labelPtx;
                    if (transformedAngle % 360.0 >= 90.0 && transformedAngle % 360.0 <= 270.0) {
                        pt2x = pt1x - polyline2Width;
                        mValuePaint.setTextAlign(Paint.Align.RIGHT);
                        mEntryLabelsPaint.setTextAlign(Paint.Align.RIGHT);
                        labelPtx = pt2x - offset;
                    } else {
                        pt2x = pt1x + polyline2Width;
                        mValuePaint.setTextAlign(Paint.Align.LEFT);
                        mEntryLabelsPaint.setTextAlign(Paint.Align.LEFT);
                        labelPtx = pt2x + offset;
                    }
                    final float labelPty = pt1y;
                    if (dataSet.getValueLineColor() != COLOR_NONE) {
                        c.drawLine(pt0x, pt0y, pt1x, pt1y, mValueLinePaint);
                        c.drawLine(pt1x, pt1y, pt2x, pt1y, mValueLinePaint);
                    }
                    if (drawXOutside && drawYOutside) {
                        drawValue(c, formatter, value, entry, 0, labelPtx, labelPty, dataSet.getValueTextColor(j));
                        if (entry.getLabel() != null) {
                            drawEntryLabel(c, entry.getLabel(), labelPtx, labelPty + lineHeight);
                        }
                    } else if (drawXOutside) {
                        if (entry.getLabel() != null) {
                            drawEntryLabel(c, entry.getLabel(), labelPtx, labelPty + lineHeight / 2.f);
                        }
                    } else if (drawYOutside) {
                        drawValue(c, formatter, value, entry, 0, labelPtx, labelPty + lineHeight / 2.f,
                                dataSet.getValueTextColor(j));
                    }
                }
                if (drawXInside || drawYInside) {
                    float x = labelRadius * sliceXBase + center.x;
                    float y = labelRadius * sliceYBase + center.y;
                    mValuePaint.setTextAlign(Paint.Align.CENTER);
                    mEntryLabelsPaint.setTextAlign(Paint.Align.CENTER);
                    if (drawXInside && drawYInside) {
                        drawValue(c, formatter, value, entry, 0, x, y, dataSet.getValueTextColor(j));
                        if (entry.getLabel() != null) {
                            drawEntryLabel(c, entry.getLabel(), x, y + lineHeight);
                        }
                    } else if (drawXInside) {
                        if (entry.getLabel() != null) {
                            drawEntryLabel(c, entry.getLabel(), x, y + lineHeight / 2f);
                        }
                    } else {
                        drawValue(c, formatter, value, entry, 0, x, y + lineHeight / 2f, dataSet.getValueTextColor(j));
                    }
                }
                xIndex++;
            }
        }
        MPPointF.recycleInstance(center);
        c.restore();
    }

    /** Draws an entry label with the entry label paint. */
    protected void drawEntryLabel(Canvas c, String label, float x, float y) {
        c.drawText(label, x, y, mEntryLabelsPaint);
    }

    @Override
    public void drawExtras(Canvas c) {
        drawHole(c);
        drawCenterText(c);
    }

    /** The hole in the middle and the half-transparent ring around it. */
    protected void drawHole(Canvas c) {
        if (!mChart.isDrawHoleEnabled()) {
            return;
        }
        float radius = mChart.getRadius();
        float holeRadius = radius * (mChart.getHoleRadius() / 100);
        MPPointF center = mChart.getCenterCircleBox();
        mHolePaint.setColor(mChart.getHoleColor());
        if (Color.alpha(mHolePaint.getColor()) > 0) {
            c.drawCircle(center.x, center.y, holeRadius, mHolePaint);
        }
        if (Color.alpha(mTransparentCirclePaint.getColor()) > 0 && mChart.getTransparentCircleRadius() > mChart.getHoleRadius()) {
            int alpha = mTransparentCirclePaint.getAlpha();
            float secondHoleRadius = radius * (mChart.getTransparentCircleRadius() / 100);
            mTransparentCirclePaint.setAlpha((int) ((float) alpha * mAnimator.getPhaseX() * mAnimator.getPhaseY()));
            mHoleCirclePath.reset();
            mHoleCirclePath.addCircle(center.x, center.y, secondHoleRadius, Path.Direction.CW);
            mHoleCirclePath.addCircle(center.x, center.y, holeRadius, Path.Direction.CCW);
            c.drawPath(mHoleCirclePath, mTransparentCirclePaint);
            mTransparentCirclePaint.setAlpha(alpha);
        }
        MPPointF.recycleInstance(center);
    }

    /** The centre text, line by line, centred in the pie. */
    protected void drawCenterText(Canvas c) {
        CharSequence centerText = mChart.getCenterText();
        if (!mChart.isDrawCenterTextEnabled() || centerText == null || centerText.length() == 0) {
            return;
        }
        MPPointF center = mChart.getCenterCircleBox();
        mCenterTextPaint.setTypeface(mChart.getCenterTextTypeface());
        mCenterTextPaint.setTextSize(mChart.getCenterTextSize());
        mCenterTextPaint.setColor(mChart.getCenterTextColor());
        // This stub only splits on newlines and draws each line centred, so it neither wraps long
        // lines nor keeps styled spans; MPAndroidChart lays the text out with a StaticLayout sized
        // to the centre text radius.
        String[] lines = centerText.toString().split("\n");
        Paint.FontMetrics metrics = mCenterTextPaint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        float y = center.y - lineHeight * lines.length / 2f - metrics.ascent;
        for (String line : lines) {
            c.drawText(line, center.x, y, mCenterTextPaint);
            y += lineHeight;
        }
        MPPointF.recycleInstance(center);
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        PieData data = mChart.getData();
        if (data == null) {
            return;
        }
        float phaseX = mAnimator.getPhaseX();
        float[] drawAngles = mChart.getDrawAngles();
        float[] absoluteAngles = mChart.getAbsoluteAngles();
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        boolean drawInnerArc = mChart.isDrawHoleEnabled();
        float innerRadius = drawInnerArc ? radius * (mChart.getHoleRadius() / 100.f) : 0.f;
        for (Highlight high : indices) {
            int index = (int) high.getX();
            if (index < 0 || index >= drawAngles.length) {
                continue;
            }
            IPieDataSet set = data.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            int visibleAngleCount = visibleSliceCount(set);
            float angle = index == 0 ? 0.f : absoluteAngles[index - 1] * phaseX;
            float sliceSpace = visibleAngleCount <= 1 ? 0.f : set.getSliceSpace();
            float shift = set.getSelectionShift();
            float highlightedRadius = radius + shift;
            mHighlightedCircleBox.set(mChart.getCircleBox());
            mHighlightedCircleBox.inset(-shift, -shift);
            mRenderPaint.setColor(set.getColor(index));
            drawSlice(c, center, highlightedRadius, mHighlightedCircleBox, innerRadius, drawInnerArc, angle,
                    drawAngles[index], sliceSpace, visibleAngleCount);
        }
        MPPointF.recycleInstance(center);
    }
}
