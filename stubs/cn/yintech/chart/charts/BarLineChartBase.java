/* Stand-in for the cn.yintech.chart fork of MPAndroidChart (2.x data model; not served): the
 * members its callers use, drawing the data for real. */
package cn.yintech.chart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import cn.yintech.chart.components.XAxis;
import cn.yintech.chart.components.YAxis;
import cn.yintech.chart.data.CandleEntry;
import cn.yintech.chart.data.ChartData;
import cn.yintech.chart.data.DataSet;
import cn.yintech.chart.data.Entry;
import cn.yintech.chart.data.LineDataSet;
import cn.yintech.chart.formatter.DigitsValueFormatter;
import cn.yintech.chart.highlight.Highlight;
import cn.yintech.chart.renderer.DataRenderer;
import cn.yintech.chart.renderer.YAxisRenderer;
import cn.yintech.chart.utils.ChartUtils;
import cn.yintech.chart.utils.Transformer;

import java.util.List;

/**
 * A chart with an x axis and a left and right value axis. Each x index takes a slot of the same
 * width (or, for plain line charts, the points spread over the whole width). Touches go to the
 * gesture listener when there is one (the chart itself neither scrolls nor zooms); otherwise a
 * tap or drag selects the value under the finger.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {

    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected XAxis mXAxis;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected DataRenderer mRenderer;
    protected YAxisRenderer mAxisRendererLeft;
    /** Whether the highlight lines are kept inside the data area (a value beyond it draws none). */
    protected boolean mClipHighlightToContent = false;
    protected Paint mGridBackgroundPaint;
    protected Paint mAxisPaint;
    protected Paint mAxisLabelPaint;
    protected Paint mRenderPaint;
    protected Paint mValuePaint;
    protected Paint mHighlightPaint;

    protected boolean mDragEnabled = true;
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    protected boolean mPinchZoomEnabled = false;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mHighlightPerDragEnabled = true;
    protected boolean mDrawGridBackground = true;
    protected boolean mDrawBorders = false;
    protected Paint mBorderPaint;
    /** Whether the slots are refitted to fill the width on the next draw (after a pinch). */
    protected boolean mFullScreen = false;
    private float[] mCustomOffsets;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mXAxis = new XAxis();
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mRenderer = new DataRenderer();
        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.BLACK);
        mBorderPaint.setStrokeWidth(ChartUtils.convertDpToPixel(1f));
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setStyle(Paint.Style.FILL);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisPaint.setStyle(Paint.Style.STROKE);
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightPaint.setStyle(Paint.Style.STROKE);
        mHighlightPaint.setStrokeWidth(ChartUtils.convertDpToPixel(0.5f));
        mGestureDetector = new GestureDetector(getContext(), new GestureHandler());
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleHandler());
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public void setClipHighLightToContent(boolean clip) {
        mClipHighlightToContent = clip;
    }

    /** Draws the left axis' labels in place of the chart's own drawing, when set. */
    public void setAxisRendererLeft(YAxisRenderer renderer) {
        mAxisRendererLeft = renderer;
    }

    public YAxisRenderer getRendererLeftYAxis() {
        return mAxisRendererLeft;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public DataRenderer getRenderer() {
        return mRenderer;
    }

    /**
     * MPAndroidChart lets the chart itself be dragged when this is on; here it only decides
     * whether drags are passed to the gesture listener, and it has no effect when there is none.
     */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /**
     * MPAndroidChart zooms the chart on a pinch when these are on; here they only decide whether
     * pinches reach the gesture listener and, per axis, whether it gets the pinch factor or 1.
     */
    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    /**
     * MPAndroidChart zooms both axes together when this is on; this stub stores the flag and never
     * reads it.
     */
    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    /**
     * In MPAndroidChart a double tap zooms in when this is on; this stub never reads the flag, and
     * a double tap only reaches the gesture listener.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Draws a frame around the data area. */
    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /** The frame's line width, in dp. */
    public void setBorderWidth(float width) {
        mBorderPaint.setStrokeWidth(ChartUtils.convertDpToPixel(width));
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundPaint.setColor(color);
    }

    /** Fixed offsets (px) of the data area from the chart's edges, instead of ones fitted to the labels. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomOffsets = new float[]{left, top, right, bottom};
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
        invalidate();
    }

    /** true refits the slots to fill the width on the next draw; false keeps their width. */
    public void setFullScreen(boolean fullScreen) {
        mFullScreen = fullScreen;
    }

    /** Forgets the slot width, so the next draw fits the data to the width again. */
    public void resetScaleX() {
        mRenderer.setXDistanceBetweenData(0f);
    }

    /** Told each time the slot width changes, with the new width (px). */
    public void postViewDrawWidthChanged(float width) {
    }

    /** Drawn after the data and the selection lines, before the marker. */
    protected void onDrawExtra(Canvas canvas) {
    }

    /** Draws the labels of a selected candle at the crossing of the selection lines. */
    public void drawHighlightLabel(Canvas canvas, CandleEntry currentSelectEntry, float locationX, float locationY) {
    }

    /** Whether each x index takes a slot (candles, bars); false spreads the points over the width. */
    protected boolean usesSlots() {
        return true;
    }

    protected int getXValCount() {
        if (mData == null) {
            return 0;
        }
        return Math.max(mData.getXValCount(), mData.getXMax() + 1);
    }

    protected float getYMinOfLeftAxis() {
        float min = mData.getYMin(YAxis.AxisDependency.LEFT);
        return min == Float.MAX_VALUE ? 0f : min;
    }

    protected float getYMaxOfLeftAxis() {
        float max = mData.getYMax(YAxis.AxisDependency.LEFT);
        return max == -Float.MAX_VALUE ? 0f : max;
    }

    @Override
    protected void calcMinMax() {
        mDeltaX = Math.max(0, getXValCount() - 1);
        mAxisLeft.calculate(getYMinOfLeftAxis(), getYMaxOfLeftAxis());
        float rightMin = mData.getYMin(YAxis.AxisDependency.RIGHT);
        float rightMax = mData.getYMax(YAxis.AxisDependency.RIGHT);
        mAxisRight.calculate(rightMin == Float.MAX_VALUE ? 0f : rightMin, rightMax == -Float.MAX_VALUE ? 0f : rightMax);
    }

    // Layout of the data area and the slots.

    private void calculateOffsets() {
        if (mCustomOffsets != null) {
            mViewPortHandler.restrainViewPort(mCustomOffsets[0], mCustomOffsets[1], mCustomOffsets[2], mCustomOffsets[3]);
            return;
        }
        float min = ChartUtils.convertDpToPixel(10f);
        float left = min, right = min, top = min, bottom = min;
        left += outsideLabelWidth(mAxisLeft);
        right += outsideLabelWidth(mAxisRight);
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
            float height = ChartUtils.calcTextHeight(mAxisLabelPaint, "Q") + mXAxis.getYOffset();
            XAxis.XAxisPosition position = mXAxis.getPosition();
            if (position == XAxis.XAxisPosition.BOTTOM || position == XAxis.XAxisPosition.BOTH_SIDED) {
                bottom += height;
            }
            if (position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.BOTH_SIDED) {
                top += height;
            }
        }
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
    }

    private float outsideLabelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled() || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            return 0f;
        }
        mAxisLabelPaint.setTextSize(axis.getTextSize());
        float width = 0f;
        for (int i = 0; i < axis.mEntryCount; i++) {
            width = Math.max(width, ChartUtils.calcTextWidth(mAxisLabelPaint, axis.getFormattedLabel(i)));
        }
        return width + axis.getXOffset() * 2f;
    }

    private void prepareTransformers() {
        int count = getXValCount();
        float xDistance;
        if (usesSlots()) {
            xDistance = mRenderer.getXDistanceBetweenData();
            if (mFullScreen || xDistance <= 0f) {
                float fitted = mViewPortHandler.contentWidth() / Math.max(1, count);
                if (fitted != xDistance && fitted > 0f) {
                    mRenderer.setXDistanceBetweenData(fitted);
                    postViewDrawWidthChanged(fitted);
                }
                xDistance = fitted;
            }
        } else {
            xDistance = mViewPortHandler.contentWidth() / Math.max(1, count - 1);
        }
        mLeftAxisTransformer.prepare(xDistance, usesSlots(), mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum);
        mRightAxisTransformer.prepare(xDistance, usesSlots(), mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum);
    }

    protected float slotWidth() {
        return usesSlots() ? mRenderer.getXDistanceBetweenData() : mViewPortHandler.contentWidth() / Math.max(1, getXValCount() - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDataNotSet || mData == null) {
            return;
        }
        calculateOffsets();
        prepareTransformers();
        if (mDrawGridBackground) {
            canvas.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        }
        if (mDrawBorders) {
            canvas.drawRect(mViewPortHandler.getContentRect(), mBorderPaint);
        }
        drawXAxis(canvas);
        drawYAxisLines(canvas, mAxisLeft);
        drawYAxisLines(canvas, mAxisRight);
        int save = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        drawData(canvas);
        canvas.restoreToCount(save);
        if (mAxisRendererLeft != null) {
            mAxisRendererLeft.renderAxisLabels(canvas);
        } else {
            drawYAxisLabels(canvas, mAxisLeft);
        }
        drawYAxisLabels(canvas, mAxisRight);
        drawHighlights(canvas);
        onDrawExtra(canvas);
        drawMarkers(canvas);
        drawDescription(canvas);
    }

    protected abstract void drawData(Canvas canvas);

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        float left = mViewPortHandler.contentLeft(), right = mViewPortHandler.contentRight();
        float top = mViewPortHandler.contentTop(), bottom = mViewPortHandler.contentBottom();
        if (mXAxis.isDrawGridLinesEnabled()) {
            mAxisPaint.setColor(mXAxis.getGridColor());
            mAxisPaint.setStrokeWidth(mXAxis.getGridLineWidth());
            int columns = mXAxis.getLabelCount() + 1;
            for (int i = 1; i < columns; i++) {
                float x = left + (right - left) * i / columns;
                canvas.drawLine(x, top, x, bottom, mAxisPaint);
            }
        }
        XAxis.XAxisPosition position = mXAxis.getPosition();
        boolean atBottom = position == XAxis.XAxisPosition.BOTTOM || position == XAxis.XAxisPosition.BOTTOM_INSIDE;
        if (mXAxis.isDrawAxisLineEnabled()) {
            mAxisPaint.setColor(mXAxis.getAxisLineColor());
            mAxisPaint.setStrokeWidth(mXAxis.getAxisLineWidth());
            float y = atBottom ? bottom : top;
            canvas.drawLine(left, y, right, y, mAxisPaint);
            if (position == XAxis.XAxisPosition.BOTH_SIDED) {
                canvas.drawLine(left, bottom, right, bottom, mAxisPaint);
            }
        }
        if (mXAxis.isDrawLabelsEnabled()) {
            mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
            mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
            mAxisLabelPaint.setColor(mXAxis.getTextColor());
            mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
            float textHeight = ChartUtils.calcTextHeight(mAxisLabelPaint, "Q");
            float y;
            switch (position) {
                case BOTTOM:
                case BOTH_SIDED:
                    y = bottom + mXAxis.getYOffset() + textHeight;
                    break;
                case BOTTOM_INSIDE:
                    y = bottom - mXAxis.getYOffset();
                    break;
                case TOP_INSIDE:
                    y = top + mXAxis.getYOffset() + textHeight;
                    break;
                default:
                    y = top - mXAxis.getYOffset();
            }
            List<String> xVals = mData.getXVals();
            float lastRight = -Float.MAX_VALUE;
            for (int i = 0; i < xVals.size(); i++) {
                String label = xVals.get(i);
                if (label == null || label.isEmpty()) {
                    continue;
                }
                float width = ChartUtils.calcTextWidth(mAxisLabelPaint, label);
                float x = mLeftAxisTransformer.xPixel(i) - width / 2f;
                x = Math.max(left, Math.min(right - width, x));
                if (x < lastRight) {
                    continue;
                }
                canvas.drawText(label, x, y, mAxisLabelPaint);
                lastRight = x + width + ChartUtils.convertDpToPixel(4f);
            }
        }
    }

    private void drawYAxisLines(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled()) {
            return;
        }
        Transformer trans = getTransformer(axis.getAxisDependency());
        float left = mViewPortHandler.contentLeft(), right = mViewPortHandler.contentRight();
        if (axis.isDrawGridLinesEnabled()) {
            mAxisPaint.setColor(axis.getGridColor());
            mAxisPaint.setStrokeWidth(axis.getGridLineWidth());
            for (int i = 0; i < axis.mEntryCount; i++) {
                float y = trans.yPixel(axis.mEntries[i]);
                canvas.drawLine(left, y, right, y, mAxisPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            mAxisPaint.setColor(axis.getAxisLineColor());
            mAxisPaint.setStrokeWidth(axis.getAxisLineWidth());
            float x = axis.getAxisDependency() == YAxis.AxisDependency.LEFT ? left : right;
            canvas.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisPaint);
        }
    }

    private void drawYAxisLabels(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return;
        }
        Transformer trans = getTransformer(axis.getAxisDependency());
        mAxisLabelPaint.setTypeface(axis.getTypeface());
        mAxisLabelPaint.setTextSize(axis.getTextSize());
        mAxisLabelPaint.setColor(axis.getTextColor());
        boolean leftAxis = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        float x;
        if (leftAxis) {
            x = inside ? mViewPortHandler.contentLeft() + axis.getXOffset() : mViewPortHandler.contentLeft() - axis.getXOffset();
            mAxisLabelPaint.setTextAlign(inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
        } else {
            x = inside ? mViewPortHandler.contentRight() - axis.getXOffset() : mViewPortHandler.contentRight() + axis.getXOffset();
            mAxisLabelPaint.setTextAlign(inside ? Paint.Align.RIGHT : Paint.Align.LEFT);
        }
        float textHeight = ChartUtils.calcTextHeight(mAxisLabelPaint, "8");
        float gap = ChartUtils.convertDpToPixel(2f);
        for (int i = 0; i < axis.mEntryCount; i++) {
            float gridY = trans.yPixel(axis.mEntries[i]);
            float y;
            if (inside) {
                // Inside the data area a label sits just above its grid line, and is kept inside.
                y = gridY - gap;
                y = Math.max(mViewPortHandler.contentTop() + textHeight + gap, Math.min(mViewPortHandler.contentBottom() - gap, y));
            } else {
                y = gridY + textHeight / 2f;
            }
            canvas.drawText(axis.getFormattedLabel(i), x, y, mAxisLabelPaint);
        }
        mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
    }

    // Drawing helpers for the data kinds.

    protected void drawLineDataSet(Canvas canvas, LineDataSet set) {
        List<Entry> entries = set.getYVals();
        Transformer trans = getTransformer(set.getAxisDependency());
        int count = (int) Math.ceil(entries.size() * mAnimator.getPhaseX());
        if (count <= 0) {
            return;
        }
        float[] pts = new float[count * 2];
        for (int i = 0; i < count; i++) {
            pts[i * 2] = trans.xPixel(entries.get(i).getXIndex());
            pts[i * 2 + 1] = trans.yPixel(entries.get(i).getVal());
        }
        Path path = new Path();
        path.moveTo(pts[0], pts[1]);
        for (int i = 1; i < count; i++) {
            float x = pts[i * 2], y = pts[i * 2 + 1];
            if (set.isDrawCubicEnabled()) {
                float prevX = pts[(i - 1) * 2], prevY = pts[(i - 1) * 2 + 1];
                float dx = (x - prevX) * set.getCubicIntensity();
                path.cubicTo(prevX + dx, prevY, x - dx, y, x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        if (set.isDrawFilledEnabled() && count > 1) {
            Path fill = new Path(path);
            float bottom = mViewPortHandler.contentBottom();
            fill.lineTo(pts[(count - 1) * 2], bottom);
            fill.lineTo(pts[0], bottom);
            fill.close();
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(set.getFillColor());
            mRenderPaint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, mRenderPaint);
            mRenderPaint.setAlpha(255);
        }
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(ChartUtils.convertDpToPixel(set.getLineWidth()) / 2f);
        mRenderPaint.setColor(set.getColor());
        canvas.drawPath(path, mRenderPaint);
        if (set.isDrawCirclesEnabled()) {
            float radius = ChartUtils.convertDpToPixel(set.getCircleSize()) / 2f;
            for (int i = 0; i < count; i++) {
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getCircleColor());
                canvas.drawCircle(pts[i * 2], pts[i * 2 + 1], radius, mRenderPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mRenderPaint.setColor(Color.WHITE);
                    canvas.drawCircle(pts[i * 2], pts[i * 2 + 1], radius / 2f, mRenderPaint);
                }
            }
        }
        drawValues(canvas, set, pts, count);
    }

    /** Writes each value above its point, while few enough values are shown. */
    protected void drawValues(Canvas canvas, DataSet<? extends Entry> set, float[] pts, int count) {
        if (!set.isDrawValuesEnabled() || count > mMaxVisibleCount) {
            return;
        }
        mValuePaint.setColor(set.getValueTextColor());
        mValuePaint.setTextSize(ChartUtils.convertDpToPixel(set.getValueTextSize()) / 2f);
        DigitsValueFormatter formatter = new DigitsValueFormatter(
                ChartUtils.getDecimals(Math.abs(set.getYMax() - set.getYMin())));
        float lift = ChartUtils.convertDpToPixel(4f);
        for (int i = 0; i < count; i++) {
            Entry e = set.getYVals().get(i);
            canvas.drawText(formatter.getFormattedValue(e.getVal(), e, mViewPortHandler), pts[i * 2], pts[i * 2 + 1] - lift, mValuePaint);
        }
    }

    // Selection.

    /** The value under the touch point: the first selectable data set with an entry at that x. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || getXValCount() == 0) {
            return null;
        }
        // The touch's y is converted but plays no part in the choice; MPAndroidChart picks the
        // data set whose value at that x lies closest to the touch.
        float[] pts = new float[]{x, y};
        mLeftAxisTransformer.pixelsToValue(pts);
        int xIndex = Math.round(pts[0]);
        xIndex = Math.max(0, Math.min(getXValCount() - 1, xIndex));
        List<? extends DataSet<? extends Entry>> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            DataSet<? extends Entry> set = sets.get(i);
            if (set.isHighlightEnabled() && set.getEntryForXIndexWithNull(xIndex) != null) {
                return new Highlight(xIndex, i);
            }
        }
        return null;
    }

    /** Selects the value under the event and tells the selection listener. */
    public void performHighlight(MotionEvent e) {
        highlightValue(getHighlightByTouchPoint(e.getX(), e.getY()), true);
    }

    /** Clears the selection and tells the selection listener. */
    public void hideHighlight() {
        highlightValue(null, true);
    }

    private float highlightY(Entry e) {
        return e instanceof CandleEntry ? ((CandleEntry) e).getClose() : e.getVal();
    }

    private void drawHighlights(Canvas canvas) {
        if (!valuesToHighlight()) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            DataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
            Entry e = mData.getEntryForHighlight(h);
            if (set == null || e == null || h.getXIndex() > mDeltaX * mAnimator.getPhaseX()) {
                continue;
            }
            Transformer trans = getTransformer(set.getAxisDependency());
            float x = trans.xPixel(h.getXIndex());
            float y = trans.yPixel(highlightY(e));
            mHighlightPaint.setColor(set.getHighLightColor());
            int save = canvas.save();
            if (mClipHighlightToContent) {
                canvas.clipRect(mViewPortHandler.getContentRect());
            }
            canvas.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mHighlightPaint);
            canvas.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mHighlightPaint);
            canvas.restoreToCount(save);
            if (e instanceof CandleEntry) {
                drawHighlightLabel(canvas, (CandleEntry) e, x, y);
            }
        }
    }

    /** Draws the marker at the top of the chart, level with the selected value and kept inside the chart. */
    private void drawMarkers(Canvas canvas) {
        if (mMarkerView == null || !valuesToHighlight()) {
            return;
        }
        Highlight h = mIndicesToHighlight[0];
        DataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
        Entry e = mData.getEntryForHighlight(h);
        if (set == null || e == null) {
            return;
        }
        mMarkerView.refreshContent(e, h);
        float x = getTransformer(set.getAxisDependency()).xPixel(h.getXIndex());
        mMarkerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        float width = mMarkerView.getMeasuredWidth();
        if (x + mMarkerView.getXOffset() + width > getWidth()) {
            x = Math.max(0, getWidth() - width - mMarkerView.getXOffset());
        }
        mMarkerView.draw(canvas, x, 0f);
    }

    // Touch.

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        if (mScaleXEnabled || mScaleYEnabled) {
            mScaleDetector.onTouchEvent(event);
        }
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mGestureListener != null) {
            mGestureListener.onUp(event);
        }
        return true;
    }

    private class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            if (mGestureListener != null) {
                mGestureListener.onDown(e);
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mGestureListener != null) {
                mGestureListener.onChartSingleTapped(e, getTag() == null ? null : String.valueOf(getTag()));
            } else {
                performHighlight(e);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mGestureListener != null) {
                mGestureListener.onChartDoubleTapped(e);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (mGestureListener != null) {
                mGestureListener.onChartLongPressed(e);
            } else {
                performHighlight(e);
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (mScaleDetector.isInProgress()) {
                return true;
            }
            if (mGestureListener != null) {
                if (mDragEnabled) {
                    mGestureListener.onChartDragging(e2, BarLineChartBase.this);
                }
            } else if (mHighlightPerDragEnabled) {
                getParent().requestDisallowInterceptTouchEvent(true);
                performHighlight(e2);
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (mGestureListener != null) {
                mGestureListener.onChartFling(e1, e2, velocityX, velocityY);
            }
            return true;
        }
    }

    private class ScaleHandler extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (mGestureListener != null) {
                mGestureListener.onChartScale(mScaleXEnabled ? detector.getScaleFactor() : 1f,
                        mScaleYEnabled ? detector.getScaleFactor() : 1f, BarLineChartBase.this);
            }
            return true;
        }
    }
}
