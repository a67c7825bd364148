/*
 * Reports ScrollView scrolls to ObservableScrollViewCallbacks, passing the new vertical offset,
 * whether it is the first scroll since the last touch down, and whether a finger is still down. A
 * down seen in onInterceptTouchEvent records getScrollY and tells the callbacks. Up or cancel in
 * onTouchEvent clears dragging and compares the current offset with the saved one.
 */
package com.android.uilib.widget.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its callbacks of every scroll and of touches going down and up.
 */
public class ObservableScrollView extends ScrollView {

    private ObservableScrollViewCallbacks callbacks;
    private int prevScrollY;
    private boolean firstScroll;
    private boolean dragging;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        callbacks = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callbacks != null) {
            // t is the new vertical scroll position in pixels.
            callbacks.onScrollChanged(t, firstScroll, dragging);
            if (firstScroll) {
                firstScroll = false;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (callbacks != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            firstScroll = dragging = true;
            // Saved so the up or cancel can tell which way the content moved.
            prevScrollY = getScrollY();
            callbacks.onDownMotionEvent();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (callbacks != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                dragging = false;
                int scrollY = getScrollY();
                // E.g. a position of 0 at the down and 500 at the up gives UP; equal positions
                // give STOP.
                ScrollState state = scrollY > prevScrollY ? ScrollState.UP
                        : scrollY < prevScrollY ? ScrollState.DOWN : ScrollState.STOP;
                callbacks.onUpOrCancelMotionEvent(state);
            }
        }
        return super.onTouchEvent(ev);
    }
}
