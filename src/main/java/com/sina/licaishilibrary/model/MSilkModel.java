/*
 * Holds an item with a title, an id, start and end times, and two prices, all as strings. Title,
 * times and id have getters and setters. The two prices have only getters, so code outside the
 * class can't assign them through its methods, and on an instance built with new they read null.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class MSilkModel implements Serializable {

    private String title;
    /**
     * The times are text; the class neither parses them nor checks that start_time comes before
     * end_time.
     */
    private String start_time;
    private String end_time;
    private String id;
    private String real_pay_price;
    private String subscription_price;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The price after discounts, as the server sends it. */
    public String getReal_pay_price() {
        return real_pay_price;
    }

    /** The list price. */
    public String getSubscription_price() {
        return subscription_price;
    }
}
