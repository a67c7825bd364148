package com.sina.lcs.baseui.recycleview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that asks its {@link OnLoadMoreListener} for the next page once its last row comes
 * into view. After asking it waits: {@link #notifyNormal()} (a page arrived) lets it ask again,
 * {@link #notifyLoadedAll()} (nothing more to load) stops it until the next notifyNormal.
 */
public class LoadMoreRecycleView extends RecyclerView {
    private static final int STATE_NORMAL = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_LOADED_ALL = 2;

    private OnLoadMoreListener onLoadMoreListener;
    private int state = STATE_NORMAL;

    public LoadMoreRecycleView(@NonNull Context context) {
        this(context, null);
    }

    public LoadMoreRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /** A page has arrived and more may follow. */
    public void notifyNormal() {
        state = STATE_NORMAL;
    }

    /** Everything is loaded (or loading failed): no more requests until {@link #notifyNormal()}. */
    public void notifyLoadedAll() {
        state = STATE_LOADED_ALL;
    }

    private void checkLoadMore() {
        if (state != STATE_NORMAL || onLoadMoreListener == null || getAdapter() == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int count = getAdapter().getItemCount();
        if (count > 0 && layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() == count - 1) {
            state = STATE_LOADING;
            onLoadMoreListener.onLoadMore();
        }
    }
}
