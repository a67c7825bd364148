/*
 * Holds the two parts of an evaluation reply: the totals in total_data (EvaluateDetailModel) and
 * one page of items in page_data (EvaluatePageDataModel). EvaluateModel wraps it as its data.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class EvaluateDataModel implements Serializable {

    private EvaluateDetailModel total_data;
    private EvaluatePageDataModel page_data;

    public EvaluateDetailModel getTotal_data() {
        return total_data;
    }

    public void setTotal_data(EvaluateDetailModel total_data) {
        this.total_data = total_data;
    }

    public EvaluatePageDataModel getPage_data() {
        return page_data;
    }

    public void setPage_data(EvaluatePageDataModel page_data) {
        this.page_data = page_data;
    }
}
