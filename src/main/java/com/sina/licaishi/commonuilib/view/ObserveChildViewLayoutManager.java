/*
 * Extends a linear layout manager to track which adapter positions are on screen and report
 * changes. After every layout pass, and every scroll along an axis the manager can scroll,
 * updateMap walks the attached children. It tests each observed child against its visible rect,
 * stores the result by adapter position in visibleStatus, and calls the listener only when an item
 * becomes visible or stops being visible. setRecyclerView must be called before anything is
 * tracked.
 */
package com.sina.licaishi.commonuilib.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.licaishi.commonuilib.view.listeners.OnItemVisibleStatusChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class ObserveChildViewLayoutManager extends LinearLayoutManager {

    /**
     * All bits are set, so every child index passes the mask test in updateMap.
     */
    public static final int OBSERVE_ALL = -1;
    /**
     * Bit i selects the child at index i among the currently attached children, not adapter
     * position i. For example, 5 (binary 101) observes the first and third attached children.
     */
    private int observedViewsFlag = OBSERVE_ALL;
    /**
     * Maps adapter position to last known visibility. It is read by both getters and rebuilt on
     * each layout.
     */
    private HashMap<Integer, Boolean> visibleStatus = new HashMap<>();
    private RecyclerView recyclerView;
    private OnItemVisibleStatusChangeListener onItemVisibleStatusChangeListener;

    public ObserveChildViewLayoutManager(Context context) {
        super(context);
    }

    public ObserveChildViewLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ObserveChildViewLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setObservedViewsFlag(int observedViewsFlag) {
        this.observedViewsFlag = observedViewsFlag;
    }

    public void setOnItemVisibleStatusChangeListener(OnItemVisibleStatusChangeListener onItemVisibleStatusChangeListener) {
        this.onItemVisibleStatusChangeListener = onItemVisibleStatusChangeListener;
    }

    /**
     * Returns visible positions in ascending order; getVisibleItemsInObservables returns the same
     * positions unordered.
     */
    public ArrayList<Integer> getSortedVisibleItemsInObservables() {
        ArrayList<Integer> visibleItems = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> item : visibleStatus.entrySet()) {
            if (item.getValue()) {
                visibleItems.add(item.getKey());
            }
        }
        Collections.sort(visibleItems);
        return visibleItems;
    }

    public HashSet<Integer> getVisibleItemsInObservables() {
        HashSet<Integer> visibleItems = new HashSet<>();
        for (Map.Entry<Integer, Boolean> item : visibleStatus.entrySet()) {
            if (item.getValue()) {
                visibleItems.add(item.getKey());
            }
        }
        return visibleItems;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Clearing before the walk means every observed child that is visible after a layout is
        // reported through onVisible again, even if it was visible before.
        visibleStatus.clear();
        updateMap();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        // A scroll on an axis the manager cannot scroll moves nothing, so the map is left alone.
        if (canScrollHorizontally()) {
            updateMap();
        }
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        if (canScrollVertically()) {
            updateMap();
        }
        return scrolled;
    }

    public void updateMap() {

        if (recyclerView == null) {
            return;
        }

        Rect parent = new Rect();
        // The Rect only serves as a reusable buffer here, because getLocalVisibleRect overwrites
        // it for each child.
        recyclerView.getHitRect(parent);

        int childCount = getChildCount();
        if (childCount <= 0) {
            return;
        }

        for (int i = 0; i < childCount; i++) {
            // Java takes int shift counts modulo 32, so from index 32 on the mask bits repeat:
            // child 32 is tested against bit 0.
            final int itemFlag = 1 << i;
            if ((observedViewsFlag & itemFlag) != itemFlag) {
                continue;
            }

            View child = getChildAt(i);
            if (child != null) {
                int position = getPosition(child);

                // getLocalVisibleRect is true when any part of the child is showing, so a partly
                // visible item counts as visible.
                if (child.getLocalVisibleRect(parent)) {
                    Boolean oldVisible = visibleStatus.get(position);
                    // if new to map or visibility changed
                    if (oldVisible == null || !oldVisible) {
                        visibleStatus.put(position, true);
                        if (onItemVisibleStatusChangeListener != null) {
                            onItemVisibleStatusChangeListener.onVisible(child, position);
                        }
                    }
                } else {
                    // An item first seen off screen is stored as false without a callback, so
                    // onInvisible fires only for items that were marked visible before.
                    Boolean oldVisible = visibleStatus.get(position);
                    // if new to map
                    if (oldVisible == null) {
                        // Only need to save once
                        visibleStatus.put(position, false);
                    } else if (oldVisible) {
                        // visibility changed
                        visibleStatus.put(position, false);
                        if (onItemVisibleStatusChangeListener != null) {
                            onItemVisibleStatusChangeListener.onInvisible(child, position);
                        }
                    }
                }
            }

        }
    }
}
