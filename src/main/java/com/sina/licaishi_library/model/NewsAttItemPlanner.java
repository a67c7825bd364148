/*
 * A serializable holder for a feed item's planner. The public fields p_uid, name and image can be
 * read or set directly or through the paired accessors, which add no checks, so any of them may
 * stay null.
 */
package com.sina.licaishi_library.model;

import java.io.Serializable;

/**
 * The planner of an attention-feed item.
 */
public class NewsAttItemPlanner implements Serializable {

    public String p_uid;
    public String name;
    public String image;

    public String getP_uid() {
        return p_uid;
    }

    public void setP_uid(String p_uid) {
        this.p_uid = p_uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
