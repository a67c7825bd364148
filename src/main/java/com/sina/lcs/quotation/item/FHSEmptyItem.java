package com.sina.lcs.quotation.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The closing row of the quote list (the stock tips footer).
 */
public class FHSEmptyItem implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 5;
    }
}
