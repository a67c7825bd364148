package com.sina.lcs.quotation.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sina.lcs.quotation.model.FhsIndexData;

import java.util.ArrayList;
import java.util.List;

/**
 * The top row of the quote list: the market's headline indexes.
 */
public class FHSTopLevel1 implements MultiItemEntity {

    public List<FhsIndexData> indexList = new ArrayList<>();

    @Override
    public int getItemType() {
        return 3;
    }
}
