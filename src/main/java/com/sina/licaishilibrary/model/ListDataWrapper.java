package com.sina.licaishilibrary.model;

import java.io.Serializable;

/**
 * A paged list reply of the server: code (numeric text) and msg, and in data the page: its number,
 * the number of pages and the list itself in data.
 */
public class ListDataWrapper<T> implements Serializable {

    public String code;
    public String msg;
    public PageData<T> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public PageData<T> getData() {
        return data;
    }

    public void setData(PageData<T> data) {
        this.data = data;
    }

    /**
     * One page of the list: page (1 for the first), pages (how many there are) and the items.
     */
    public static class PageData<T> implements Serializable {
        public int page;
        public int pages;
        public T data;

        public int getPage() {
            return page;
        }

        public int getPages() {
            return pages;
        }

        public T getData() {
            return data;
        }
    }
}
