/*
 * Wraps a list of DynamicListDataModel rows; the list is held as given, may be null, and the
 * getter hands back that same reference.
 */
package com.sina.licaishi_discover.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a channel's dynamics.
 */
public class DynamicListModel implements Serializable {

    private List<DynamicListDataModel> data;

    public List<DynamicListDataModel> getData() {
        return data;
    }

    public void setData(List<DynamicListDataModel> data) {
        this.data = data;
    }
}
