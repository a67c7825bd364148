/*
 * Holds the layout state and value formatting shared by index label renderers. The constructor
 * takes font and offsets from the left axis and viewport, and builds a formatter whose output
 * depends on the index tag and the current digit count. The static factory always returns an
 * IndexLabelRenderer. Callers set the view width and, if needed, the label tab width before
 * drawing so wrapping and the left edge match the current view.
 */
package com.nortevio.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.yintech.chart.components.YAxis;
import cn.yintech.chart.data.Entry;
import cn.yintech.chart.formatter.ChartValueFormatter;
import cn.yintech.chart.formatter.DigitsValueFormatter;
import cn.yintech.chart.utils.ChartUtils;
import cn.yintech.chart.utils.ChartViewPort;

import com.nortevio.base.util.DecimalTextUtils;
import com.nortevio.chart.index.IndexLabel;

import java.util.List;

public abstract class IndexLabelRendererBase {
    public static IndexLabelRendererBase getIndexLabelRenderer(String indexTag, YAxis left, ChartViewPort viewPortHandler) {
        return new IndexLabelRenderer(indexTag, left, viewPortHandler);

    }
    public void setmViewWidth(float mViewWidth) {
        this.mViewWidth = mViewWidth;
    }

    /**
     * Stays 0 until set, and at 0 every label counts as overflowing, so each one wraps.
     */
    protected float mViewWidth; // 为了动态计算刷新折行数据
    protected static final float spaceBetweenLabel = 5;
    protected float topOffset;
    protected float leftOffset;
    /**
     * The left offset without any tab width, so setLabelViewWidth replaces the shift instead of
     * adding to it.
     */
    private final float contentLeftOffset;
    protected float yPos;
    protected final YAxis leftAxis;
    protected DigitsValueFormatter valueFormatter;
    // paint to measure and draw the label text
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected static final int DEFAULT_DIGITS = 2;
    protected int formatDigits = DEFAULT_DIGITS;

    public IndexLabelRendererBase(String indexTag, YAxis leftAxis, ChartViewPort viewPortHandler) {
        paint.setTypeface(leftAxis.getTypeface());
        paint.setTextSize(leftAxis.getTextSize());

        // Labels begin 10px below the content top.
        topOffset = viewPortHandler.contentTop() + 10;
        leftOffset = viewPortHandler.contentLeft() + leftAxis.getXOffset();
        contentLeftOffset = leftOffset;

        this.leftAxis = leftAxis;
        yPos = topOffset + ChartUtils.calcTextHeight(paint, "A") * 2 / 2.5f;
        // The formatter reads formatDigits when each value is formatted, so setFormatDigits
        // affects later calls. MA values use scaled text, VOLUME values use unit text with 0
        // digits, and the CBX, ZJLX and TDX tags get a direction arrow.
        valueFormatter = new DigitsValueFormatter(DEFAULT_DIGITS) {
            @Override
            public String getFormattedValue(float value, Entry entry, ChartViewPort viewPort) {
                if ("MA".equals(indexTag)) {
                    return DecimalTextUtils.setScaledTextDefault(null, value, formatDigits);
                } else if ("VOLUME".equals(indexTag)) {
                    return DecimalTextUtils.setUnitText(null, value, 0);
                } else if ("CBX".equals(indexTag) || "ZJLX".equals(indexTag)
                        || "TDX".equals(indexTag)) {
                    // With no entry the arrow defaults to up; otherwise the entry's arrwoUp flag
                    // chooses it.
                    return DecimalTextUtils.setFloatTextScaled(null, value, formatDigits) +
                            (entry == null ? "↑" : (entry.arrwoUp ? "↑" : "↓"));
                } else {
                    return DecimalTextUtils.setFloatTextScaled(null, value, formatDigits);
                }
            }
        };
    }

    /** Moves the labels' left edge right by width (the index name tab laid over the chart). */
    public void setLabelViewWidth(float width) {
        leftOffset = contentLeftOffset + width;
    }

    public abstract void drawData(Canvas canvas, List<IndexLabel> indexLabels);

    /**
     * Updates both the field read by the anonymous formatter and the formatter's own digit
     * setting, so the two stay in step.
     */
    public void setFormatDigits(int digits) {
        formatDigits = digits;
        valueFormatter.withDigits(digits);
    }

    public void resetFormatDigits() {
        formatDigits = DEFAULT_DIGITS;
        valueFormatter.withDigits(DEFAULT_DIGITS);
    }


    public ChartValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /**
     * The offset where the first label line ends: the top offset plus one text height.
     */
    public float getLabelBottomOffset() {
        return topOffset + ChartUtils.calcTextHeight(paint, "A");
    }

}
