package com.sina.ggt.trade.adapter;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the trade screens' list adapters: holds the items, and the one selected position of a
 * single-choice list.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected Context mContext;
    private final List<T> items = new ArrayList<>();
    private int selectedPosition = -1;

    public BaseAdapter(Context context) {
        this.mContext = context;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Resources getResources() {
        return mContext.getResources();
    }

    /**
     * Selects the item at position, and only it, and redraws the list.
     */
    public void singleSelected(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public boolean getItemSelected(int position) {
        return position == selectedPosition;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        items.remove(item);
        notifyDataSetChanged();
    }
}
