/*
 * Rebuilds all its vertical children from the adapter whenever the adapter, the visible count or
 * the current item changes. Row taps and touch drags both go through setCurrentItem, so clamping
 * and listener notification happen in one place. onInterceptTouchEvent and onTouchEvent share
 * lastY and dragDistance, so a drag that starts on a clickable row can be taken over once it moves
 * far enough.
 */
package com.sina.financefund.wheel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.financefund.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: shows the current item in the middle of the visible items; dragging up or down
 * turns the wheel one item per item height, and a tap on an item turns to it. Listeners hear each
 * change of the current item.
 */
public class WheelView extends LinearLayout {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private float lastY;
    private float dragDistance;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Resetting to the first item does not notify the changing listeners, unlike
        // setCurrentItem.
        currentItem = 0;
        rebuild();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        // Clamps into 0..count-1: with 10 items, 12 becomes 9 and -3 becomes 0. If the clamped
        // index equals the current one, nothing changes and no one is notified.
        index = Math.max(0, Math.min(index, count - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuild();
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void rebuild() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        // Rows run from currentItem-half to currentItem+half, so an even count gets one extra row:
        // 4 gives half 2 and five rows. At item 0 with 5 rows, indexes -2 and -1 become empty rows
        // above items 0, 1 and 2.
        int half = visibleItems / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View item = i >= 0 && i < viewAdapter.getItemsCount()
                    ? viewAdapter.getItem(i, null, this) : viewAdapter.getEmptyItem(null, this);
            if (item == null) {
                continue;
            }
            if (item instanceof TextView) {
                ((TextView) item).setTextColor(i == currentItem ? Color.BLACK : Color.GRAY);
            }
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index >= 0 && index < viewAdapter.getItemsCount()) {
                        setCurrentItem(index);
                    }
                }
            });
            addView(item, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private int itemHeight() {
        // Uses the first row's measured height, falling back to 1 before layout so the drag
        // arithmetic never divides by zero.
        return getChildCount() > 0 && getChildAt(0).getHeight() > 0 ? getChildAt(0).getHeight() : 1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            dragDistance = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - lastY) > itemHeight() / 2f) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragDistance = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragDistance += lastY - event.getY();
                lastY = event.getY();
                // A finger moving up makes dragDistance positive and turns to later items; the
                // cast truncates toward zero. With 40 px rows, a 100 px upward drag gives 2 steps,
                // carries 20 px over and moves two items ahead.
                int steps = (int) (dragDistance / itemHeight());
                if (steps != 0) {
                    dragDistance -= steps * itemHeight();
                    setCurrentItem(currentItem + steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
