/*
 * Child row of view type 2 that pairs a rank-list title with a RankResult; QuoteAdapter picks the
 * rank figure from the title and hides the row's bottom divider when isLastInGroup is true.
 */
package com.calrinor.gmgquote.quote.item;

import com.nortevio.ngt.quotation.data.RankResult;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Level1  implements MultiItemEntity {

    public String title;

    public RankResult result;

    public boolean isLastInGroup;

    public Level1(String title, RankResult result) {
        this.title = title;
        this.result = result;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
