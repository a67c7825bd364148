/*
 * Describes one circle entry shown with its planner, and serves as the element type of
 * WealthCollegeZoneModel's user_circle_list. It is a mutable bean of private fields, each with a
 * getter and setter and no validation. Compared with WealthCircleModel it adds planner_avatar and
 * title and lacks c_time and company_name, so converting between the two means copying the shared
 * fields by hand.
 */
package com.sina.licaishi_discover.model;

import java.io.Serializable;

public class WealthCircleChiefModel implements Serializable {

    /**
     * A count held as a String, so arithmetic or sorting on it needs parsing, with null or
     * non-numeric text handled by the caller.
     */
    private String show_sale_num;
    private String id;
    private String p_uid;
    private String name;
    private String surface_image;
    private String planner_avatar;
    private String surface_summary;
    private String planner_name;
    /**
     * Both flags are false when never set.
     */
    private boolean is_relation_cource;
    private boolean is_relation_dynamic;
    private String title;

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

    public String getShow_sale_num() {
        return show_sale_num;
    }

    public void setShow_sale_num(String show_sale_num) {
        this.show_sale_num = show_sale_num;
    }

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

    public String getSurface_image() {
        return surface_image;
    }

    public void setSurface_image(String surface_image) {
        this.surface_image = surface_image;
    }

    public String getPlanner_avatar() {
        return planner_avatar;
    }

    public void setPlanner_avatar(String planner_avatar) {
        this.planner_avatar = planner_avatar;
    }

    public String getSurface_summary() {
        return surface_summary;
    }

    public void setSurface_summary(String surface_summary) {
        this.surface_summary = surface_summary;
    }

    public String getPlanner_name() {
        return planner_name;
    }

    public void setPlanner_name(String planner_name) {
        this.planner_name = planner_name;
    }

    /**
     * The is prefix goes on top of a field that already starts with is_, giving
     * isIs_relation_cource; callers must use this exact name.
     */
    public boolean isIs_relation_cource() {
        return is_relation_cource;
    }

    public void setIs_relation_cource(boolean is_relation_cource) {
        this.is_relation_cource = is_relation_cource;
    }

    public boolean isIs_relation_dynamic() {
        return is_relation_dynamic;
    }

    public void setIs_relation_dynamic(boolean is_relation_dynamic) {
        this.is_relation_dynamic = is_relation_dynamic;
    }
}
