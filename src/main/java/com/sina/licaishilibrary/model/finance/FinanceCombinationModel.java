/*
 * Holds four display strings for a combination entry: a title, an earnings figure, a name and a
 * url. Each is null until set.
 */
package com.sina.licaishilibrary.model.finance;

import java.io.Serializable;

public class FinanceCombinationModel implements Serializable {

    private String title;
    /**
     * Stored as a String, so any arithmetic on the earnings needs parsing first.
     */
    private String earn;
    private String name;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEarn() {
        return earn;
    }

    public void setEarn(String earn) {
        this.earn = earn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
