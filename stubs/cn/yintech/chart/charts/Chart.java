/* Stand-in for the cn.yintech.chart fork of MPAndroidChart (2.x data model; not served): the
 * members its callers use, drawing the data for real. */
package cn.yintech.chart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import cn.yintech.chart.animation.ChartAnimator;
import cn.yintech.chart.components.Legend;
import cn.yintech.chart.components.MarkerView;
import cn.yintech.chart.data.ChartData;
import cn.yintech.chart.data.DataSet;
import cn.yintech.chart.data.Entry;
import cn.yintech.chart.highlight.Highlight;
import cn.yintech.chart.listener.OnChartGestureListener;
import cn.yintech.chart.listener.OnChartValueSelectedListener;
import cn.yintech.chart.utils.ChartUtils;
import cn.yintech.chart.utils.ChartViewPort;

/**
 * Base of the charts: holds the data, the selected values and the marker, and shows a no-data
 * text until data is set. Subclasses are made ready in init(), which the constructors call.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends ViewGroup {

    protected T mData;
    protected boolean mDataNotSet = true;
    protected final ChartViewPort mViewPortHandler = new ChartViewPort();
    protected ChartAnimator mAnimator;
    /** The selected values, or null when nothing is selected. */
    protected Highlight[] mIndicesToHighlight;
    /** The highest x index of the data (x label count - 1). */
    protected float mDeltaX = 1f;
    protected MarkerView mMarkerView;
    protected Legend mLegend;
    protected String mDescription = "Description";
    protected String mNoDataText = "No chart data available.";
    protected String mNoDataTextDescription;
    protected boolean mLogEnabled = false;
    protected boolean mTouchEnabled = true;
    protected float mDragDecelerationFrictionCoef = 0.9f;
    protected int mMaxVisibleCount = 100;
    protected OnChartValueSelectedListener mSelectionListener;
    protected OnChartGestureListener mGestureListener;
    protected Paint mDescPaint;
    protected Paint mInfoPaint;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        setWillNotDraw(false);
        mAnimator = new ChartAnimator(animation -> postInvalidate());
        mLegend = new Legend();
        mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDescPaint.setColor(Color.BLACK);
        mDescPaint.setTextAlign(Paint.Align.RIGHT);
        mDescPaint.setTextSize(ChartUtils.convertDpToPixel(9f));
        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(ChartUtils.convertDpToPixel(12f));
    }

    /**
     * A null argument clears the data and selection here, so the no-data text is drawn again;
     * MPAndroidChart 2.x's setData instead logs an error and returns without changing anything
     * when given null.
     */
    public void setData(T data) {
        mData = data;
        mDataNotSet = data == null;
        mIndicesToHighlight = null;
        if (data != null) {
            notifyDataSetChanged();
        }
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Recomputes the ranges after the data changed. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            calcMinMax();
        }
    }

    protected abstract void calcMinMax();

    /** Removes the data and the selection. */
    public void clear() {
        mData = null;
        mDataNotSet = true;
        mIndicesToHighlight = null;
        invalidate();
    }

    public boolean isEmpty() {
        return mData == null || mData.getYValCount() <= 0;
    }

    public void setDescription(String description) {
        mDescription = description == null ? "" : description;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
    }

    public void setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    /** Values are written next to the points only while no more than this many are shown. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public void setMarkerView(MarkerView view) {
        mMarkerView = view;
    }

    public MarkerView getMarkerView() {
        return mMarkerView;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public ChartViewPort getViewPortHandler() {
        return mViewPortHandler;
    }

    public RectF getContentRect() {
        return mViewPortHandler.getContentRect();
    }

    /** Draws the data in from the left over the given time. */
    public void animateX(int durationMillis) {
        mAnimator.animateX(durationMillis);
    }

    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    /** Selects the value (null: none) and tells the selection listener if asked to. */
    public void highlightValue(Highlight highlight, boolean callListener) {
        Entry e = null;
        if (highlight != null && mData != null) {
            e = mData.getEntryForHighlight(highlight);
        }
        mIndicesToHighlight = e == null ? null : new Highlight[]{highlight};
        if (callListener && mSelectionListener != null) {
            if (e == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(e, highlight.getDataSetIndex(), highlight);
            }
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mViewPortHandler.setChartDimens(w, h);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * The empty body lays out no child views in this stub, unlike MPAndroidChart's Chart, which
     * lays each child out over the bounds it is given.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDataNotSet || mData == null) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            canvas.drawText(mNoDataText, cx, cy, mInfoPaint);
            if (!TextUtils.isEmpty(mNoDataTextDescription)) {
                canvas.drawText(mNoDataTextDescription, cx, cy + mInfoPaint.getTextSize() * 1.5f, mInfoPaint);
            }
        }
    }

    protected void drawDescription(Canvas canvas) {
        if (!TextUtils.isEmpty(mDescription)) {
            canvas.drawText(mDescription, getWidth() - mViewPortHandler.offsetRight() - 10,
                    getHeight() - mViewPortHandler.offsetBottom() - 10, mDescPaint);
        }
    }
}
