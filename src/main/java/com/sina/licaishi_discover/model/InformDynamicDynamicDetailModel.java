package com.sina.licaishi_discover.model;

import java.io.Serializable;

/**
 * The dynamic itself in a dynamic detail: its id, praised by the detail page.
 */
public class InformDynamicDynamicDetailModel implements Serializable {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
