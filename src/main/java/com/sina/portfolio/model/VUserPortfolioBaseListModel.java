/*
 * Serializable wrapper that holds a list of VUserPortfolioBaseModel entries in one field.
 */
package com.sina.portfolio.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's portfolios.
 */
public class VUserPortfolioBaseListModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until setData runs; the list is stored and returned by reference, not copied.
     */
    private List<VUserPortfolioBaseModel> data;

    public List<VUserPortfolioBaseModel> getData() {
        return data;
    }

    public void setData(List<VUserPortfolioBaseModel> data) {
        this.data = data;
    }
}
