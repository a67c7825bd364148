package com.sina.licaishi_library.model;

import java.io.Serializable;
import java.util.List;

/**
 * A subject's article list: one page of feed items and the total count.
 */
public class ArticleBean implements Serializable {

    private int total;
    private List<ReCommendModel> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ReCommendModel> getList() {
        return list;
    }

    public void setList(List<ReCommendModel> list) {
        this.list = list;
    }
}
