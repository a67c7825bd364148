/*
 * Unlike the public-field models in this package, every field here is private and reached through
 * a getter and setter pair. The accessors store and return values unchanged.
 */
package com.sina.licaishi_library.model;

import java.io.Serializable;

/**
 * A recommended tag: is_read 0 while it has no update, read_string the reading count text.
 */
public class ReCommendTagDetailModel implements Serializable {

    private String title;
    private String type;
    private String relation_id;
    /**
     * An int, so a reply without it leaves 0, the no-update state.
     */
    private int is_read;
    /**
     * Already formatted text; no count is parsed from it here.
     */
    private String read_string;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRelation_id() {
        return relation_id;
    }

    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public String getRead_string() {
        return read_string;
    }

    public void setRead_string(String read_string) {
        this.read_string = read_string;
    }
}
