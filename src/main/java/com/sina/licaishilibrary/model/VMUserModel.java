/*
 * Holds a page of MUserModel entries with three paging numbers: total items, the current page and
 * the page count. All three ints start at 0 and the list at null, so an unset page reads the same
 * as page 0.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;
import java.util.List;

public class VMUserModel implements Serializable {

    private List<MUserModel> data;
    private int total;
    private int page;
    private int pages;

    public List<MUserModel> getData() {
        return data;
    }

    public void setData(List<MUserModel> data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }
}
