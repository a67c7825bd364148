/*
 * Holds a title and a summary with plain getters and setters. MViewModel extends it and copies
 * both values from another instance.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class MViewBaseModel implements Serializable {

    private String title;
    private String summary;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
