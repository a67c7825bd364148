/*
 * Wraps one list of PromotionSelfChoiceListModel items behind a getter and setter; the list starts
 * null.
 */
package com.sina.licaishi_discover.model;

import java.util.List;

public class PromotionSelfChoiceDataModel {
    private List<PromotionSelfChoiceListModel> list;

    public List<PromotionSelfChoiceListModel> getList() {
        return list;
    }

    public void setList(List<PromotionSelfChoiceListModel> list) {
        this.list = list;
    }
}
