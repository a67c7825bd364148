package com.sina.licaishi.commonuilib.indicator.impl;

/** A tab title of a {@link com.sina.licaishi.commonuilib.indicator.TabIndicator}; it is a View. */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
