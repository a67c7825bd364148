/*
 * Describes one circle entry as a mutable bean of private fields, each with a getter and setter,
 * with no validation and no derived values. It carries c_time and company_name, which
 * WealthCircleChiefModel lacks, and lacks that class's planner_avatar and title. It declares no
 * serialVersionUID, so any change to the field list changes the computed version and stops earlier
 * serialized instances from being read back.
 */
package com.sina.licaishi_discover.model;

import java.io.Serializable;

public class WealthCircleModel implements Serializable {

    private String planner_name;
    private String id;
    private String name;
    private String surface_image;
    private String p_uid;
    private String surface_summary;
    /**
     * The time is a raw String that is null until set, so comparing or formatting it requires
     * parsing.
     */
    private String c_time;
    private String show_sale_num;
    /**
     * Both booleans start false; their getters take the isIs_ form because the fields already
     * begin with is_.
     */
    private boolean is_relation_cource;
    private boolean is_relation_dynamic;


    /**
     * company_name has no counterpart in WealthCircleChiefModel.
     */
    private String company_name;

    public String getPlanner_name() {
        return planner_name;
    }

    public void setPlanner_name(String planner_name) {
        this.planner_name = planner_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getP_uid() {
        return p_uid;
    }

    public void setP_uid(String p_uid) {
        this.p_uid = p_uid;
    }

    public String getSurface_summary() {
        return surface_summary;
    }

    public void setSurface_summary(String surface_summary) {
        this.surface_summary = surface_summary;
    }

    public String getC_time() {
        return c_time;
    }

    public void setC_time(String c_time) {
        this.c_time = c_time;
    }

    public String getShow_sale_num() {
        return show_sale_num;
    }

    public void setShow_sale_num(String show_sale_num) {
        this.show_sale_num = show_sale_num;
    }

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

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }


}
