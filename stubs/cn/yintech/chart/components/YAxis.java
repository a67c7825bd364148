/* Stand-in for the cn.yintech.chart fork of MPAndroidChart (2.x data model; not served): the
 * members its callers use, drawing the data for real. */
package cn.yintech.chart.components;

import cn.yintech.chart.formatter.DigitsValueFormatter;
import cn.yintech.chart.formatter.IAxisValueFormatter;
import cn.yintech.chart.utils.ChartUtils;

/**
 * A value axis. From the data's lowest and highest value it takes its range (with the space
 * above and below, from zero if asked, or the minimum and maximum set by hand) and places its
 * labels evenly from bottom to top, or at the fixed values set for it.
 */
public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT, RIGHT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private final AxisDependency mAxisDependency;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private boolean mStartAtZero = true;
    private float mSpacePercentTop = 10f;
    private float mSpacePercentBottom = 10f;
    private Float mCustomAxisMin;
    private Float mCustomAxisMax;
    private float[] mFixedLabels;
    protected IAxisValueFormatter mValueFormatter;

    public float mAxisMaximum = 0f;
    public float mAxisMinimum = 0f;
    public float mAxisRange = 0f;
    /** Label values, bottom to top; the first mEntryCount are in use. */
    public float[] mEntries = new float[]{};
    public int mEntryCount;

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
        mYOffset = 0f;
    }

    private boolean mDrawTopYLabelEntry = true;

    public void setDrawTopYLabelEntry(boolean enabled) {
        mDrawTopYLabelEntry = enabled;
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return mDrawTopYLabelEntry;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return mPosition;
    }

    public void setStartAtZero(boolean enabled) {
        mStartAtZero = enabled;
    }

    public boolean isStartAtZeroEnabled() {
        return mStartAtZero;
    }

    /** Space above the highest value, in percent of the range. */
    public void setSpaceTop(float percent) {
        mSpacePercentTop = percent;
    }

    public void setSpaceBottom(float percent) {
        mSpacePercentBottom = percent;
    }

    public void setAxisMinValue(float min) {
        mCustomAxisMin = min;
    }

    public void setAxisMaxValue(float max) {
        mCustomAxisMax = max;
    }

    /** Labels (and grid lines) at exactly these values instead of evenly spaced ones. */
    public void setFixedLabels(float... values) {
        mFixedLabels = values;
    }

    public void resetFixedLabels() {
        mFixedLabels = null;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    /** The label text for entry index, or "" past the labels in use. */
    public String getFormattedLabel(int index) {
        if (index < 0 || index >= mEntryCount) {
            return "";
        }
        IAxisValueFormatter formatter = mValueFormatter;
        if (formatter == null) {
            formatter = new DigitsValueFormatter(ChartUtils.getDecimals(mAxisRange / Math.max(1, mLabelCount - 1)));
        }
        return formatter.getFormattedValue(mEntries[index], this);
    }

    /** Sets the axis range from the data's lowest and highest value and places the labels. */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin != null ? mCustomAxisMin : dataMin;
        float max = mCustomAxisMax != null ? mCustomAxisMax : dataMax;
        if (mStartAtZero) {
            if (min > 0 && mCustomAxisMin == null) {
                min = 0;
            }
            if (max < 0 && mCustomAxisMax == null) {
                max = 0;
            }
        }
        float range = Math.abs(max - min);
        if (range == 0f) {
            max = max + 1f;
            if (!mStartAtZero || min != 0) {
                min = min - 1f;
            }
            range = Math.abs(max - min);
        }
        float spaceTop = range / 100f * mSpacePercentTop;
        float spaceBottom = range / 100f * mSpacePercentBottom;
        mAxisMaximum = mCustomAxisMax != null ? mCustomAxisMax : max + spaceTop;
        mAxisMinimum = mCustomAxisMin != null ? mCustomAxisMin
                : (mStartAtZero && min == 0 ? 0 : min - spaceBottom);
        mAxisRange = Math.abs(mAxisMaximum - mAxisMinimum);
        computeAxisValues();
    }

    protected void computeAxisValues() {
        if (mFixedLabels != null) {
            mEntries = mFixedLabels.clone();
            mEntryCount = mEntries.length;
            return;
        }
        int count = mLabelCount;
        mEntries = new float[count];
        float interval = mAxisRange / (count - 1);
        for (int i = 0; i < count; i++) {
            mEntries[i] = mAxisMinimum + interval * i;
        }
        mEntryCount = count;
    }
}
