/*
 * Serializable coupon record that mixes public and private fields. Several public fields also have
 * getters and setters, so direct access and the accessors read and write the same value. The
 * remaining public fields have no accessors, while discount, source, source_id and group_info can
 * be reached only through theirs.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class MCouPonModel implements Serializable {

    /**
     * These six public fields have no accessors; callers use them directly, and they stay null
     * until set.
     */
    public String id;
    public String coupon_title;
    public String experience_time;
    public String coupon_validity_date;
    public String validity_alert;
    public String validity_date;
    public String coupon_type;
    public String price;
    private String discount;
    public String coupon_id;
    private String source;
    private String source_id;
    /**
     * Public and also behind getPlanner_info and setPlanner_info; both routes hold the same
     * reference, not a copy.
     */
    public MUserModel planner_info;
    private PlannerGroupModel group_info;
    public String type;
    /**
     * order_price and default_select are public with no accessors.
     */
    public String order_price;
    public String default_select;

    public String getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public MUserModel getPlanner_info() {
        return planner_info;
    }

    public void setPlanner_info(MUserModel planner_info) {
        this.planner_info = planner_info;
    }

    public PlannerGroupModel getGroup_info() {
        return group_info;
    }

    public void setGroup_info(PlannerGroupModel group_info) {
        this.group_info = group_info;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
