/*
 * Overrides PieChartRenderer.drawValues so that text outside a slice is drawn above the elbow of
 * its two-segment value line. For each entry of each dataset it works out the slice's mid-angle.
 * It then places the value and the entry label either outside, at the elbow's x, or inside, on
 * labelRadius. valueIndex counts entries across all datasets so it can index the chart's
 * drawAngles and absoluteAngles. The canvas is saved and restored around the drawing, and the
 * pooled center point is recycled at the end.
 */
package com.nortevio.chart.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class PieTopLabelRenderer extends PieChartRenderer {
    public PieTopLabelRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void drawValues(Canvas c) {
        MPPointF center = mChart.getCenterCircleBox();
        // get whole the radius
        float radius = mChart.getRadius();
        float rotationAngle = mChart.getRotationAngle();
        float[] drawAngles = mChart.getDrawAngles();
        float[] absoluteAngles = mChart.getAbsoluteAngles();
        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();

        // The hole radius is a percentage, so 50 becomes 0.5.
        float holeRadiusPercent = mChart.getHoleRadius() / 100.f;
        float labelRadiusOffset = radius / 10.f * 3.6f;
        float labelRadius;
        // With a hole, inside text sits midway across the ring: radius 100 and a 50% hole give 100
        // - (100 - 50) / 2 = 75. Without a hole it sits at 0.64 of the radius, which is 64.
        if (mChart.isDrawHoleEnabled()) {
            labelRadius = radius - (radius - (radius * holeRadiusPercent)) / 2f;
        } else {
            labelRadius = radius - labelRadiusOffset;
        }

        PieData data = mChart.getData();
        List<IPieDataSet> dataSets = data.getDataSets();

        float yValueSum = data.getYValueSum();

        boolean drawEntryLabels = mChart.isDrawEntryLabelsEnabled();

        int valueIndex = 0;

        c.save();
        Utils.convertDpToPixel(5.f);

        for (int i = 0; i < dataSets.size(); i++) {

            IPieDataSet dataSet = dataSets.get(i);

            final boolean drawValues = dataSet.isDrawValuesEnabled();

            // A dataset that draws neither values nor entry labels is skipped entirely.
            if (!drawValues && !drawEntryLabels)
                continue;

            final PieDataSet.ValuePosition xValuePosition = dataSet.getXValuePosition();
            final PieDataSet.ValuePosition yValuePosition = dataSet.getYValuePosition();

            // apply the text-styling defined by the DataSet
            applyValueTextStyle(dataSet);

            // lineHeight is the height of "Q" in the value paint plus 4dp. It is the vertical step
            // that separates a value from its label.
            float lineHeight = Utils.calcTextHeight(mValuePaint, "Q") + Utils.convertDpToPixel(4f);

            IValueFormatter formatter = dataSet.getValueFormatter();

            int entryCount = dataSet.getEntryCount();

            mValueLinePaint.setColor(dataSet.getValueLineColor());
            mValueLinePaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.getValueLineWidth()));
            float sliceSpace = getSliceSpace(dataSet);

            for (int j = 0; j < entryCount; j++) {

                PieEntry entry = dataSet.getEntryForIndex(j);

                // The mid-angle is the rotation plus the cumulative angle of earlier slices plus
                // half of this slice, less a quarter of the spacing angle. For example, rotation
                // 270, a first slice of 90°, no spacing and both phases at 1 give 270 + 45 = 315.
                final float sliceAngle = drawAngles[valueIndex];
                // The spacing in pixels becomes degrees by dividing arc length by radians per
                // degree times radius. Spacing 2 at labelRadius 75 gives 2 / 1.309, about 1.53°.
                float sliceSpaceMiddleAngle = sliceSpace / (0.017453292f * labelRadius);

                // angle of the middle of the slice
                float transformedAngle = rotationAngle + ((valueIndex == 0 ? 0.f : absoluteAngles[valueIndex - 1] * phaseY)
                        + (sliceAngle - sliceSpaceMiddleAngle / 2f) / 2f) * phaseX;

                // With percent values on, y becomes its share of the sum: 25 of 200 gives 12.5.
                float value = mChart.isUsePercentValuesEnabled() ? entry.getY()
                        / yValueSum * 100f : entry.getY();

                float sliceXBase = (float) Math.cos(transformedAngle * 0.017453292f);
                float sliceYBase = (float) Math.sin(transformedAngle * 0.017453292f);

                // Entry labels (x) and values (y) each go outside or inside according to the
                // dataset's positions, and only when their drawing is enabled.
                boolean drawXOutside = drawEntryLabels &&
                        xValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE;
                boolean drawYOutside = drawValues &&
                        yValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE;
                boolean drawXInside = drawEntryLabels &&
                        xValuePosition == PieDataSet.ValuePosition.INSIDE_SLICE;
                boolean drawYInside = drawValues &&
                        yValuePosition == PieDataSet.ValuePosition.INSIDE_SLICE;

                if (drawXOutside || drawYOutside) {

                    float valueLineLength1 = dataSet.getValueLinePart1Length();
                    float valueLineLength2 = dataSet.getValueLinePart2Length();
                    float valueLinePart1OffsetPercentage = dataSet.getValueLinePart1OffsetPercentage() / 100.f;

                    float pt2x, pt2y, pt0x, pt0y, pt1x, pt1y;

                    float line1Radius;

                    // The line starts part-way across the ring when there is a hole. Radius 100, a
                    // 50% hole and a 75% offset give 50 × 0.75 + 50 = 87.5.
                    if (mChart.isDrawHoleEnabled())
                        line1Radius = (radius - (radius * holeRadiusPercent)) * valueLinePart1OffsetPercentage
                                + (radius * holeRadiusPercent);
                    else
                        line1Radius = radius * valueLinePart1OffsetPercentage;

                    // With variable length the horizontal tail scales by |sin| of the angle, so a
                    // slice pointing straight sideways at 0° gets a tail of length 0.
                    float polyline2Width = dataSet.isValueLineVariableLength()
                            ? labelRadius * valueLineLength2 * (float) Math.abs(Math.sin(
                            transformedAngle * 0.017453292f))
                            : labelRadius * valueLineLength2;

                    pt0x = line1Radius * sliceXBase + center.x;
                    pt0y = line1Radius * sliceYBase + center.y;

                    // The elbow lies beyond labelRadius by part-1 length as a fraction:
                    // labelRadius 75 with part 1 at 0.3 gives 97.5.
                    pt1x = labelRadius * (1 + valueLineLength1) * sliceXBase + center.x;
                    pt1y = labelRadius * (1 + valueLineLength1) * sliceYBase + center.y;

                    // texts are drawn above the end of the value line
                    float labelY;
                    // An angle from 90 to 270 after % 360 puts the slice on the left, so the tail
                    // goes left and the value is right-aligned to end at the elbow. Java's % keeps
                    // the sign, so -45 falls to the right branch. Both branches lift the text
                    // above the elbow by the line paint's text size plus half a line.
                    if (transformedAngle % 360.0 >= 90.0 && transformedAngle % 360.0 <= 270.0) {
                        pt2x = pt1x - polyline2Width;
                        mValuePaint.setTextAlign(Paint.Align.RIGHT);
                        if (drawXOutside)
                            getPaintEntryLabels().setTextAlign(Paint.Align.CENTER);
                        labelY = pt1y - mValueLinePaint.getTextSize() - lineHeight / 2f;
                    } else {
                        pt2x = pt1x + polyline2Width;
                        mValuePaint.setTextAlign(Paint.Align.LEFT);
                        if (drawXOutside)
                            getPaintEntryLabels().setTextAlign(Paint.Align.CENTER);
                        labelY = pt1y - mValueLinePaint.getTextSize() - lineHeight / 2f;
                    }
                    pt2y = pt1y;

                    // Lines are drawn unless the dataset's line color is exactly this value. The
                    // text is drawn either way.
                    if (dataSet.getValueLineColor() != 1122867) {
                        c.drawLine(pt0x, pt0y, pt1x, pt1y, mValueLinePaint);
                        c.drawLine(pt1x, pt1y, pt2x, pt2y, mValueLinePaint);
                    }

                    // draw everything, depending on settings
                    if (drawXOutside && drawYOutside) {
                        // With both outside, the value sits at labelY and the label one line below
                        // it. When only one is drawn it moves down half a line into their shared
                        // middle position.
                        drawValue(c, formatter, value, entry, 0, pt1x, labelY, dataSet.getValueTextColor(j));

                        if (j < data.getEntryCount() && entry.getLabel() != null) {
                            drawEntryLabel(c, entry.getLabel(), pt1x, labelY + lineHeight);
                        }

                    } else if (drawXOutside) {
                        if (j < data.getEntryCount() && entry.getLabel() != null) {
                            drawEntryLabel(c, entry.getLabel(), pt1x, labelY + lineHeight / 2f);
                        }

                    } else if (drawYOutside) {

                        drawValue(c, formatter, value, entry, 0, pt1x, labelY + lineHeight / 2f, dataSet.getValueTextColor(j));
                    }
                }

                // Inside text is centered on labelRadius along the mid-angle and stacks the same
                // way, value above label.
                if (drawXInside || drawYInside) {
                    // calculate the text position
                    float x = labelRadius * sliceXBase + center.x;
                    float y = labelRadius * sliceYBase + center.y;

                    mValuePaint.setTextAlign(Paint.Align.CENTER);

                    // draw everything, depending on settings
                    if (drawXInside && drawYInside) {

                        drawValue(c, formatter, value, entry, 0, x, y, dataSet.getValueTextColor(j));

                        if (j < data.getEntryCount() && entry.getLabel() != null) {
                            drawEntryLabel(c, entry.getLabel(), x, y + lineHeight);
                        }

                    } else if (drawXInside) {

                        if (j < data.getEntryCount() && entry.getLabel() != null) {
                            drawEntryLabel(c, entry.getLabel(), x, y + lineHeight / 2f);
                        }

                    } else if (drawYInside) {

                        drawValue(c, formatter, value, entry, 0, x, y + lineHeight / 2f, dataSet.getValueTextColor(j));
                    }
                }
                // valueIndex advances once per entry and keeps counting across datasets, matching
                // how the angle arrays are laid out.
                valueIndex++;
            }
        }
        // center came from MPPointF's object pool and goes back to it here.
        MPPointF.recycleInstance(center);
        c.restore();
    }
}
