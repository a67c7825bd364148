/*
 * Serializable base class holding a title and a summary that subclasses inherit and can access
 * directly.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class MPkgBaseModel implements Serializable {

    /**
     * Public and also behind accessors, so both routes reach the same field.
     */
    public String title;
    public String summary;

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
