package com.sina.lcs.lcs_quote_service.model;

import java.io.Serializable;

/**
 * Envelope of the quote service's paged answers: code 0 means success, msg tells why not, and data
 * holds one page (the page's items under data, with the page number, page count and total).
 */
public class PageResult<T> implements Serializable {
    public int code = -1;
    public String msg;
    public Page<T> data;

    public boolean isSuccess() {
        return code == 0;
    }

    public static class Page<T> implements Serializable {
        public T data;
        public int page;
        public int pages;
        public int num;
        public int total;
    }
}
