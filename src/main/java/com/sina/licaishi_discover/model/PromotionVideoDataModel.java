/*
 * Wraps a list of PromotionVideoListModel rows; the list is held as given and may be null.
 */
package com.sina.licaishi_discover.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a channel's videos.
 */
public class PromotionVideoDataModel implements Serializable {

    private List<PromotionVideoListModel> data;

    public List<PromotionVideoListModel> getData() {
        return data;
    }

    public void setData(List<PromotionVideoListModel> data) {
        this.data = data;
    }
}
