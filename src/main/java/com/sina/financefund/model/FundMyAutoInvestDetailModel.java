/*
 * Serializable holder for one auto-invest plan (valuavgrinfo), a list of its executions and a page
 * count.
 */
package com.sina.financefund.model;

import java.io.Serializable;
import java.util.List;

/**
 * An auto-invest plan with its pages of executions.
 */
public class FundMyAutoInvestDetailModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private FundAutoInvestModel valuavgrinfo;
    private List<FundAutoInvestLogModel> data;
    /**
     * pages is a primitive long and reads 0 when the answer gave none.
     */
    private long pages;

    public FundAutoInvestModel getValuavgrinfo() {
        return valuavgrinfo;
    }

    public void setValuavgrinfo(FundAutoInvestModel valuavgrinfo) {
        this.valuavgrinfo = valuavgrinfo;
    }

    /**
     * The getter returns a raw List, so callers cast each element to FundAutoInvestLogModel
     * themselves.
     */
    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data;
    }

    public long getPages() {
        return pages;
    }

    public void setPages(long pages) {
        this.pages = pages;
    }
}
