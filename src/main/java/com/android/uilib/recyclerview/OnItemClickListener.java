package com.android.uilib.recyclerview;

/**
 * A tap on a row of a RecyclerView adapter, with the row's position and item.
 */
public interface OnItemClickListener<T> {

    void onItemClicked(int position, T data);
}
