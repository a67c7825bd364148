/*
 * A RecyclerView that bars its parent from intercepting each touch stream as it begins. It lifts
 * that bar once the drag is clearly vertical, or when the gesture ends. downX and downY hold where
 * the gesture started; the parent may intercept again only after the bar is lifted.
 */
package com.sina.licaishi.commonuilib.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontally scrolling list placed inside vertically scrolling parents: once a drag turns out
 * to be mostly sideways, the parents are asked not to take the touch stream away from it.
 */
public class HorizontalRecyclerView extends RecyclerView {

    /**
     * The platform distance a finger may move before the motion counts as a drag.
     */
    private final int touchSlop;
    private float downX;
    private float downY;

    public HorizontalRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public HorizontalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Each gesture starts with the parent barred from intercepting, so horizontal
                // scrolling is not taken over.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // The bar is lifted only for a mostly vertical drag beyond the slop: dx 5, dy 20
                // and slop 16 hand the stream to the parent. It is not claimed back later in the
                // same gesture.
                if (dy > touchSlop && dy > dx) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears the request so the next gesture starts afresh.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
