package com.sina.lcs.quotation.model;

import java.util.List;

/**
 * One page of a stock rank: its stocks, the rank's title and description (item), the page
 * position and the time the rank was computed.
 */
public class NPageStockModel {

    public List<NStockModel> data;
    public String title;
    public String item;
    public int page;
    public int pages;
    public String update_time;

    public List<NStockModel> getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public String getItem() {
        return item;
    }

    public int getPage() {
        return page;
    }

    public int getPages() {
        return pages;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
