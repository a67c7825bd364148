package com.sina.ggt.trade.view.recyleview;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseIntArray;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base of the trade lists' RecyclerView adapters: holds the items, and each row's select type
 * (1 while a row is selected, e.g. expanded; 0 otherwise).
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    protected final List<T> items = new ArrayList<>();
    private final SparseIntArray selectTypes = new SparseIntArray();

    public BaseRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addAll(Collection<? extends T> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Removes every item, and with them the rows' select types.
     */
    public void clear() {
        items.clear();
        selectTypes.clear();
        notifyDataSetChanged();
    }

    public Resources getResources() {
        return mContext.getResources();
    }

    public int getItemViewSelectType(int position) {
        return selectTypes.get(position, 0);
    }

    /**
     * Selects the row at position, or unselects it when it was selected, and redraws it.
     */
    public void invertSelected(int position) {
        selectTypes.put(position, getItemViewSelectType(position) == 1 ? 0 : 1);
        notifyItemChanged(position);
    }
}
