package com.sina.lcs.stock_chart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.nortevio.stock.chart.model.IndexLabel;

import java.util.List;

/**
 * Draws the label row left to right: the date first (grey), then each label in its colour,
 * spaceBetweenLabel apart. A label that would pass the view width (or the content's right edge
 * while no width is set) starts a new line at the left.
 */
public class IndexLabelRenderer extends IndexLabelRendererBase {

    public IndexLabelRenderer(String index, YAxis yAxis, ViewPortHandler viewPortHandler) {
        super(index, yAxis, viewPortHandler);
    }

    @Override
    public void drawData(Canvas canvas, List<IndexLabel> indexLabelList, String date) {
        float lineHeight = Utils.calcTextHeight(paint, "A");
        float right = mViewWidth > 0 ? mViewWidth : rightOffset;
        float y = topOffset + lineHeight;
        float x = leftOffset;
        if (date != null && !date.isEmpty()) {
            paint.setColor(Color.parseColor("#999999"));
            canvas.drawText(date, x, y, paint);
            x += Utils.calcTextWidth(paint, date) + spaceBetweenLabel;
        }
        if (indexLabelList == null) {
            return;
        }
        for (IndexLabel label : indexLabelList) {
            float width = Utils.calcTextWidth(paint, label.text);
            if (x > leftOffset && x + width > right) {
                x = leftOffset;
                y += lineHeight + spaceBetweenLabel / 3;
            }
            paint.setColor(label.color);
            canvas.drawText(label.text, x, y, paint);
            x += width + spaceBetweenLabel;
        }
        yPos = y;
    }
}
