/*
 * Carries only the author's name as a String, null until set; no other author fields are held
 * here.
 */
package com.sina.licaishi_discover.model;

import java.io.Serializable;

/**
 * The author of a dynamic detail.
 */
public class InformDynamicAuthorDetailModel implements Serializable {

    private String author_name;

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }
}
