/*
 * Wraps a list of MGiftModel entries. The setter stores the caller's list itself and the getter
 * returns it, null included.
 */
package com.sina.licaishicircle.model;

import com.pelrezo.framework.model.MGiftModel;

import java.io.Serializable;
import java.util.List;

public class GiftListModel implements Serializable {
    private List<MGiftModel> list;

    public List<MGiftModel> getList() {
        return list;
    }

    public void setList(List<MGiftModel> list) {
        this.list = list;
    }
}
