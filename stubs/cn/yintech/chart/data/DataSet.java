/* Stand-in for the cn.yintech.chart fork of MPAndroidChart (2.x data model; not served): the
 * members its callers use, drawing the data for real. */
package cn.yintech.chart.data;

import android.graphics.Color;

import cn.yintech.chart.components.YAxis;

import java.util.ArrayList;
import java.util.List;

/** A labelled list of entries drawn in one style against one y axis. */
public abstract class DataSet<T extends Entry> {
    protected List<T> mYVals;
    protected String mLabel;
    protected List<Integer> mColors = new ArrayList<>();
    protected YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    protected int mHighLightColor = Color.rgb(255, 187, 115);
    protected boolean mDrawValues = true;
    protected boolean mHighlightEnabled = true;
    protected int mValueTextColor = Color.BLACK;
    protected float mValueTextSize = 17f;

    public DataSet(List<T> yVals, String label) {
        mYVals = yVals == null ? new ArrayList<T>() : yVals;
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    public List<T> getYVals() {
        return mYVals;
    }

    public int getEntryCount() {
        return mYVals.size();
    }

    public T getEntryForIndex(int index) {
        return mYVals.get(index);
    }

    /** The entry at this x index, or the nearest one before it; null for an empty set. */
    public T getEntryForXIndex(int xIndex) {
        T found = null;
        for (T e : mYVals) {
            if (e.getXIndex() == xIndex) {
                return e;
            }
            if (e.getXIndex() < xIndex) {
                found = e;
            }
        }
        return found != null || mYVals.isEmpty() ? found : mYVals.get(0);
    }

    /** The entry at exactly this x index, or null. */
    public T getEntryForXIndexWithNull(int xIndex) {
        for (T e : mYVals) {
            if (e.getXIndex() == xIndex) {
                return e;
            }
        }
        return null;
    }

    public T getLastEntry() {
        return mYVals.isEmpty() ? null : mYVals.get(mYVals.size() - 1);
    }

    /** Lowest value the set draws between the two x indexes (inclusive). */
    public float getYMin(int fromX, int toX) {
        float min = Float.MAX_VALUE;
        for (T e : mYVals) {
            if (e.getXIndex() >= fromX && e.getXIndex() <= toX) {
                min = Math.min(min, entryLow(e));
            }
        }
        return min;
    }

    public float getYMax(int fromX, int toX) {
        float max = -Float.MAX_VALUE;
        for (T e : mYVals) {
            if (e.getXIndex() >= fromX && e.getXIndex() <= toX) {
                max = Math.max(max, entryHigh(e));
            }
        }
        return max;
    }

    /**
     * The minimum is scanned over every entry on each call, so it reflects entries added later;
     * MPAndroidChart 2.x returns the value cached by calcMinMax.
     */
    public float getYMin() {
        return getYMin(Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public float getYMax() {
        return getYMax(Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    protected float entryLow(T e) {
        return e.getVal();
    }

    protected float entryHigh(T e) {
        return e.getVal();
    }

    public String getLabel() {
        return mLabel;
    }

    public void setColor(int color) {
        mColors.clear();
        mColors.add(color);
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    public int getColor() {
        return mColors.get(0);
    }

    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public int getHighLightColor() {
        return mHighLightColor;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    /**
     * The size is kept as given, whereas MPAndroidChart 2.x converts it from dp to pixels.
     */
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }
}
