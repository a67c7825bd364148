/*
 * Serializable course entry of five strings: type, id, title, subscription price and last update
 * time, each with a plain getter and setter.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class MCourseModel implements Serializable {

    private String type;
    private String id;
    private String title;
    /**
     * The price is text, so arithmetic or comparison needs a parse that handles null and
     * non-numeric values; last_utime is likewise an unparsed string.
     */
    private String subscription_price;
    private String last_utime;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubscription_price() {
        return subscription_price;
    }

    public void setSubscription_price(String subscription_price) {
        this.subscription_price = subscription_price;
    }

    public String getLast_utime() {
        return last_utime;
    }

    public void setLast_utime(String last_utime) {
        this.last_utime = last_utime;
    }
}
