/*
 * Serializable package record that extends MPkgBaseModel for its title and summary and adds many
 * more fields: counts, planner name and image, company, times, prices, paid, collected and
 * subscribed flags, risk and partner text, and the planner as an MUserModel. The accessors store
 * and return values unchanged, with no checks. Some fields are public with accessors, c_time and
 * status are public with none, and real_pay_price has only a getter.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class MPkgModel extends MPkgBaseModel implements Serializable {

    /**
     * Public with no accessors; callers read and write them directly.
     */
    public String c_time;
    public String status;
    public String image;
    /**
     * These three are public and also have accessors, so either route changes the same value.
     */
    public String collect_num;
    public String sub_num;
    public String view_num;
    /**
     * p_img is kept apart from image; each is set on its own.
     */
    private String p_img;
    private String p_name;
    private String company;
    /**
     * Kept apart from p_name; setting one leaves the other untouched.
     */
    private String name;
    private String u_time;
    /**
     * Stored and returned as the same reference, not a copy, so edits made through the getter show
     * on this object.
     */
    private MUserModel planner_info;
    private String pkg_id;
    private String update_time;
    private String subscription_price;
    /**
     * Only a getter exists for this field, declared at the end of the class.
     */
    private String real_pay_price;
    /**
     * is_paid, is_col and is_sub are strings, so callers test them as text; null means never set.
     */
    private String is_paid;
    private String end_time;
    /**
     * count_down is a string, so any arithmetic on it starts with a parse.
     */
    private String count_down;
    private String is_col;
    /**
     * An int, unlike the string flags around it; it is 0 until set, so unset and 0 look alike.
     */
    private int is_sale_stopt;
    /**
     * Held as a plain string, as are risk_info and p_grade_info, with no parsing here.
     */
    private String partner_info;
    private String risk_info;
    private String is_sub;
    private String tj_planner;
    private String view_time;
    private String p_grade_info;
    /**
     * praise_num, against_num, comment_num and id are public and also have accessors; both routes
     * reach the same field.
     */
    public String praise_num;
    public String against_num;
    public String comment_num;
    public String id;
    /**
     * p_uid and p_company_name sit beside planner_info without being derived from it, so setting
     * one does not update the other.
     */
    private String p_uid;
    private String can_grade;
    private String p_company_name;

    /**
     * Overrides the inherited getter with the same body, so it reads the title field declared in
     * MPkgBaseModel; each object has a single title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Writes the inherited field, so the base class's code sees the same value.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCollect_num() {
        return collect_num;
    }

    public void setCollect_num(String collect_num) {
        this.collect_num = collect_num;
    }

    public String getSub_num() {
        return sub_num;
    }

    public void setSub_num(String sub_num) {
        this.sub_num = sub_num;
    }

    public String getView_num() {
        return view_num;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public String getP_img() {
        return p_img;
    }

    public void setP_img(String p_img) {
        this.p_img = p_img;
    }

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getU_time() {
        return u_time;
    }

    public void setU_time(String u_time) {
        this.u_time = u_time;
    }

    public MUserModel getPlanner_info() {
        return planner_info;
    }

    public void setPlanner_info(MUserModel planner_info) {
        this.planner_info = planner_info;
    }

    public String getPkg_id() {
        return pkg_id;
    }

    public void setPkg_id(String pkg_id) {
        this.pkg_id = pkg_id;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getSubscription_price() {
        return subscription_price;
    }

    public void setSubscription_price(String subscription_price) {
        this.subscription_price = subscription_price;
    }

    public String getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(String is_paid) {
        this.is_paid = is_paid;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getCount_down() {
        return count_down;
    }

    public void setCount_down(String count_down) {
        this.count_down = count_down;
    }

    public String getIs_col() {
        return is_col;
    }

    public void setIs_col(String is_col) {
        this.is_col = is_col;
    }

    public int getIs_sale_stopt() {
        return is_sale_stopt;
    }

    public void setIs_sale_stopt(int is_sale_stopt) {
        this.is_sale_stopt = is_sale_stopt;
    }

    public String getPartner_info() {
        return partner_info;
    }

    public void setPartner_info(String partner_info) {
        this.partner_info = partner_info;
    }

    public String getRisk_info() {
        return risk_info;
    }

    public void setRisk_info(String risk_info) {
        this.risk_info = risk_info;
    }

    /**
     * Like getTitle, this overrides the base getter and reads the inherited summary field.
     */
    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getIs_sub() {
        return is_sub;
    }

    public void setIs_sub(String is_sub) {
        this.is_sub = is_sub;
    }

    public String getTj_planner() {
        return tj_planner;
    }

    public void setTj_planner(String tj_planner) {
        this.tj_planner = tj_planner;
    }

    public String getView_time() {
        return view_time;
    }

    public void setView_time(String view_time) {
        this.view_time = view_time;
    }

    public String getP_grade_info() {
        return p_grade_info;
    }

    public void setP_grade_info(String p_grade_info) {
        this.p_grade_info = p_grade_info;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getAgainst_num() {
        return against_num;
    }

    public void setAgainst_num(String against_num) {
        this.against_num = against_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getP_uid() {
        return p_uid;
    }

    public void setP_uid(String p_uid) {
        this.p_uid = p_uid;
    }

    public String getCan_grade() {
        return can_grade;
    }

    public void setCan_grade(String can_grade) {
        this.can_grade = can_grade;
    }

    public String getP_company_name() {
        return p_company_name;
    }

    public void setP_company_name(String p_company_name) {
        this.p_company_name = p_company_name;
    }

    /** The price after discounts, as the server sends it. */
    public String getReal_pay_price() {
        return real_pay_price;
    }
}
