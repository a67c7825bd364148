package com.nortevio.stock.chart.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * The K-line chart's date axis: the axis's x values are one date label per bar, most of them empty;
 * each non-empty one is drawn under its bar, moved inside the content where it would stick out.
 */
public class KlineXAxisRenderer extends XAxisRenderer {

    public KlineXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {
        List<String> labels = mXAxis.getxValues();
        if (labels == null) {
            super.drawLabels(c, pos, anchor);
            return;
        }
        float[] point = new float[2];
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i);
            if (label == null || label.isEmpty()) {
                continue;
            }
            point[0] = i;
            point[1] = 0;
            mTrans.pointValuesToPixel(point);
            if (!mViewPortHandler.isInBoundsX(point[0])) {
                continue;
            }
            float half = Utils.calcTextWidth(mAxisLabelPaint, label) / 2f;
            float x = Math.max(point[0], mViewPortHandler.contentLeft() + half);
            x = Math.min(x, mViewPortHandler.contentRight() - half);
            drawLabel(c, label, x, pos, anchor, mXAxis.getLabelRotationAngle());
        }
    }
}
