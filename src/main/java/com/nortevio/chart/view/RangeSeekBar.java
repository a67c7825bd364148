/*
 * A horizontal slider for one integer parameter whose lower end stays fixed at the minimum while
 * touch moves the upper end. onTouchEvent turns the finger's x into a value with xToValue, and
 * onDraw turns the stored value back into the thumb position with valueToX; both map across the
 * track between startX and endX. The listener hears of a change when the finger lifts, and on
 * every move as well once setNotifyWhileDragging(true) was called; both reported values are
 * Integer objects cast to T.
 */
package com.nortevio.chart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nortevio.chart.R;

/**
 * 指标参数的滑动选择条. 取值范围由布局属性 absoluteMinValue / absoluteMaxValue 给出,
 * 选中范围的下限固定为最小值, 拖动滑块改变上限.
 */
public class RangeSeekBar<T extends Number> extends View {

    /**
     * minValue is always absoluteMinValue, because the lower end of the selection never moves.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The range from the layout attributes; selectedMaxValue is written only through clamp or
     * xToValue, so it stays within these bounds.
     */
    private int absoluteMinValue = 0;
    private int absoluteMaxValue = 100;
    private int selectedMaxValue = 100;
    /**
     * False by default, so only ACTION_UP reports a change.
     */
    private boolean notifyWhileDragging;
    private OnRangeSeekBarChangeListener<T> listener;
    /**
     * The thumb radius also insets both ends of the track, so that the thumb circle stays inside
     * the view at either end.
     */
    private float thumbRadius;
    private float lineHeight;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are given in dp and scaled by the display density; with density 2 the thumb radius
        // is 16 px and the line is 4 px tall.
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 8 * density;
        lineHeight = 2 * density;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
            absoluteMinValue = a.getInt(R.styleable.RangeSeekBar_absoluteMinValue, absoluteMinValue);
            absoluteMaxValue = a.getInt(R.styleable.RangeSeekBar_absoluteMaxValue, absoluteMaxValue);
            a.recycle();
        }
        // The whole range is selected at first; this runs after the attributes are read, so it
        // takes the maximum from the layout.
        selectedMaxValue = absoluteMaxValue;
        linePaint.setColor(Color.LTGRAY);
        selectedPaint.setColor(Color.parseColor("#E5322D"));
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setShadowLayer(2 * density, 0, density, Color.GRAY);
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    public void setSeekBarLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    /**
     * The unchecked cast holds only when T is Integer, since the value is always boxed as Integer.
     */
    @SuppressWarnings("unchecked")
    public T getSelectedMinValue() {
        return (T) Integer.valueOf(absoluteMinValue);
    }

    @SuppressWarnings("unchecked")
    public T getSelectedMaxValue() {
        return (T) Integer.valueOf(selectedMaxValue);
    }

    /**
     * 设置选中的上限, 超出范围时取边界值
     */
    public void setSelectedMaxValue(T value) {
        // For a range of 0..100, 150 becomes 100 and -5 becomes 0. No listener is told of the
        // change.
        selectedMaxValue = clamp(value.intValue());
        invalidate();
    }

    private int clamp(int value) {
        return Math.max(absoluteMinValue, Math.min(absoluteMaxValue, value));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is the thumb's diameter plus the vertical padding plus 2 px; the width is
        // whatever size the parent offers.
        int height = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom() + 2);
        // Under an EXACTLY or AT_MOST spec the height is cut down to the offered size and never
        // grows to it.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    private float startX() {
        return getPaddingLeft() + thumbRadius;
    }

    private float endX() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    /**
     * This maps linearly: with a range of 0..100, startX 20 and endX 220, the value 25 lands at 20
     * + 0.25 * 200 = 70. A zero range puts the thumb at startX.
     */
    private float valueToX(int value) {
        int range = absoluteMaxValue - absoluteMinValue;
        float ratio = range == 0 ? 0 : (value - absoluteMinValue) / (float) range;
        return startX() + ratio * (endX() - startX());
    }

    /**
     * This is the inverse of valueToX, with the ratio held to [0, 1] and then rounded; with the
     * numbers above, x = 71 gives 25.5, which rounds to 26. Before layout the width is not
     * positive, and the result is the minimum.
     */
    private int xToValue(float x) {
        float width = endX() - startX();
        float ratio = width <= 0 ? 0 : (x - startX()) / width;
        ratio = Math.max(0, Math.min(1, ratio));
        return clamp(Math.round(absoluteMinValue + ratio * (absoluteMaxValue - absoluteMinValue)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track is centred vertically: the full line is drawn first, then the selected part up
        // to the thumb, then the thumb over both.
        float cy = getHeight() / 2f;
        float half = lineHeight / 2;
        canvas.drawRect(startX(), cy - half, endX(), cy + half, linePaint);
        float thumbX = valueToX(selectedMaxValue);
        canvas.drawRect(startX(), cy - half, thumbX, cy + half, selectedPaint);
        canvas.drawCircle(thumbX, cy, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This keeps a scrolling parent from taking over the drag once it starts.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                // A down event also moves the thumb, so a single tap selects the value under the
                // finger.
                selectedMaxValue = xToValue(event.getX());
                invalidate();
                if (notifyWhileDragging) {
                    notifyChanged();
                }
                return true;
            // A lift always notifies, whether or not notifyWhileDragging is set.
            case MotionEvent.ACTION_UP:
                selectedMaxValue = xToValue(event.getX());
                invalidate();
                notifyChanged();
                return true;
            // A cancel keeps whatever value the last move set and tells no one.
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }
}
