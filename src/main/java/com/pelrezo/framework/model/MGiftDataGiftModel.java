/*
 * Holds one gift tab: a tab descriptor plus the gift entries listed under it, each stored and
 * returned as given and null until set.
 */
package com.pelrezo.framework.model;

import java.io.Serializable;
import java.util.List;

public class MGiftDataGiftModel implements Serializable {
    private MGiftDataGiftTabModel tab;
    private List<MGiftModel> list;

    public MGiftDataGiftTabModel getTab() {
        return tab;
    }

    public void setTab(MGiftDataGiftTabModel tab) {
        this.tab = tab;
    }

    public List<MGiftModel> getList() {
        return list;
    }

    public void setList(List<MGiftModel> list) {
        this.list = list;
    }
}
