package com.nortevio.stock.chart.renderer;

import android.graphics.Canvas;

import com.nortevio.stock.chart.util.NumberUtil;
import com.nortevio.stock.chart.theme.ThemeConfig;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Colours y-axis labels by position: below the middle in the down colour, above it in the up
 * colour, and an exact middle label in the normal axis label colour.
 */
public class ColoredYAxisRenderer extends YAxisRenderer {

    public ColoredYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }


    @Override
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {

        // Bottom and top entries are skipped when their drawing is disabled, so the middle is
        // computed on to rather than on the entry count.
        final int from = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
        final int to = mYAxis.isDrawTopYLabelEntryEnabled()
                ? mYAxis.mEntryCount
                : (mYAxis.mEntryCount - 1);

        // middle label index: labels below it are drawn in the down colour, above it in the up colour
        double m = 0;
        // Odd to=5 gives m=2: labels 0–1 are down, 2 is neutral, 3–4 are up. Even to=4 gives
        // m=1.5: no label is neutral, 0–1 are down and 2–3 are up.
        if (to % 2 == 0) {
            m = (double) (to / 2) - 0.5;
        } else {
            m = (double) (to / 2 + 1) - 1;
        }

        // draw
        for (int i = from; i < to; i++) {
            int color;
            if (NumberUtil.isEqual(i, (float) m)) {
                color = ThemeConfig.defaultConfig.candleStyle
                        .left_axis_label_color;
            } else if (i < m) {
                color = ThemeConfig.defaultConfig.commonStyle.down_color;
            } else {
                color = ThemeConfig.defaultConfig.commonStyle.up_color;
            }
            mAxisLabelPaint.setColor(color);

            String text = mYAxis.getFormattedLabel(i);
            // positions holds x,y pairs, so the y of entry i is at index 2i+1.
            float y = positions[i * 2 + 1] + offset;

            // avoid clipping to the top/bottom
            if (mYAxis.isAvoidFirstLastClippingEnabled()) {
                // A label reaching above the content top is pushed down by 2.5×(offset − yOffset).
                // One past the content bottom is pulled up by the same amount.
                if ((y - (offset - mYAxis.getYOffset()) * 2.5f) < mViewPortHandler.contentTop()) {
                    y = y + (offset - mYAxis.getYOffset()) * 2.5f;
                } else if (y > mViewPortHandler.contentBottom()) {
                    y = y - (offset - mYAxis.getYOffset()) * 2.5f;
                }
            }

            c.drawText(text, fixedPosition, y, mAxisLabelPaint);
        }
    }
}
