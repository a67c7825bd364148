/*
 * Pairs one page of found news with the page count; absent data stays null and an absent count
 * reads 0, and the setters store values as given.
 */
package cn.bravelix.perofficial.model;

import com.sina.licaishilibrary.model.MSearchFocus;

import java.io.Serializable;
import java.util.List;

/**
 * News found by a search, one page of them.
 */
public class SearchFocusModel implements Serializable {
    private List<MSearchFocus> data;
    private int pages;

    public List<MSearchFocus> getData() {
        return data;
    }

    public void setData(List<MSearchFocus> data) {
        this.data = data;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }
}
