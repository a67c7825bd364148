/*
 * RecyclerView that keeps vertical scrolls and flings to itself while it can still move in that
 * direction. It hands pre-scroll to a nested parent only through the five-argument overload, and
 * only when it is at its edge.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

public class BigOrderRecyclerView extends RecyclerView {
    public BigOrderRecyclerView(Context context) {
        super(context);
    }

    public BigOrderRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BigOrderRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        boolean val = false;
        // A positive dy scrolls toward the end. If the list can still go that way, it returns
        // false without offering the scroll to the parent; at the edge, or with a dy of 0, the
        // parent gets the first chance.
        if (dy > 0) {
            if (canScrollVertically(1)) {
                return val;
            }
        } else if (dy < 0) {
            if (canScrollVertically(-1)) {
                return val;
            }
        }
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        // Every branch of this overload returns false, so no pre-scroll reaches a parent through
        // it.
        boolean val = false;
        if (dy > 0) {
            if (canScrollVertically(1)) {
                return val;
            }
        } else if (dy < 0) {
            if (canScrollVertically(-1)) {
                return val;
            }
        }
        return val;
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        // Every branch returns false, so a pre-fling is never offered to a parent.
        boolean val = false;
        if (velocityY < 0) {
            if (canScrollVertically(-1)) {
                return val;
            }
        } else if (velocityY > 0) {
            if (canScrollVertically(1)) {
                return val;
            }
        }
        return val;
    }
}
