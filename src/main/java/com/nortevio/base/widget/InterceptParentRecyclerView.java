package com.nortevio.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView inside a scrolling page: while a finger is on it, it keeps its parents from
 * taking the touch stream, so the list scrolls instead of the page. isDisallow(false) turns that
 * off and lets the parents intercept as usual.
 */
public class InterceptParentRecyclerView extends RecyclerView {

    private boolean disallow = true;

    public InterceptParentRecyclerView(@NonNull Context context) {
        super(context);
    }

    public InterceptParentRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptParentRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void isDisallow(boolean disallow) {
        this.disallow = disallow;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (disallow && getParent() != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                getParent().requestDisallowInterceptTouchEvent(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
