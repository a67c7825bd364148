/*
 * Holds a topic's id, title, image and follow state; the counts and flags are ints that default to
 * 0, so an unset is_fans reads as not followed.
 */
package com.sina.licaishi_discover.model;

import java.io.Serializable;

/**
 * A news topic of a channel; is_fans 1 when the user follows it, fans the follower count.
 */
public class NewsTopicDataModel implements Serializable {

    private int id;
    private String title;
    private String img;
    private int fans;
    /**
     * Any int is stored as given; nothing here keeps the flag to 0 or 1.
     */
    private int is_fans;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getIs_fans() {
        return is_fans;
    }

    public void setIs_fans(int is_fans) {
        this.is_fans = is_fans;
    }
}
