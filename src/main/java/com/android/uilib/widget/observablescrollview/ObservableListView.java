/*
 * A ListView has no pixel scroll offset, so this view estimates one. On each onScroll it records
 * the height of every visible row by adapter position, adds or subtracts the remembered heights of
 * rows that passed above the first visible row, and combines that running total with the first
 * child's top. init installs the internal OnScrollListener through super, while
 * setOnScrollListener only stores the caller's listener, which the internal one forwards to. A
 * touch down marks dragging and saves scrollY; up or cancel compares against it to report UP, DOWN
 * or STOP.
 */
package com.android.uilib.widget.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that tells its callbacks of every scroll (the scroll offset of its content, counted
 * from the heights of the rows passed so far) and of touches going down and up.
 */
public class ObservableListView extends ListView {

    private ObservableScrollViewCallbacks callbacks;
    /**
     * Row heights by adapter position, kept while scrolling; a row never measured counts as the
     * first child's height.
     */
    private final android.util.SparseIntArray childHeights = new android.util.SparseIntArray();
    private int prevFirstVisible;
    private int prevFirstVisibleTop;
    /**
     * Sum of the heights of all rows above prevFirstVisible.
     */
    private int prevScrolledHeight;
    private int scrollY;
    private int prevScrollY;
    private boolean firstScroll;
    private boolean dragging;
    private AbsListView.OnScrollListener originalListener;

    public ObservableListView(Context context) {
        super(context);
        init();
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ObservableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The caller's listener runs first, then the offset is worked out.
                if (originalListener != null) originalListener.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (originalListener != null) originalListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                onScrollChanged();
            }
        });
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        originalListener = l;
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        callbacks = listener;
    }

    public int getCurrentScrollY() {
        return scrollY;
    }

    private void onScrollChanged() {
        // While no callbacks are set, no heights are recorded and scrollY is not updated.
        if (callbacks == null || getChildCount() == 0) return;
        int firstVisible = getFirstVisiblePosition();
        for (int i = firstVisible, j = 0; j < getChildCount(); i++, j++) {
            View child = getChildAt(j);
            childHeights.put(i, child.getHeight());
        }
        View firstChild = getChildAt(0);
        if (prevFirstVisible < firstVisible) {
            int skipped = 0;
            // If the first visible row moves from 3 to 5 and rows 3 and 4 were 100 and 120 high,
            // 220 is added.
            for (int i = prevFirstVisible; i < firstVisible; i++) skipped += childHeights.get(i, firstChild.getHeight());
            prevScrolledHeight += skipped;
        } else if (firstVisible < prevFirstVisible) {
            int skipped = 0;
            for (int i = firstVisible; i < prevFirstVisible; i++) skipped += childHeights.get(i, firstChild.getHeight());
            prevScrolledHeight -= skipped;
        }
        prevFirstVisible = firstVisible;
        prevFirstVisibleTop = firstChild.getTop();
        // E.g. prevScrolledHeight 220, first child top -30 and top padding 10 give 220 + 30 + 10 =
        // 260.
        scrollY = prevScrolledHeight - prevFirstVisibleTop + getPaddingTop();
        callbacks.onScrollChanged(scrollY, firstScroll, dragging);
        // firstScroll is true only on the first report after a touch down.
        if (firstScroll) firstScroll = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (callbacks != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Set on the down so that the scrolls which follow are reported as dragged, the first
            // one flagged as first.
            firstScroll = dragging = true;
            prevScrollY = scrollY;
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
                // UP means scrollY grew since the down, i.e. the content moved further along.
                ScrollState state = scrollY > prevScrollY ? ScrollState.UP
                        : scrollY < prevScrollY ? ScrollState.DOWN : ScrollState.STOP;
                callbacks.onUpOrCancelMotionEvent(state);
            }
        }
        return super.onTouchEvent(ev);
    }
}
