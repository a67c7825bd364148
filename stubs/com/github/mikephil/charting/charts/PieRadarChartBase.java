/* Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served). */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.PieRadarChartTouchListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

/** Base of round charts: a rotation angle, and angles and distances of touch points to the centre. */
public abstract class PieRadarChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    private float mRotationAngle = 270f;
    private float mRawRotationAngle = 270f;
    protected boolean mRotateEnabled = true;
    protected float mMinOffset = 0.f;

    public PieRadarChartBase(Context context) {
        super(context);
    }

    public PieRadarChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieRadarChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mChartTouchListener = new PieRadarChartTouchListener(this);
    }

    @Override
    protected void calcMinMax() {
    }

    @Override
    public int getMaxVisibleCount() {
        return mData == null ? 0 : mData.getEntryCount();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchEnabled && mChartTouchListener != null) {
            return mChartTouchListener.onTouch(this, event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        // The library also recomputes the legend from the data between these two steps; this stub
        // does not.
        calcMinMax();
        calculateOffsets();
    }

    @Override
    public void calculateOffsets() {
        // The library also adds room for a legend drawn outside the chart and a required base
        // offset before taking each maximum; this stub uses only the extra offsets.
        float minOffset = Utils.convertDpToPixel(mMinOffset);
        float offsetLeft = Math.max(minOffset, getExtraLeftOffset());
        float offsetTop = Math.max(minOffset, getExtraTopOffset());
        float offsetRight = Math.max(minOffset, getExtraRightOffset());
        float offsetBottom = Math.max(minOffset, getExtraBottomOffset());
        mViewPortHandler.restrainViewPort(offsetLeft, offsetTop, offsetRight, offsetBottom);
    }

    /** The angle (degrees, clockwise from the right) of a point around the centre. */
    public float getAngleForPoint(float x, float y) {
        MPPointF c = getCenterOffsets();
        double tx = x - c.x;
        double ty = y - c.y;
        double length = Math.sqrt(tx * tx + ty * ty);
        double r = Math.acos(ty / length);
        float angle = (float) Math.toDegrees(r);
        if (x > c.x) {
            angle = 360f - angle;
        }
        angle = angle + 90f;
        if (angle > 360f) {
            angle = angle - 360f;
        }
        MPPointF.recycleInstance(c);
        return angle;
    }

    public float distanceToCenter(float x, float y) {
        MPPointF c = getCenterOffsets();
        float xDist = x > c.x ? x - c.x : c.x - x;
        float yDist = y > c.y ? y - c.y : c.y - y;
        MPPointF.recycleInstance(c);
        return (float) Math.sqrt(Math.pow(xDist, 2.0) + Math.pow(yDist, 2.0));
    }

    /** The index of the entry drawn at this angle, or -1. */
    public abstract int getIndexForAngle(float angle);

    public abstract float getRadius();

    /** Turns the chart: the first entry starts at this angle (degrees, clockwise from the right). */
    public void setRotationAngle(float angle) {
        mRawRotationAngle = angle;
        mRotationAngle = Utils.getNormalizedAngle(mRawRotationAngle);
    }

    public float getRawRotationAngle() {
        return mRawRotationAngle;
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotateEnabled = enabled;
    }

    public boolean isRotationEnabled() {
        return mRotateEnabled;
    }

    public float getMinOffset() {
        return mMinOffset;
    }

    public void setMinOffset(float minOffset) {
        mMinOffset = minOffset;
    }

    /** The diameter of the largest circle that fits in the content, inside the extra offsets. */
    public float getDiameter() {
        float width = mViewPortHandler.contentWidth() - getExtraLeftOffset() - getExtraRightOffset();
        float height = mViewPortHandler.contentHeight() - getExtraTopOffset() - getExtraBottomOffset();
        return Math.max(0f, Math.min(width, height));
    }

    @Override
    public float getYChartMax() {
        return 0;
    }

    @Override
    public float getYChartMin() {
        return 0;
    }
}
