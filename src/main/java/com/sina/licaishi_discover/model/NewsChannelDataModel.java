package com.sina.licaishi_discover.model;

import java.io.Serializable;

/**
 * A news channel (tab) of the information page.
 */
public class NewsChannelDataModel implements Serializable {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
