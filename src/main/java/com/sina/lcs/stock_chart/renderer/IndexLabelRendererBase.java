/*
 * Keeps the shared layout and formatting state for drawing indicator labels along the top of a
 * chart, and leaves the drawing itself to subclasses through drawData. The constructor takes the
 * typeface from the Y axis and the margins from the viewport, so the offsets reflect the viewport
 * at construction time. The static factory always returns an IndexLabelRenderer.
 */
package com.sina.lcs.stock_chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.nortevio.stock.chart.model.IndexLabel;

import java.util.List;

public abstract class IndexLabelRendererBase {

    protected static final float spaceBetweenLabel = 15f;
    protected static final int DEFAULT_DIGITS = 2;
    protected final YAxis leftAxis;
    protected float mViewWidth;
    protected DefaultValueFormatter valueFormatter;
    protected DefaultValueFormatter volFormatter = new DefaultValueFormatter(0);
    protected String index;
    protected Paint paint;
    protected float leftOffset;
    protected float rightOffset;
    protected float topOffset;
    protected float yPos;

    public IndexLabelRendererBase(String index, YAxis yAxis, ViewPortHandler viewPortHandler) {
        this.index = index;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(yAxis.getTypeface());
        paint.setTextSize(Utils.convertDpToPixel(10));
        // Labels start 10px below the viewport's top offset.
        topOffset = viewPortHandler.offsetTop() + 10f;
        leftOffset = viewPortHandler.offsetLeft() + yAxis.getXOffset();
        this.leftAxis = yAxis;
        rightOffset = viewPortHandler.contentRight();

        // yPos is the text baseline: topOffset plus the height of "A" at 10dp, so the label text
        // hangs just under topOffset.
        yPos = topOffset + Utils.calcTextHeight(paint, "A");
        valueFormatter = new DefaultValueFormatter(DEFAULT_DIGITS);
    }

    public static IndexLabelRendererBase getIndexLabelRenderer(String index, YAxis yAxis, ViewPortHandler viewPortHandler) {
        return new IndexLabelRenderer(index, yAxis, viewPortHandler);
    }

    public abstract void drawData(Canvas canvas, List<IndexLabel> indexLabelList, String date);

    public void setmViewWidth(float mViewWidth) {
        this.mViewWidth = mViewWidth;
    }

    /**
     * Only the "成交量" label gets the zero-decimal formatter; every other label uses DEFAULT_DIGITS
     * (2) decimals.
     */
    public DefaultValueFormatter getValueFormatter(String indexLabel) {

        if ("成交量".equals(indexLabel)) {
            return volFormatter;
        }
        return valueFormatter;
    }

    /**
     * Recomputes the same value as yPos from the paint's current text size, giving the y below
     * which chart content can start.
     */
    public float getLabelBottomOffset() {
        return topOffset + Utils.calcTextHeight(paint, "A");
    }

}
