/*
 * Holds one page of MAskModel items with the page count and the total count. The list is null and
 * both ints are 0 until set.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;
import java.util.List;

public class VMAskMode implements Serializable {

    private List<MAskModel> data;
    private int pages;
    private int total;

    public List<MAskModel> getData() {
        return data;
    }

    public void setData(List<MAskModel> data) {
        this.data = data;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
