/*
 * Row of view type 4 that holds an Industry, or, when built with the no-argument constructor,
 * fields such as isUs and marketIndexItem that are set afterwards.
 */
package com.calrinor.gmgquote.quote.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sina.lcs.lcs_quote_service.fd.Industry;

public class FHSLevel2 implements MultiItemEntity {

    public Industry industry;
    public boolean isUs;
    public MarketIndexItem marketIndexItem;

    public FHSLevel2(Industry industry) {
        this.industry = industry;
    }

    public FHSLevel2() {

    }

    @Override
    public int getItemType() {
        return 4;
    }
}
