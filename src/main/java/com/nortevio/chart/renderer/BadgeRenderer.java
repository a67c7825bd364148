/*
 * Draws a row of badges along a horizontal line at a given height: each badge gets a filled circle
 * at the x position its date-time maps to on the shared AxisRenderer, with its text centered on
 * the circle. The circle colour comes from whether the badge is highlighted. Both paints are set
 * up once in the constructor and reused for every badge.
 */
package com.nortevio.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import cn.yintech.chart.utils.ChartUtils;

import com.nortevio.chart.model.Badge;
import com.google.common.collect.ImmutableMap;

import java.util.List;

public class BadgeRenderer {
    /**
     * Maps the badge's highlighted flag to its fill colour, so the lookup covers exactly the two
     * boolean cases.
     */
    private static ImmutableMap<Boolean, Integer> CIRCLE_COLORS =
            (new ImmutableMap.Builder<Boolean, Integer>()).put(true, Color.parseColor("#ff6600"))
                    .put(false, Color.parseColor("#757575")).build();

    private Paint circlePaint;
    private Paint textPaint;
    private AxisRenderer axisRenderer;

    private float textSize = 17f;
    private float circleRadius = 11f;
    private float offsetY = 0f;

    public BadgeRenderer(AxisRenderer axisRenderer) {
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.BLACK);
        textPaint.setStrokeWidth(1f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Half the height of a digit, so that adding it to the circle's centre puts the text
        // baseline such that the glyph sits vertically centred on the circle.
        offsetY = ChartUtils.calcTextHeight(textPaint, "1") / 2;

        this.axisRenderer = axisRenderer;
    }

    public void drawBadge(Canvas canvas, List<Badge> badges, float originY) {
        // Despite its name this is a vertical coordinate: the text baseline, originY plus half the
        // digit height.
        float offsetX = originY + offsetY;

        for (Badge badge : badges) {
            // The horizontal position comes from the axis renderer, so badges line up with the
            // same date-time scale as the rest of the chart.
            float x = axisRenderer.computeXPositionOfDateTime(badge.dateTime);

            //draw circle
            circlePaint.setColor(CIRCLE_COLORS.get(badge.highlighted));
            canvas.drawCircle(x, originY, circleRadius, circlePaint);

            //draw text
            canvas.drawText(badge.text, x, offsetX, textPaint);
        }
    }
}
