/*
 * Holds a banner's image, title and target link as Strings with plain getters and setters; each is
 * null until set, and nothing checks that a link is present.
 */
package com.sina.licaishi_discover.model;

import java.io.Serializable;

/**
 * A banner of the wealth college zone.
 */
public class WealthCircleBannerModel implements Serializable {

    private String img;
    private String title;
    private String url;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
