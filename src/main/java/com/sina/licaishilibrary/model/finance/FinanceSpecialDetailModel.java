/*
 * Serializable holder of four strings for a topic entry: earn, title, sub_url and name. It only
 * stores and returns values; earn stays as text and is never parsed as a number here.
 */
package com.sina.licaishilibrary.model.finance;

import java.io.Serializable;

public class FinanceSpecialDetailModel implements Serializable{
    private String earn;//年化收益率
    private String title;//type 名称
    private String sub_url;//webviewurl

    public String getEarn() {
        return earn;
    }

    public void setEarn(String earn) {
        this.earn = earn;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_url() {
        return sub_url;
    }

    public void setSub_url(String sub_url) {
        this.sub_url = sub_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;//专题名称
}
