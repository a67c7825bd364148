/*
 * Lays out index labels left to right in one or more lines in the chart's top-left corner,
 * starting just past the width of the axis's last formatted value label. Each label is drawn in
 * its own colour, and when the next one would pass mViewWidth, layout wraps to a new line below.
 */
package com.nortevio.chart.renderer;

import android.graphics.Canvas;

import cn.yintech.chart.components.YAxis;
import cn.yintech.chart.utils.ChartUtils;
import cn.yintech.chart.utils.ChartViewPort;

import com.nortevio.chart.index.IndexLabel;

import java.util.List;

public class IndexLabelRenderer extends IndexLabelRendererBase {
    public IndexLabelRenderer(String indexTag, YAxis left, ChartViewPort viewPortHandler) {
        super(indexTag, left, viewPortHandler);
    }

    @Override
    public void drawData(Canvas canvas, List<IndexLabel> indexLabels) {
        // Resets the baseline each call so wrapped lines from a previous draw do not push this one
        // lower; text height is truncated to an int, then scaled by 0.8.
        yPos = topOffset + ((int) ChartUtils.calcTextHeight(paint, "A")) * 2 / 2.5f;
        float txtWidth = 0;
        // The axis's last label is used as the width to reserve before the first index label.
        String maxVolumeMAStr = leftAxis.getFormattedLabel(leftAxis.getLabelCount() - 1);
        float maxVolumeMAStrWidth = ChartUtils.calcTextWidth(paint, maxVolumeMAStr);
        txtWidth = leftOffset + maxVolumeMAStrWidth;
        // 可能有多次折行为了保证在canvas中能显示完全
        for (IndexLabel label : indexLabels) {
            float startX = txtWidth + spaceBetweenLabel; // 添加空格部分
            // Wrapping is checked before every label, including the first, so a label that would
            // overflow starts a new line at the reserved left edge.
            if (startX + ChartUtils.calcTextWidth(paint, label.text) > mViewWidth) {
                float spaceHeight = ((int) ChartUtils.calcTextHeight(paint, "A"));
                // The 10 px gap is the one topOffset leaves above the first line.
                yPos += 10 + spaceHeight;
                startX = leftOffset + maxVolumeMAStrWidth;
            }
            paint.setColor(label.color);
            canvas.drawText(label.text, startX, yPos, paint);
            // Tracks where the last drawn label ended, so the next one starts 5px after it.
            txtWidth = startX + ChartUtils.calcTextWidth(paint, label.text);
        }
    }
}
