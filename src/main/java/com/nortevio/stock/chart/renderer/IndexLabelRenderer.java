/*
 * Holds the shared paint, position and number formatters for drawing a row of index labels at the
 * top of a chart's content; subclasses supply draw. All positions are computed once in the
 * constructor from the viewport offsets at that moment. create always returns the right-aligned
 * subclass.
 */
package com.nortevio.stock.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.nortevio.stock.chart.model.IndexLabel;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public abstract class IndexLabelRenderer {

    protected String name;
    protected Paint paint;
    protected float textTop;
    protected float textLeft;
    protected float textBaseline;
    protected float rightEdge;
    protected DefaultValueFormatter precisionFormatter;
    protected DefaultValueFormatter defaultFormatter = new DefaultValueFormatter(0);
    protected final YAxis yAxis;

    public IndexLabelRenderer(String name, YAxis yAxis, ViewPortHandler viewPortHandler) {
        this.name = name;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(yAxis.getTypeface());
        paint.setTextSize(Utils.convertDpToPixel(11f));
        textTop = 10f + viewPortHandler.offsetTop();
        textLeft = yAxis.getXOffset() + viewPortHandler.offsetLeft();
        this.yAxis = yAxis;
        rightEdge = viewPortHandler.contentRight();
        // The baseline sits one capital-letter height below textTop, which is 10 px under the top
        // offset.
        textBaseline = textTop + Utils.calcTextHeight(paint, "A");
        precisionFormatter = new DefaultValueFormatter(2);
    }

    public static IndexLabelRenderer create(String name, YAxis yAxis, ViewPortHandler viewPortHandler) {
        return new RightAlignedIndexLabelRenderer(name, yAxis, viewPortHandler);
    }

    /**
     * Only "VOL" gets whole numbers; every other index name, including null, gets two decimals.
     */
    public DefaultValueFormatter formatterFor(String indexName) {
        if ("VOL".equals(indexName)) {
            return defaultFormatter;
        }
        return precisionFormatter;
    }

    public abstract void draw(Canvas canvas, List<IndexLabel> labels);
}
