/*
 * Calls onBottom when a RecyclerView comes to rest with its last item visible. Each time scrolling
 * goes idle, it asks the layout manager for the highest visible adapter position and compares it
 * with the item count. For staggered grids it takes the maximum over all spans.
 */
package com.pelrezo.framework.util;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * recycleview滑动到底部监听
 */
public abstract class OnRcvScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Sized to the span count on first staggered-grid use and reused on later calls.
     */
    private int[] lastPositions; //将列表中最底部Item的位置存入lastPositions中

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
            int totalItemCount = mLayoutManager.getItemCount();
            int visibleItemCount = recyclerView.getChildCount();
            int lastVisibleItem = 0;

            if (mLayoutManager instanceof LinearLayoutManager) {
                lastVisibleItem = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
            } else if (mLayoutManager instanceof GridLayoutManager) {
                lastVisibleItem = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
            } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
                if (lastPositions == null) {
                    lastPositions = new int[((StaggeredGridLayoutManager) mLayoutManager).getSpanCount()];
                }
                ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(lastPositions);
                lastVisibleItem = findMax(lastPositions);
            }
            // 判断是否滚动到底部
            if (visibleItemCount > 0 && lastVisibleItem >= totalItemCount - 1) {
                onBottom();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    private int findMax(int[] lastPosition) {
        int max = lastPosition[0];
        for (int value : lastPosition) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    public abstract void onBottom();
}
