package com.android.uilib.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The part of a list that knows its items: RecyclerViewHeaderFooterAdapter asks it for the items
 * between the header and the footer views.
 */
public interface IRecyclerViewIntermediary {

    int getItemCount();

    Object getItem(int position);

    RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType);

    int getItemViewType(int position);

    void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
}
