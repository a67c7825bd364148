package com.pelrezo.framework.network;

import java.io.Serializable;

/**
 * One page of a paged list: the current page, the number of pages and the page's items; the feed
 * lists also carry the cursors of their next page (lastIds, fortune_circle_dynamic_last_id).
 */
public class PageDataWrapper<T> implements Serializable {

    public int page;
    public int pages;
    public T data;
    public String lastIds;
    public int fortune_circle_dynamic_last_id;

    public int getPage() {
        return page;
    }

    public int getPages() {
        return pages;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
