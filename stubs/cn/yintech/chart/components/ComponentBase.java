/* Stand-in for the cn.yintech.chart fork of MPAndroidChart (2.x data model; not served): the
 * members its callers use, drawing the data for real. */
package cn.yintech.chart.components;

import android.graphics.Color;
import android.graphics.Typeface;

import cn.yintech.chart.utils.ChartUtils;

/** What every chart part has: on/off, text style and offsets. */
public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected float mXOffset = ChartUtils.convertDpToPixel(5f);
    protected float mYOffset = ChartUtils.convertDpToPixel(5f);
    protected Typeface mTypeface = null;
    protected float mTextSize = ChartUtils.convertDpToPixel(10f);
    protected int mTextColor = Color.BLACK;

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public float getXOffset() {
        return mXOffset;
    }

    public void setXOffset(float dp) {
        mXOffset = ChartUtils.convertDpToPixel(dp);
    }

    public float getYOffset() {
        return mYOffset;
    }

    public void setYOffset(float dp) {
        mYOffset = ChartUtils.convertDpToPixel(dp);
    }

    public Typeface getTypeface() {
        return mTypeface;
    }

    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextSize(float dp) {
        mTextSize = ChartUtils.convertDpToPixel(Math.max(6f, Math.min(24f, dp)));
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }
}
