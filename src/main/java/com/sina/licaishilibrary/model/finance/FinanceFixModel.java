/*
 * Holds five text values for one finance item, each with a plain getter and setter, and is
 * Serializable so Java serialization can write it (into a Bundle, for example).
 */
package com.sina.licaishilibrary.model.finance;

import java.io.Serializable;

public class FinanceFixModel implements Serializable {

    /**
     * earn and time stay strings, so nothing here parses them or can fail on a malformed value;
     * every field is null until set.
     */
    private String earn;
    private String time;
    private String title;
    private String ins;
    private String url;

    public String getEarn() {
        return earn;
    }

    public void setEarn(String earn) {
        this.earn = earn;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIns() {
        return ins;
    }

    public void setIns(String ins) {
        this.ins = ins;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
