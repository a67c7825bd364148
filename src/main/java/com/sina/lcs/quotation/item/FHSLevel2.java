package com.sina.lcs.quotation.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sina.lcs.quotation.model.MarketIndexItem;

/**
 * The rise/fall/equal counts of the market's main indexes (US or Hong Kong).
 */
public class FHSLevel2 implements MultiItemEntity {

    public boolean isUs;
    public MarketIndexItem marketIndexItem;

    @Override
    public int getItemType() {
        return 4;
    }
}
