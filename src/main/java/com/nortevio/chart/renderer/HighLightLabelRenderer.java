/*
 * Draws the two crosshair labels: one centred on x and resting on bg_bottom that shows text, and
 * one against the left edge centred on y that shows bottomText. Each label is a filled box, then a
 * border over the same box, then its text. When a box would run past the chart's width, or past
 * the height left above the bottom axis labels, the box and its text slide back inside. All sizes
 * are measured per call with the one text paint.
 */
package com.nortevio.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import cn.yintech.chart.utils.ChartUtils;

import com.nortevio.base.util.ScreenUtils;

public class HighLightLabelRenderer {
    private static int highlightTextSize = 8;
    private static int highlightBgStrokeWidth = 1;
    private Paint highlightTextPaint;
    private Paint highlightBgPaint;
    private Paint highlightBorderPaint;
    private int hightTextColor = Color.parseColor("#ff484a");
    private int hightBgColor = Color.parseColor("#F3F4F5");
    private int hightBorderColor = Color.parseColor("#C7C8C9");
    private View chart;
    private AxisRenderer axisRenderer;

    public HighLightLabelRenderer(View chart, AxisRenderer axisRenderer) {
        this.chart = chart;
        this.axisRenderer = axisRenderer;
        //set highlight label paint
        highlightTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightTextPaint.setColor(hightTextColor);
        highlightTextPaint.setTextSize(ScreenUtils.dpToPx(chart.getContext(), highlightTextSize));

        highlightBgPaint = new Paint();
        highlightBgPaint.setColor(hightBgColor);
        highlightBgPaint.setStyle(Paint.Style.FILL);

        highlightBorderPaint = new Paint();
        highlightBorderPaint.setColor(hightBorderColor);
        highlightBorderPaint.setStrokeWidth(highlightBgStrokeWidth);
        highlightBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public void drawHighlightLabel(Canvas canvas, float x, float y, String bottomText, String text, float bg_bottom) {
        //rule: draw bottom label first, then the left label; later draws cover earlier ones
        //draw bottom label, x is center point of label.
        int sh = ChartUtils.calcTextHeight(highlightTextPaint, bottomText + "");
        // sh and sw measure bottomText, which is what the left label shows, so they size the left
        // box.
        int sw = ChartUtils.calcTextWidth(highlightTextPaint, bottomText + "");
        int padding = (int) ScreenUtils.dpToPx(chart.getContext(), 6);
        int padding2 = (int) ScreenUtils.dpToPx(chart.getContext(), 2);

        // bh and bw measure text, which sizes the box under x.
        int bh = ChartUtils.calcTextHeight(highlightTextPaint, text);
        int bw = ChartUtils.calcTextWidth(highlightTextPaint, text);
        int bpadding = (int) ScreenUtils.dpToPx(chart.getContext(), 6);
        int bpadding2 = (int) ScreenUtils.dpToPx(chart.getContext(), 2);

        // The border width in pixels, used as a one-stroke gap when a box is pushed back inside
        // the chart.
        float d = ScreenUtils.dpToPx(chart.getContext(), highlightBgStrokeWidth);
        // The box spans half the text width plus 6dp on each side of x; its top leaves 2dp above
        // and below the text; integer halving of bw drops any odd pixel.
        float bleft = x - bw / 2 - bpadding;
        float btop = bg_bottom - bh - bpadding2 * 2;
        float bright = x + bw / 2 + bpadding;
        float bbottom = bg_bottom - highlightBgStrokeWidth;
        float chartWidth = chart.getWidth();
        float bArrOffset = 0;
        // A negative offset shifts the box right once it is subtracted; e.g. bleft -10 with d 1
        // gives -11, so the left edge lands at 1. On the right, bright 5 past the width gives 6,
        // leaving the right edge 1 inside.
        if (bleft < 0) {
            bArrOffset = bleft - d;

        } else if (bright > chartWidth) {
            bArrOffset = bright - chartWidth + d;
        }
        float leftAxisValuesWidth = sw + 2 * padding;
        // The left label may use the full view height less the bottom label strip; with no axis
        // renderer the whole height counts.
        float leftAxisHeight = chart.getHeight() - (axisRenderer == null ? 0 : axisRenderer.getBottomLabelHeight());
        float aleft = 0;
        // The left box is centred on y with 2dp above and below the text; the same push-back rule
        // as the bottom box keeps it between 0 and leftAxisHeight.
        float atop = y - padding2 - sh / 2;
        float aright = leftAxisValuesWidth;
        float abottom = y + padding2 + sh / 2;
        float aArrOffset = 0;
        if (atop < 0) {
            aArrOffset = atop - d;
        } else if (abottom > leftAxisHeight) {
            aArrOffset = abottom - leftAxisHeight + d;
        }

        //draw bottom label background
        canvas.drawRect(bleft - bArrOffset, btop, bright - bArrOffset, bbottom, highlightBgPaint);
        // The border is stroked over the same rectangle after the fill, so it stays visible on
        // top.
        canvas.drawRect(bleft - bArrOffset, btop, bright - bArrOffset, bbottom, highlightBorderPaint);
        // The paint keeps its default left alignment, so drawing starts half the text width left
        // of the shifted centre, with the baseline 2dp above bg_bottom.
        canvas.drawText(text, x - bArrOffset - bw / 2, bg_bottom - bpadding2, highlightTextPaint);

        //draw left label background
        canvas.drawRect(aleft, atop - aArrOffset, aright, abottom - aArrOffset, highlightBgPaint);
        canvas.drawRect(aleft, atop - aArrOffset, aright, abottom - aArrOffset, highlightBorderPaint);
        // Text starts at the 6dp padding from the left edge; the baseline of y plus half the text
        // height roughly centres it on y.
        canvas.drawText(bottomText, padding, y - aArrOffset + sh / 2, highlightTextPaint);
    }
}
