/*
 * Holds four strings: a payment URL, a question id, an order number and a coupon list, each with a
 * plain getter and setter. coupon_list is one String rather than a List, so any splitting or
 * parsing of it is left to the caller.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class MQuestionModel implements Serializable {

    private String pay_url;
    private String q_id;
    private String order_no;
    private String coupon_list;

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public String getQ_id() {
        return q_id;
    }

    public void setQ_id(String q_id) {
        this.q_id = q_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getCoupon_list() {
        return coupon_list;
    }

    public void setCoupon_list(String coupon_list) {
        this.coupon_list = coupon_list;
    }
}
