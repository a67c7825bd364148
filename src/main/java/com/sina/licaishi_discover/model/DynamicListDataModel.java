/*
 * Holds one dynamic's values as plain strings behind getters and setters, with no checks, defaults
 * or derived values, so every field stays null until something sets it. It is Serializable without
 * a declared serialVersionUID, so the default one is computed from the class shape and changes
 * when fields are added, removed or renamed.
 */
package com.sina.licaishi_discover.model;

import java.io.Serializable;

/**
 * A dynamic in a channel's list: author, text, time, praise count and its detail page link.
 */
public class DynamicListDataModel implements Serializable {

    private String id;
    private String author_id;
    private String author_name;
    private String author_img;
    private String content;
    private String publish_time;
    /**
     * The praise count is kept as a String, so any arithmetic on it needs parsing by the caller
     * first.
     */
    private String praise;
    private String detailLink;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getAuthor_img() {
        return author_img;
    }

    public void setAuthor_img(String author_img) {
        this.author_img = author_img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getDetailLink() {
        return detailLink;
    }

    public void setDetailLink(String detailLink) {
        this.detailLink = detailLink;
    }
}
