/*
 * Wraps another RecyclerView adapter and hands view types, holder creation, binding and the item
 * count straight to it, so rows look exactly as the inner adapter draws them. The constructor
 * registers an observer on the inner adapter that turns each change notice into a full refresh of
 * the wrapper. After each bind, the wrapper checks whether the bound row is the last one and may
 * call the load-more listener. It remembers the count at which it last asked, and that stored
 * count is what stops a repeated request.
 */
package com.sina.licaishi.mock_trade.delegate;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the last row of another adapter comes into view: only once the
 * list holds at least pageSize rows, and once per list length, so a page that brings nothing
 * new is not asked for again.
 */
public class LoadMoreWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final RecyclerView.Adapter inner;
    private final int pageSize;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Item count at the last load-more request. -1 means none yet, and a real count is never
     * negative, so the first bind that qualifies always fires.
     */
    private int requestedAtCount = -1;

    public LoadMoreWrapper(RecyclerView.Adapter adapter, int pageSize) {
        this.inner = adapter;
        this.pageSize = pageSize;
        // Positions are the same in both adapters, so each change notice from the inner adapter
        // simply becomes a full notifyDataSetChanged on the wrapper.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns this so the listener can be set in the same expression that builds the wrapper.
     */
    public LoadMoreWrapper<T> setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        return inner.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        inner.onBindViewHolder(holder, position);
        int count = getItemCount();
        // With pageSize 20 and 20 rows, binding position 19 asks once and stores 20, and binding
        // 19 again at 20 rows asks nothing. If the next page brings 20 rows, binding 39 asks at
        // 40. If it brings none, the count stays 20 and nothing fires. A list shorter than
        // pageSize never asks.
        if (position == count - 1 && count >= pageSize && count != requestedAtCount && onLoadMoreListener != null) {
            requestedAtCount = count;
            onLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount();
    }
}
