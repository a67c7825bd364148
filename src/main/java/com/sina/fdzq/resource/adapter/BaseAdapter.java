/*
 * Adapter over the list held in data: the count, items and ids come straight from it, and setData
 * swaps the list and refreshes the attached views.
 */
package com.sina.fdzq.resource.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items, for the pop-up lists.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected List<T> data = new ArrayList<T>();

    public void setData(List<T> data) {
        // A null list becomes an empty one, so getCount() gives 0; a given list is kept by
        // reference, not copied.
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }
}
