/*
 * Holds a channel's numeric id and its title.
 */
package com.sina.licaishi_discover.model;

import java.io.Serializable;

/**
 * A news channel (tab) of the information page.
 */
public class NewsChannelDataModel implements Serializable {

    private int id;
    private String title;

    /**
     * The no-argument constructor leaves id at 0 and title null; the two-argument one sets both at
     * once.
     */
    public NewsChannelDataModel() {
    }

    public NewsChannelDataModel(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
