package com.sina.licaishi.model;

import java.io.Serializable;

/**
 * A fund topic: its title, tag and the address of its page.
 */
public class MFundTopicBaseModel implements Serializable {
    private String title;
    private String tag;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }
}
