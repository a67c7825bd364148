package com.sina.lcs.quotation.model;

/**
 * The stock-selector entry of the quote page: the page it opens and how often it was opened.
 */
public class StockSelectorModel {

    private String url;
    private int click_num;

    public String getUrl() {
        return url;
    }

    public int getClick_num() {
        return click_num;
    }
}
