/*
 * Keeps a vertically scrolling list from handing scroll distance to its nested-scrolling parent
 * until the list reaches its edge in that direction. Both pre-scroll overloads and the pre-fling
 * check return false while the list can still scroll the requested way, and only then defer to the
 * parent class. A fling at an edge is passed on only when enableDispatch is set; the nested-scroll
 * callbacks just log and delegate.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import fc.recycleview.LoadMoreRecycleView;

public class FixedRecycleView extends LoadMoreRecycleView {

    /**
     * Starts false, so edge flings are not offered to the parent until a caller turns this on;
     * pre-scrolls do not check this flag.
     */
    private boolean enableDispatch = false;

    public FixedRecycleView(Context context) {
        super(context);
    }

    public FixedRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableDispatch(boolean enableDispatch){
        this.enableDispatch = enableDispatch;
    }

    public boolean isEnableDispatch(){
        return enableDispatch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return super.onTouchEvent(e);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        Log.i("FixedRecycleView", "-----onStartNestedScroll");
        return super.onStartNestedScroll(child, target, axes);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        Log.i("FixedRecycleView", "-----onNestedScroll");
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public void onStopNestedScroll(View child) {
        Log.i("FixedRecycleView", "-----onStopNestedScroll");
        super.onStopNestedScroll(child);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        Log.i("FixedRecycleView", "-----onNestedFling");
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed,
                                           @Nullable int[] offsetInWindow, int type) {
        // With dy 30 and content still below, canScrollVertically(1) is true and this returns
        // false, so the parent is not offered the distance and the list scrolls itself; dy 0 skips
        // both checks and goes straight to the parent class.
        if (dy > 0) {
            if (canScrollVertically(1)) {
                Log.i("FixedRecycleView", "canScrollVertically(1): " + canScrollVertically(1));
                return false;
            }
        } else if (dy < 0) {
            if (canScrollVertically(-1)) {
                Log.i("FixedRecycleView", "canScrollVertically(-1): " + canScrollVertically(-1));
                return false;
            }
        }

        Log.i("FixedRecycleView", "isEnableDispatch: " + enableDispatch);
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
        if (dy > 0) {
            if (canScrollVertically(1)) {
                return false;
            }
        } else if (dy < 0) {
            if (canScrollVertically(-1)) {
                return false;
            }
        }
        // Same edge rule as the overload that takes a scroll type, for callers that use the form
        // without one.
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {

        if (velocityY < 0) {
            if (canScrollVertically(-1)) {
                return false;
            }
        } else if (velocityY > 0) {
            if (canScrollVertically(1)) {
                return false;
            }
        }

        // Short-circuit: with enableDispatch false the parent class is never asked and the fling
        // stays with this list, even at an edge.
        return enableDispatch && super.dispatchNestedPreFling(velocityX, velocityY);
    }
}
