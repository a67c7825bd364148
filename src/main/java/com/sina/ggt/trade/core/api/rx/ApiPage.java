package com.sina.ggt.trade.core.api.rx;

/**
 * The page info ("pageinfo"/"page_info") of a paged trade API list: the page, its size and the
 * totals.
 */
public class ApiPage {

    private int page;
    private int pagesize;
    private int total;
    private int pages;

    public int getPage() {
        return page;
    }

    public int getPagesize() {
        return pagesize;
    }

    public int getTotal() {
        return total;
    }

    public int getPages() {
        return pages;
    }
}
