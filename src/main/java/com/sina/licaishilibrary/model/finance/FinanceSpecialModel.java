/*
 * Holds one item's image, title, description and link, plus a list of FinanceSpecialDetailModel
 * entries, through plain getters and setters.
 */
package com.sina.licaishilibrary.model.finance;

import java.io.Serializable;
import java.util.List;

public class FinanceSpecialModel implements Serializable {

    private String img;
    private String title;
    private String desc;
    private String url;
    /**
     * Serializing this object succeeds only if the list held here and its elements are
     * Serializable.
     */
    private List<FinanceSpecialDetailModel> data;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the stored list itself, so changes made through it show up here; null until setData.
     */
    public List<FinanceSpecialDetailModel> getData() {
        return data;
    }

    public void setData(List<FinanceSpecialDetailModel> data) {
        this.data = data;
    }
}
