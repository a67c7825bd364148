/*
 * One page of evaluation items as a list in data. It is null until set, and the list is stored as
 * given.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;
import java.util.List;

public class EvaluatePageDataModel implements Serializable {

    private List<EvaluateDetailItemModel> data;

    public List<EvaluateDetailItemModel> getData() {
        return data;
    }

    public void setData(List<EvaluateDetailItemModel> data) {
        this.data = data;
    }
}
