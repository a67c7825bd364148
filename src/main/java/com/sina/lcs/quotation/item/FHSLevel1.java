package com.sina.lcs.quotation.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sina.lcs.lcs_quote_service.fd.Stock;

/**
 * One stock row under a group header; the last row of a group is flagged.
 */
public class FHSLevel1 implements MultiItemEntity {

    public String title;
    public Stock result;
    public boolean isLastInGroup;

    public FHSLevel1() {
    }

    public FHSLevel1(String title, Stock result) {
        this.title = title;
        this.result = result;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
