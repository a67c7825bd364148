/*
 * A serializable bean of v_id and title, both strings with plain accessors, null until set.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class HotViewModel implements Serializable {

    private String v_id;
    private String title;

    public String getV_id() {
        return v_id;
    }

    public void setV_id(String v_id) {
        this.v_id = v_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
