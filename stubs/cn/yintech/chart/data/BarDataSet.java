/* Stand-in for the cn.yintech.chart fork of MPAndroidChart (2.x data model; not served): the
 * members its callers use, drawing the data for real. */
package cn.yintech.chart.data;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

/** Bars from the zero line to each value; rising (>= 0) and falling bars may differ in colour and style. */
public class BarDataSet extends DataSet<BarEntry> {
    private float mBarSpace = 0.15f;
    private Integer mIncreaseColor;
    private Integer mDecreaseColor;
    private Paint.Style mIncreasingPaintStyle = Paint.Style.FILL;
    private Paint.Style mDecreasingPaintStyle = Paint.Style.FILL;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
        mHighLightColor = Color.BLACK;
    }

    @Override
    protected float entryLow(BarEntry e) {
        return Math.min(0f, e.getVal());
    }

    @Override
    protected float entryHigh(BarEntry e) {
        return Math.max(0f, e.getVal());
    }

    /** Space between bars, as a percentage of the room one bar has. */
    public void setBarSpacePercent(float percent) {
        mBarSpace = percent / 100f;
    }

    public float getBarSpace() {
        return mBarSpace;
    }

    public void setIncreaseColor(int color) {
        mIncreaseColor = color;
    }

    public void setDecreaseColor(int color) {
        mDecreaseColor = color;
    }

    public void setIncreasingPaintStyle(Paint.Style style) {
        mIncreasingPaintStyle = style;
    }

    public void setDecreasingPaintStyle(Paint.Style style) {
        mDecreasingPaintStyle = style;
    }

    /** The colour a bar is drawn in: its own, else by its sign, else the set's. */
    public int getBarColor(BarEntry e) {
        if (e.getColor() != null) {
            return e.getColor();
        }
        Integer signColor = e.getVal() >= 0 ? mIncreaseColor : mDecreaseColor;
        return signColor != null ? signColor : getColor(e.getXIndex());
    }

    public Paint.Style getBarStyle(BarEntry e) {
        if (e.getmPaintStyle() != null) {
            return e.getmPaintStyle();
        }
        return e.getVal() >= 0 ? mIncreasingPaintStyle : mDecreasingPaintStyle;
    }
}
