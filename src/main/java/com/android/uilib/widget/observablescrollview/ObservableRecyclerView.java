/*
 * Reports RecyclerView scrolls to ObservableScrollViewCallbacks, taking the offset from
 * computeVerticalScrollOffset, the layout manager's estimate. Each onScrolled passes that offset,
 * whether it is the first scroll since the last touch down, and whether a finger is still down. A
 * down seen in onInterceptTouchEvent records the starting offset, and up or cancel in onTouchEvent
 * compares against it to report UP, DOWN or STOP.
 */
package com.android.uilib.widget.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that tells its callbacks of every scroll (the vertical scroll offset of its
 * content) and of touches going down and up.
 */
public class ObservableRecyclerView extends RecyclerView {

    private ObservableScrollViewCallbacks callbacks;
    private int prevScrollY;
    private boolean firstScroll;
    private boolean dragging;

    public ObservableRecyclerView(Context context) {
        super(context);
    }

    public ObservableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        callbacks = listener;
    }

    public int getCurrentScrollY() {
        // The value comes from the layout manager, so it is only as exact as that manager's
        // estimate.
        return computeVerticalScrollOffset();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (callbacks != null) {
            // Scrolls made from code are reported here too, with dragging false once the finger is
            // up.
            callbacks.onScrollChanged(getCurrentScrollY(), firstScroll, dragging);
            if (firstScroll) {
                firstScroll = false;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // onInterceptTouchEvent sees the down even when a child goes on to handle the touch.
        if (callbacks != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            firstScroll = dragging = true;
            prevScrollY = getCurrentScrollY();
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
                int scrollY = getCurrentScrollY();
                // E.g. an offset of 100 at the down and 340 at the up gives UP.
                ScrollState state = scrollY > prevScrollY ? ScrollState.UP
                        : scrollY < prevScrollY ? ScrollState.DOWN : ScrollState.STOP;
                callbacks.onUpOrCancelMotionEvent(state);
            }
        }
        return super.onTouchEvent(ev);
    }
}
