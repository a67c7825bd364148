/*
 * Draws the left Y axis of a K-line chart on MPAndroidChart and adds two dashed guide lines to the
 * grid. Axis labels are colored by position: entries below the middle use the down color, entries
 * above it use the up color, and the middle entry uses the neutral axis color. When an ExtraLabel
 * has been set, drawYLabels draws its icon at the label's price, with a dashed line running to the
 * right edge. The icon's bounds are kept in responseClickRect so a caller can hit-test taps. While
 * the labels are drawn, their numeric values are collected, and these values decide whether the
 * icon may be drawn.
 */
package com.sina.lcs.stock_chart.renderer;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.stock.chart.util.NumberUtil;

public class KLineLeftYAxisRenderer extends YAxisRenderer {

    /**
     * Restyled into a dashed stroke in the label's color every time the icon line is drawn.
     */
    private Paint extraPaint;
    private Paint paint = new Paint();
    /**
     * Reused on every draw and set only when the icon is drawn, so after a skipped draw it still
     * holds the previous bounds.
     */
    private Rect responseClickRect;
    private ExtraLabel extraLabel;

    public KLineLeftYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(new DashPathEffect(new float[]{8, 10}, 0));
        paint.setColor(ThemeConfig.themeConfig.avg.grid_color);
        paint.setStrokeWidth(2);

        extraPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        extraPaint.setTextSize(32f);
        extraPaint.setStrokeWidth(3f);

