package com.sina.licaishi.mock_trade.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A tap on a row of a MultiItemTypeAdapter, with the row's item and position.
 */
public interface OnItemClickListener<T> {

    void onItemClick(View view, RecyclerView.ViewHolder holder, T data, int position);
}
