/*
 * Base adapter that owns the list of rows in mDatas and reports counts to an optional
 * DataObserver. refreshData clears the list and then goes through addData. Every call therefore
 * ends in one notifyDataSetChanged and one observer callback. Subclasses supply getView and read
 * mDatas, mContext and mInflater.
 */
package com.sina.financefund.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a page-loaded list: refreshData replaces it, addData appends a page, and the
 * observer hears the size of each page that came and of the whole list.
 */
public abstract class FundBaseAdapter<T> extends BaseAdapter {

    public interface DataObserver {
        /**
         * come is the number of rows in the page just added, and data is the total row count
         * afterwards.
         */
        void change(int come, int data);
    }

    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * The adapter owns this list; incoming pages are copied into it with addAll.
     */
    protected List<T> mDatas = new ArrayList<T>();
    private DataObserver dataObserver;

    /**
     * Leaves mContext and mInflater null; a subclass using this constructor must not rely on them.
     */
    public FundBaseAdapter() {
    }

    public FundBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setDataObserver(DataObserver dataObserver) {
        this.dataObserver = dataObserver;
    }

    /**
     * The observer is called once, with come equal to the total, e.g. change(10, 10) for a 10-row
     * page.
     */
    public void refreshData(List<T> datas) {
        mDatas.clear();
        addData(datas);
    }

    public void addData(List<T> datas) {
        int come = 0;
        // A null page counts as zero rows but still notifies, e.g. change(0, 20) when 20 rows are
        // already shown.
        if (datas != null) {
            mDatas.addAll(datas);
            come = datas.size();
        }
        notifyDataSetChanged();
        if (dataObserver != null) {
            dataObserver.change(come, mDatas.size());
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
