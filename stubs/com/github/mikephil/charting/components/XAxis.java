/* Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served). */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;
import com.github.mikephil.charting.formatter.IAxisEntryFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * The horizontal axis. Besides a value formatter it can take one label per x index (x values),
 * a fixed number of evenly spaced grid lines, and a formatter that labels a position from the
 * entry found there.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    public int mLabelWidth = 1;
    public int mLabelHeight = 1;
    public int mLabelRotatedWidth = 1;
    public int mLabelRotatedHeight = 1;

    protected float mLabelRotationAngle = 0f;
    private XAxisPosition mPosition = XAxisPosition.TOP;
    private List<String> xValues;
    private IAxisEntryFormatter entryFormatter;
    private int grideLines = 0;

    private final IAxisValueFormatter xValuesFormatter = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            int index = Math.round(value);
            if (xValues == null || index < 0 || index >= xValues.size()) {
                return "";
            }
            String label = xValues.get(index);
            return label == null ? "" : label;
        }
    };

    public XAxis() {
        super();
        mYOffset = Utils.convertDpToPixel(4.f);
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public float getLabelRotationAngle() {
        return mLabelRotationAngle;
    }

    public void setLabelRotationAngle(float angle) {
        mLabelRotationAngle = angle;
    }

    /** One label per x index; used unless the caller set a value formatter. */
    public void setxValues(List<String> xValues) {
        this.xValues = xValues;
    }

    public List<String> getxValues() {
        return xValues;
    }

    public void setEntryFormatter(IAxisEntryFormatter entryFormatter) {
        this.entryFormatter = entryFormatter;
    }

    public IAxisEntryFormatter getEntryFormatter() {
        return entryFormatter;
    }

    /** Number of vertical grid lines spread evenly over the visible range (0: one per label). */
    public void setGrideLines(int grideLines) {
        this.grideLines = grideLines;
    }

    public int getGrideLines() {
        return grideLines;
    }

    @Override
    public IAxisValueFormatter getValueFormatter() {
        if (xValues != null && (mAxisValueFormatter == null
                || mAxisValueFormatter instanceof DefaultAxisValueFormatter)) {
            return xValuesFormatter;
        }
        return super.getValueFormatter();
    }
}
