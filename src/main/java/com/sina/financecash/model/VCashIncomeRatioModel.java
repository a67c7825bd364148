/*
 * Holds a page of income-ratio rows; total and pages have no accessors here, so only the row list
 * is reachable.
 */
package com.sina.financecash.model;

import com.sina.licaishilibrary.model.MCashIncomeRatioModel;

import java.io.Serializable;
import java.util.List;

/**
 * Description： 收益率
 */
public class VCashIncomeRatioModel implements Serializable {

    private String total;
    private String pages;
    private List<MCashIncomeRatioModel> list;

    public List<MCashIncomeRatioModel> getList() {
        return list;
    }

    public void setList(List<MCashIncomeRatioModel> list) {
        this.list = list;
    }
}
