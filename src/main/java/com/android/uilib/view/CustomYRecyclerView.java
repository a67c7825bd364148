package com.android.uilib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list that keeps its vertical drags: once a drag runs more up/down than sideways, the
 * parents (a pager, a refresh layout's sideways gestures) are asked not to take the touch.
 */
public class CustomYRecyclerView extends RecyclerView {

    private float downX;
    private float downY;

    public CustomYRecyclerView(Context context) {
        super(context);
    }

    public CustomYRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomYRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(e.getY() - downY) > Math.abs(e.getX() - downX)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }
}
