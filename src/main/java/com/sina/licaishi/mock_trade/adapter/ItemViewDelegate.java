package com.sina.licaishi.mock_trade.adapter;

/**
 * One kind of row of a MultiItemTypeAdapter: its layout, and how an item fills it.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    void convert(BaseViewHolder holder, T item, int position);
}
