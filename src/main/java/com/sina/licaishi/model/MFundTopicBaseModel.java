package com.sina.licaishi.model;

import java.io.Serializable;

/**
 * A fund topic: its title, tag, picture and the address of its page.
 */
public class MFundTopicBaseModel implements Serializable {
    private String title;
    private String tag;
    private String url;
    private String img;

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }
}
