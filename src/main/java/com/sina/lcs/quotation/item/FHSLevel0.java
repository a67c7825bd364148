package com.sina.lcs.quotation.item;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sina.lcs.lcs_quote_service.fd.Industry;

/**
 * Group header of the Hong Kong / US quote list: one industry, its stocks as children.
 */
public class FHSLevel0 extends AbstractExpandableItem<FHSLevel1> implements MultiItemEntity {

    public Industry industry;

    public FHSLevel0(Industry industry) {
        this.industry = industry;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
