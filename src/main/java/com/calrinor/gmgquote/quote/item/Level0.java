package com.calrinor.gmgquote.quote.item;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Type 1 group header of a rank list (up, down, amplitude, turnover); its Level1 rows are the
 * group's sub items, null until the first rank result fills them.
 */
public class Level0 extends AbstractExpandableItem<Level1> implements MultiItemEntity {

    public String title;

    public Level0(String title) {
        this.title = title;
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
