/*
 * ListView that asks a LoadListener for another page when scrolling stops at the end of the list.
 * setAdapter requires a FundBaseAdapter and installs an observer; each reported batch decides
 * whether more pages exist and ends the current load. On scroll idle, the footer is added and
 * loadMore is called only if no load is running, more pages exist, and the last visible position
 * has reached the adapter count. loadFinish ends a load without going through the observer.
 */
package com.sina.financefund.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sina.financefund.ui.adapter.FundBaseAdapter;

/**
 * 自定义可滚动加载的List
 */
public class LoadMoreListView extends ListView {

    private LoadListener loadListener;
    /**
     * Set just before loadMore is called and cleared by the observer or loadFinish, so a second
     * idle event cannot start an overlapping load.
     */
    private boolean loadding = false;
    private View footerView;
    /**
     * Starts false, so no load is triggered until the adapter reports a first batch.
     */
    private boolean have = false;        //是否能够加载更多
    /**
     * Compared with each arriving batch count; left at 0, every batch, even an empty one, counts
     * as a full page.
     */
    private int size;                    // 每页的个数
    /**
     * Only stored and returned here; nothing in this class advances it.
     */
    private int page;

    public LoadMoreListView(Context context) {
        super(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void addFooterView(View v) {
        // Footers added through this overload are not selectable.
        addFooterView(v, null, false);
    }

    @Override
    public void addFooterView(View v, Object data, boolean isSelectCable) {
        super.addFooterView(v, data, isSelectCable);
        // Remembers the latest footer so it can be removed after each load and added again for the
        // next.
        footerView = v;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            ((FundBaseAdapter) adapter).setDataObserver(new FundBaseAdapter.DataObserver() {
                @Override
                public void change(int come, int data) {
                    // With size 20, a batch of 20 keeps loading enabled, while a batch of 7 marks
                    // the last page and stops further loadMore calls.
                    if (come<size) {
                        have = false;
                    } else {
                        have = true;
                    }
                    if (footerView != null) {
                        removeFooterView(footerView);
                    }
                    loadding = false;
                }
            });
            // Replaces any scroll listener set earlier, and is installed only when a non-null
            // adapter is passed.
            setOnScrollListener(new GridOnScrollListener());
        }
    }

    public void loadFinish(){
        if (footerView!=null) {
            removeFooterView(footerView);
        }
        loadding = false;
    }

    public LoadListener getLoadListener() {
        return loadListener;
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    private class GridOnScrollListener implements OnScrollListener {

        private int lastItem = 0;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && !loadding && have) {
                // For example, with 20 items, a first visible position of 15 and 5 visible rows,
                // lastItem is 20, which reaches the count, so the next page is requested.
                if (loadListener != null && lastItem >= getAdapter().getCount()) {
                    loadding = true;
                    if (footerView != null) {
                        addFooterView(footerView);
                    }
                    loadListener.loadMore();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Updated on every scroll so the idle check compares against the final resting
            // position.
            lastItem = firstVisibleItem + visibleItemCount;
        }
    }

    public interface LoadListener {

        void loadMore();
    }
}
