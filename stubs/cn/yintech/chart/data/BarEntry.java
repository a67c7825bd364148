/* Stand-in for the cn.yintech.chart fork of MPAndroidChart (2.x data model; not served): the
 * members its callers use, drawing the data for real. */
package cn.yintech.chart.data;

import android.graphics.Paint;

/** A bar; it may carry its own colour and paint style, which win over its data set's. */
public class BarEntry extends Entry {
    private Integer mColor;
    private Paint.Style mPaintStyle;

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }

    public void setColor(int color) {
        mColor = color;
    }

    public Integer getColor() {
        return mColor;
    }

    public void setmPaintStyle(Paint.Style style) {
        mPaintStyle = style;
    }

    public Paint.Style getmPaintStyle() {
        return mPaintStyle;
    }
}
