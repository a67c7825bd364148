/*
 * Row with no data that reports view type 3, which QuoteAdapter binds as its top panel.
 */
package com.calrinor.gmgquote.quote.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TopLevel1 implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 3;
    }
}
