/*
 * Lays index labels out in one row ending near the right edge of the content. It walks the list
 * from last to first, so the last label is rightmost.
 */
package com.nortevio.stock.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.nortevio.stock.chart.model.IndexLabel;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class RightAlignedIndexLabelRenderer extends IndexLabelRenderer {

    public RightAlignedIndexLabelRenderer(String name, YAxis yAxis, ViewPortHandler viewPortHandler) {
        super(name, yAxis, viewPortHandler);
    }

    @Override
    public void draw(Canvas canvas, List<IndexLabel> labels) {
        // For "AVG" the row ends 45 dp inside contentRight; otherwise it starts 5 dp beyond it,
        // before the first 15 px gap.
        float xOffset = "AVG".equals(name) ? Utils.convertDpToPixel(45f) : -Utils.convertDpToPixel(5f);
        float right = rightEdge - xOffset;
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = labels.size() - 1; i >= 0; i--) {
            IndexLabel label = labels.get(i);
            // Example at 1 px per dp: right starts at 1005 and the first label ends at 990. A 60
            // px label then leaves 930, so the next label ends at 915.
            right = right - 15f;
            applyLabelColor(label);
            canvas.drawText(label.text, right, textBaseline, paint);
            right = right - Utils.calcTextWidth(paint, label.text);
        }
    }

    private void applyLabelColor(IndexLabel label) {
        // Labels starting with "价格" are always grey; others use their own colour, set on the
        // shared paint before each draw.
        if (label.text.startsWith("价格")) {
            paint.setColor(Color.parseColor("#666666"));
        } else {
            paint.setColor(label.color);
        }
    }
}