        responseClickRect = new Rect();
    }

    public void setExtraLabel(ExtraLabel extraLabel) {
        this.extraLabel = extraLabel;
    }

    @Override
    public void renderGridLines(Canvas c) {
        super.renderGridLines(c);
        // Both lines are measured from the canvas top and not from the content top: with
        // contentHeight 400 and offsetTop 20, they land at y=105 and y=315.
        float offsetTop = (mViewPortHandler.contentHeight() + mViewPortHandler.offsetTop()) * 1f / 4f;
        float offsetTop2 = (mViewPortHandler.contentHeight() + mViewPortHandler.offsetTop()) * 3f / 4f;
        Path path = buildPath(offsetTop);
        c.drawPath(path, paint);
        Path path2 = buildPath(offsetTop2);
        c.drawPath(path2, paint);
    }

    /**
     * Builds a horizontal segment across the content width at the given y.
     */
    private Path buildPath(float lineShaderY) {
        Path path = new Path();
        path.moveTo(mViewPortHandler.offsetLeft(), lineShaderY);
        path.lineTo(mViewPortHandler.contentRight(), lineShaderY);
        return path;
    }

    private void resetPaintToDashedLineStyle(Paint paint, int color) {
        paint.setColor(color);
        paint.setPathEffect(new DashPathEffect(new float[]{8, 10}, 0));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
    }

    private void resetPaintToTextStyle(Paint paint, int color) {
        paint.reset();
        paint.setTextSize(32f);
        paint.setAntiAlias(true);
        paint.setColor(color);
    }

    public Rect getResponseClickRect() {
        return responseClickRect;
    }

    @Override
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        paint.setColor(ThemeConfig.themeConfig.avg.grid_color);
        // from skips the bottom entry, and to excludes the top entry, when the axis has them
        // turned off.
        int from = !mYAxis.isDrawBottomYLabelEntryEnabled() ? 1 : 0;
        int to = mYAxis.isDrawTopYLabelEntryEnabled() ? mYAxis.mEntryCount : (mYAxis.mEntryCount - 1);
        boolean justOne = to % 2 == 0;
        // For even to, half falls between two entries: with to=4, half=2.5, so entries 0–2 get the
        // down color and 3 the up color. For odd to, half is an index: with to=5, half=2, so entry
        // 2 is neutral, 0–1 are down and 3–4 are up.
        double half = justOne ? to / 2.0 + 0.5 : (to >> 1);
        // Start values chosen so that, if no label parses as a number, min2 stays at MAX_VALUE and
        // max2 stays at 0, and the check after the loop stops.
        double min2 = Double.MAX_VALUE;
        double max2 = 0.0;
        for (int i = from; i < to; i++) {
            int color;
            if (NumberUtil.isEqual(i, (float) half)) {
                color = ThemeConfig.themeConfig.avg.left_axis_label_color;
            } else if (i < half) {
                color = ThemeConfig.themeConfig.common.down_color;
            } else {
                color = ThemeConfig.themeConfig.common.up_color;
            }
            mAxisLabelPaint.setColor(color);
            String text = mYAxis.getFormattedLabel(i);
            float y = positions[i * 2 + 1] + offset;

            // The label's top is estimated as 2.5 times the gap between offset and the axis
            // yOffset. A label poking above the content is pushed down by that amount, and one
            // below the content bottom is lifted to the estimated top.
            if (mYAxis.isAvoidFirstLastClippingEnabled()) {
                float topY = y - ((offset - mYAxis.getYOffset()) * 2.5f);
                float bottomY = y;
                if (topY < mViewPortHandler.contentTop()) {
                    bottomY = y + ((offset - mYAxis.getYOffset()) * 2.5f);
                } else if (bottomY > mViewPortHandler.contentBottom()) {
                    bottomY = topY;
                }
                y = bottomY;
            }
            c.drawText(text, fixedPosition, y, mAxisLabelPaint);
            try {
                // Labels that are not plain numbers are skipped here and do not count toward min2
                // or max2.
                double currVal = Double.parseDouble(text);
                max2 = Math.max(max2, currVal);
                min2 = Math.min(min2, currVal);
            } catch (NumberFormatException e) {
            }
        }

        // The icon is drawn only when a label is set and at least one positive numeric axis label
        // was drawn.
        if (extraLabel == null || !(max2 > 0) || !(min2 < Integer.MAX_VALUE)) {
            return;
        }

        // The price is mapped to a pixel height through the axis transformer.
        double realY = extraLabel.value;
        if (Double.isNaN(realY)) {
            return;
        }

        // Only the y value matters, so x is 0; pointValuesToPixel converts the price in place into
        // a pixel y.
        float[] pixel = new float[]{0f, (float) realY};
        mTrans.pointValuesToPixel(pixel);
        int y = (int) pixel[1];
        float left = mViewPortHandler.contentLeft();
        // Centers the icon on y using integer halving: for a height of 31, top is y-15 and bottom
        // is y+16.
        float top = y - (extraLabel.drawable.getIntrinsicHeight() >> 1);
        float right = left + extraLabel.drawable.getIntrinsicWidth();
        float bottom = y - (extraLabel.drawable.getIntrinsicHeight() >> 1) + extraLabel.drawable.getIntrinsicHeight();
        extraLabel.drawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
        extraLabel.drawable.draw(c);
        responseClickRect.set((int) left, (int) top, (int) right, (int) bottom);

        resetPaintToDashedLineStyle(extraPaint, extraLabel.color);
        Path path = new Path();
        // The dashed line starts 8px right of the icon and ends at the content's right edge.
        path.moveTo(right + 8, y);
        path.lineTo(mViewPortHandler.contentRight(), y);
        c.drawPath(path, extraPaint);
    }

    /**
     * A colored icon pinned at a price. A NaN value replaces the text with "--". compareTo
     * compares the other label's value first, which sorts labels by descending value, so 20 comes
     * before 10.
     */
    public static class ExtraLabel implements Comparable<ExtraLabel> {
        int color;
        double value;
        String text;
        Drawable drawable;

        public ExtraLabel(int color, double value, String text, Drawable drawable) {
            this.color = color;
            this.value = value;
            this.text = text;
            this.drawable = drawable;
            if (Double.isNaN(value)) {
                this.text = "--";
            }
        }

        @Override
        public int compareTo(@NonNull ExtraLabel o) {
            return Double.compare(o.value, value);
        }
    }
}
