/*
 * Wraps a list of PromotionAllModel items referenced by full name from the library package; the
 * list field is public and also has a getter and setter.
 */
package com.sina.licaishi_discover.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the information feed.
 */
public class PromotionListModel implements Serializable {

    public List<com.sina.licaishi_library.model.PromotionAllModel> list;

    public List<com.sina.licaishi_library.model.PromotionAllModel> getList() {
        return list;
    }

    public void setList(List<com.sina.licaishi_library.model.PromotionAllModel> list) {
        this.list = list;
    }
}
