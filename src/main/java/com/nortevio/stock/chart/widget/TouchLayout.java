/*
 * A FrameLayout that reports taps on anything inside it through OnTouchedListener, without taking
 * touch events away from its children. It records the press point on ACTION_DOWN in its intercept
 * hook. On ACTION_UP it calls the listener only if the finger moved less than 8 pixels on both
 * axes, then always returns the superclass result. The hook only sees the release when a child has
 * taken the gesture, because otherwise later events skip the intercept step.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchLayout extends FrameLayout {

    private OnTouchedListener listener;

    /**
     * Press position in this layout's pixel coordinates, compared against the release point.
     */
    private float downX;
    private float downY;

    public void setOnTouchedListener(OnTouchedListener listener) {
        this.listener = listener;
    }

    public interface OnTouchedListener {
        void onTouched();
    }

    public TouchLayout(@NonNull Context context) {
        super(context);
    }

    public TouchLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            float upX = ev.getX();
            float upY = ev.getY();
            // A release close to the press point counts as a tap
            if (Math.abs(upY - downY) < 8 && Math.abs(upX - downX) < 8) {
                if (listener != null) {
                    listener.onTouched();
                }
            }
        }

        // Returning the superclass result means the tap check only observes the gesture and leaves
        // event delivery to the children unchanged.
        return super.onInterceptTouchEvent(ev);
    }
}
