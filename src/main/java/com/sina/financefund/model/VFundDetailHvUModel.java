package com.sina.financefund.model;

import java.io.Serializable;
import java.util.List;

/**
 * A fund's heavy holdings of one kind (stocks or bonds) at a report date.
 */
public class VFundDetailHvUModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String date;
    private List<FundDetailHvUModel> data;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<FundDetailHvUModel> getData() {
        return data;
    }

    public void setData(List<FundDetailHvUModel> data) {
        this.data = data;
    }
}
