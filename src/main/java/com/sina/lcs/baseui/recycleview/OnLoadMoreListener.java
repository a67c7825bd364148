package com.sina.lcs.baseui.recycleview;

/**
 * Asked by {@link LoadMoreRecycleView} for the next page when its last row scrolls into view.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
