package com.sina.licaishi.ui.intermediary;

import android.content.Context;
import android.os.Handler;

import cn.bravelix.perofficial.ui.intermediary.LcsViewIntermediary;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.sina.licaishilibrary.model.MViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The best-view list's rows: the view rows of LcsViewIntermediary over a list of its own, which its
 * screen fills page by page (refreshData for page 1, addData for the pages after).
 */
public class BestViewIntermediary extends LcsViewIntermediary {

    private final List<MViewModel> list;
    private RecyclerViewHeaderFooterAdapter adapter;

    public BestViewIntermediary(Context context) {
        this(context, new ArrayList<MViewModel>());
    }

    private BestViewIntermediary(Context context, List<MViewModel> list) {
        super(context, new Handler(), list, 0);
        this.list = list;
    }

    public void setAdapter(RecyclerViewHeaderFooterAdapter adapter) {
        this.adapter = adapter;
    }

    /** Replaces the rows; a null list leaves none. */
    public void refreshData(List<MViewModel> data) {
        list.clear();
        addData(data);
    }

    /** Appends a page of rows. */
    public void addData(List<MViewModel> data) {
        if (data != null) {
            list.addAll(data);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
