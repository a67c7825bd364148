package com.android.uilib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * An {@link IRecyclerViewIntermediary} over a list of items: refreshData replaces them, addData
 * appends, and both tell the adapter set with setAdapter.
 */
public abstract class BaseIntermediary<T> implements IRecyclerViewIntermediary {

    protected Context mContext;
    protected LayoutInflater mInflater;
    public List<T> mDatas = new ArrayList<>();
    public RecyclerView.Adapter mAdapter;
    protected OnItemClickListener mOnItemClickListener;
    /** the row shown as chosen (label and tab rows); the first one until a row is chosen */
    private int mSelectedIndex;

    /** Told by a subclass when one of its rows is tapped. */
    public interface OnItemClickListener {
        void onItemClick(BaseIntermediary intermediary, View view, int position);
    }

    public BaseIntermediary() {
    }

    public BaseIntermediary(Context context) {
        mContext = context;
        if (context != null) {
            mInflater = LayoutInflater.from(context);
        }
    }

    public Context getContext() {
        return mContext;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /** Chooses the row at index and redraws the rows. */
    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
        notifyChanged();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void refreshData(List<T> datas) {
        mDatas = new ArrayList<>();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyChanged();
    }

    public void addData(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyChanged();
    }

    /** Puts item in the row at position and redraws that row. */
    public void refreshItemData(T item, int position) {
        if (mDatas == null || position < 0 || position >= mDatas.size()) {
            return;
        }
        mDatas.set(position, item);
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(position);
        }
    }

    private void notifyChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas == null || position < 0 || position >= mDatas.size() ? null : mDatas.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
