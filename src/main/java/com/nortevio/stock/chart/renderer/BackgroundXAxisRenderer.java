/*
 * Draws a chart's x axis from an explicit list of XAxisValue entries instead of the axis's own
 * computed entries. Each entry gives a canvas x position, label text and whether a grid line
 * belongs there. setValues replaces that list, and renderGridLines and drawLabels both read it
 * when MPAndroidChart draws the axis. drawLabels first fills a band behind the labels in the
 * theme's bottom-axis colour.
 */
package com.nortevio.stock.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.nortevio.stock.chart.model.XAxisValue;
import com.nortevio.stock.chart.theme.ThemeConfig;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public class BackgroundXAxisRenderer extends XAxisRenderer {

    /**
     * Starts empty, so drawing before setValues shows no labels and no grid lines.
     */
    private List<XAxisValue> values = new ArrayList<>();
    private Paint backgroundPaint;

    public BackgroundXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
        // The colour is read from ThemeConfig.defaultConfig once, here, so later changes to that
        // config do not reach this instance.
        backgroundPaint = new Paint();
        backgroundPaint.setColor(ThemeConfig.defaultConfig.candleStyle.bottom_axis_background);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    public void setValues(List<XAxisValue> values) {
        this.values = values;
    }


    @Override
    public void renderGridLines(Canvas c) {
        // With fewer than three values, no vertical grid line is drawn at all, even for entries
        // marked to have one.
        if (!mXAxis.isDrawGridLinesEnabled() || !mXAxis.isEnabled() || this.values.size() < 3) return;

        mGridPaint.setColor(mXAxis.getGridColor());
        mGridPaint.setStrokeWidth(mXAxis.getGridLineWidth());
        mGridPaint.setPathEffect(mXAxis.getGridDashPathEffect());

        for (int i = 0; i < this.values.size(); i++) {
            XAxisValue xAxisValue = values.get(i);
            if (xAxisValue.isDrawGridLine()) {
                // Lines run from the top offset to the content bottom, spanning the plot area but
                // stopping above the label band.
                c.drawLine(xAxisValue.getPosition(), mViewPortHandler.offsetTop(),
                        xAxisValue.getPosition(), mViewPortHandler.contentBottom(), mGridPaint);
            }
        }
    }

    private void drawBackground(Canvas c, float y) {
        // Fills from the label y down to the bottom of the whole chart, across its full width.
        c.drawRect(0, y, mViewPortHandler.getChartWidth(),
                mViewPortHandler.getChartHeight(), backgroundPaint);
    }

    @Override
    protected void drawLabels(Canvas c, float y, MPPointF anchor) {
        drawBackground(c, y);
        // Centres the text in the bottom offset. With offsetBottom 40 px and text size 20 px, y
        // moves down by 10.
        float textMiddleHeight = (mViewPortHandler.offsetBottom() - mAxisLabelPaint.getTextSize()) / 2f;
        y = y + textMiddleHeight;

        float labelRotationAngleDegrees = mXAxis.getLabelRotationAngle();

        // draw
        for (int i = 0; i < this.values.size(); i++) {
            // The first label is left-aligned and the last right-aligned, so both stay inside the
            // axis; a single label takes the left branch.
            if (i == 0) {
                mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
            } else if (i == this.values.size() - 1) {
                mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
            } else {
                mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
            }
            String label = values.get(i).getValue();
            float posX = values.get(i).getPosition();
            if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                if (i == 0) {
                    float labelWidth = Utils.calcTextWidth(mAxisLabelPaint, label);
                    // Example: posX 5, contentLeft 10 and label width 30 give 5 − 15 = −10, which
                    // is under 10, so posX moves right by 15 to 20.
                    if (posX - labelWidth/2f < mViewPortHandler.contentLeft()) {
                        posX += labelWidth/2f;
                    }
                } else if (i == this.values.size() - 1) {
                    float labelWidth = Utils.calcTextWidth(mAxisLabelPaint, label);
                    // Likewise, the last label moves left by half its width when its right half
                    // would pass contentRight.
                    if (posX + labelWidth/2f > mViewPortHandler.contentRight()) {
                        posX -= labelWidth/2f;
                    }
                }
            }
            drawLabel(c, label, posX, y, anchor, labelRotationAngleDegrees);
        }
    }
}
