package com.sina.lcs.quotation.item;

import com.sina.lcs.lcs_quote_service.fd.Industry;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sina.lcs.quotation.model.MarketIndexItem;

/**
 * The rise/fall/equal counts of the market's main indexes (US or Hong Kong); on the Stock Connect
 * lists, the "more" row under a group, which opens the whole group.
 */
public class FHSLevel2 implements MultiItemEntity {

    public boolean isUs;
    public MarketIndexItem marketIndexItem;
    public Industry industry;

    public FHSLevel2() {
    }

    public FHSLevel2(Industry industry) {
        this.industry = industry;
    }

    @Override
    public int getItemType() {
        return 4;
    }
}
