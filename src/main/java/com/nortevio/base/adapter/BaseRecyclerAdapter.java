/*
 * Holds a list of items for a RecyclerView and leaves layout, holder creation and binding to
 * subclasses. Each constructor stores the context, builds the inflater from it in init, and may
 * seed the list. The add, set and clear methods edit mItems and redraw only when their notify flag
 * is true. RecyclerView calls onCreateViewHolder and onBindViewHolder, which route into
 * getItemLayoutId, getViewHolder and setViewData.
 */
package com.nortevio.base.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortevio.base.constant.MessageType;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView通用Adapter，子类提供item布局、ViewHolder和数据绑定
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    /**
     * Final and created here, so one list object lasts for the adapter's whole life; setItems and
     * clear empty it rather than replacing it.
     */
    protected final List<T> mItems = new ArrayList<>();
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected MessageType type;


    protected BaseRecyclerAdapter(Context mContext) {
        this.mContext = mContext;
        // init runs after mContext is set because it builds the inflater from it; with a null
        // context mInflater stays null, and getItemView depends on it.
        init();
    }

    public BaseRecyclerAdapter(Context mContext, MessageType messageType) {
        this.mContext = mContext;
        this.type = messageType;
        init();
    }

    protected BaseRecyclerAdapter(Context mContext, List<T> itens) {
        this.mContext = mContext;
        init();
        // Initial items are appended without notify, since no RecyclerView can be observing an
        // adapter that is still being constructed.
        addItems(itens, true, false);
    }

    protected BaseRecyclerAdapter(Context mContext, List<T> itens, MessageType messageType) {
        this.mContext = mContext;
        this.type = messageType;
        init();
        addItems(itens, true, false);
    }

    /**
     * 获取item layout view
     */
    protected View getItemView(ViewGroup parent) {
        return mInflater.inflate(getItemLayoutId(), parent, false);
    }

    /**
     * 返回item layout id，返回0时不创建ViewHolder
     */
    protected abstract int getItemLayoutId();

    /**
     * View Holder需要在子类中实现
     */
    protected abstract RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType);


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A layout id of 0 yields a null holder without calling getViewHolder.
        return getItemLayoutId() == 0 ? null : getViewHolder(parent, viewType);
    }

    /**
     * 设置view的data
     *
     * @param holder view holder
     * @param item   item data
     */
    protected abstract void setViewData(RecyclerView.ViewHolder holder, T item);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the item at the holder's adapter position rather than the passed position; a null
        // item leaves the holder unbound.
        T item = this.getItem(holder.getAdapterPosition());
        if (item != null)
            setViewData(holder, item);
    }

    private void init() {
        if (mContext != null)
            mInflater = LayoutInflater.from(mContext);
    }

    public void setItems(List<T> items, boolean notify) {
        mItems.clear();
        if (items != null && items.size() > 0) {
            addItems(items, true, notify);
        } else if (notify) {
            notifyDataSetChanged();
        }
    }

    public void clear(boolean notify) {
        mItems.clear();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void addItem(T item, boolean isLast, boolean notify) {
        if (item != null) {
            if (isLast) {
                this.mItems.add(item);
            } else {
                // With isLast false the item goes to index 0, so it shows at the top of the list.
                this.mItems.add(0, item);
            }
            if (notify) {
                notifyDataSetChanged();
            }
        }
    }

    public void addItems(List<T> items, boolean isLast, boolean notify) {
        if (items != null && !items.isEmpty()) {
            if (isLast) {
                this.mItems.addAll(items);
            } else {
                // Prepended as a block that keeps its own order: items [a, b] placed before [c]
                // give [a, b, c].
                this.mItems.addAll(0, items);
            }
            if (notify) {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : this.mItems.size();
    }

    public T getItem(int position) {
        return mItems == null ? null : mItems.get(position);
    }

    public long getTimeStamp() {
        // AbsRefreshFrag passes this value to presenter.loadMore; here it is 0, and a subclass can
        // override it to supply a paging timestamp.
        return 0;
    }
}
