/*
 * Top row of view type 3 whose index list starts as an empty, non-null list that callers can fill.
 */
package com.calrinor.gmgquote.quote.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.calrinor.gmgquote.quote.quotelist.feihushen.data.FhsIndexData;

import java.util.ArrayList;
import java.util.List;

public class FHSTopLevel1 implements MultiItemEntity {

    public List<FhsIndexData> indexList = new ArrayList<>();

    @Override
    public int getItemType() {
        return 3;
    }

}
