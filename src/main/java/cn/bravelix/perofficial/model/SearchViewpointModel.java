/*
 * Holds one page of found viewpoints, typed by a library model, beside the total page count; data
 * stays null and pages 0 when the answer omits them.
 */
package cn.bravelix.perofficial.model;

import com.sina.licaishi_library.model.ReCommendModel;

import java.io.Serializable;
import java.util.List;

/**
 * Viewpoints found by a search, one page of them.
 */
public class SearchViewpointModel implements Serializable {
    private List<ReCommendModel> data;
    private int pages;

    public List<ReCommendModel> getData() {
        return data;
    }

    public void setData(List<ReCommendModel> data) {
        this.data = data;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }
}
