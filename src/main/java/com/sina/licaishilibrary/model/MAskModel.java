/*
 * Serializable record of one question and its answer, kept as a flat set of fields: ids (q_id, id,
 * a_id, p_uid), the question text, the answerer's name, image, company and ability list, prices,
 * times and several flag strings. Nearly every field is private, with a plain getter and setter
 * that neither check nor convert, so whatever goes in comes back unchanged. Three fields are
 * exposed only through getters, and is_paid only as a public field.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;
import java.util.List;

public class MAskModel implements Serializable {

    /**
     * Public with no accessors, so callers read and write it directly; it stays null until
     * something assigns it.
     */
    public String is_paid;
    private String q_id;
    private String p_uid;
    private String content;
    private String p_image;
    private String p_name;
    private String p_company_name;
    private String answer_time;
    private String id;
    private String a_id;
    /**
     * Each element must itself be Serializable, as MAbilityIndModel is, or Java serialization of
     * this object fails on the list.
     */
    private List<MAbilityIndModel> p_ability_industrys;
    /**
     * Kept as a float while real_pay_price and answer_price are strings, so comparing them needs a
     * parse; it reads 0.0 when never set.
     */
    private float price;
    private String a_summary;
    /**
     * An int whose default of 0 cannot be told apart from an explicit 0.
     */
    private int unlock;
    private String is_anonymous;
    private String wb_name;
    private String ind_name;
    private String c_time;
    private String q_num;
    /**
     * This field and the two after it have getters but no setters, so through the public methods
     * they can only be read; they stay null unless filled without the setters, for instance by
     * reflection.
     */
    private String satisfaction_num;
    private String real_pay_price;
    private String answer_price;
    private String resp_time;
    private String is_price;
    private String status;

    public String getQ_id() {
        return q_id;
    }

    public void setQ_id(String q_id) {
        this.q_id = q_id;
    }

    public String getP_uid() {
        return p_uid;
    }

    public void setP_uid(String p_uid) {
        this.p_uid = p_uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getP_image() {
        return p_image;
    }

    public void setP_image(String p_image) {
        this.p_image = p_image;
    }

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public String getP_company_name() {
        return p_company_name;
    }

    public void setP_company_name(String p_company_name) {
        this.p_company_name = p_company_name;
    }

    public String getAnswer_time() {
        return answer_time;
    }

    public void setAnswer_time(String answer_time) {
        this.answer_time = answer_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getA_id() {
        return a_id;
    }

    public void setA_id(String a_id) {
        this.a_id = a_id;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it are seen by
     * this object; it may be null.
     */
    public List<MAbilityIndModel> getP_ability_industrys() {
        return p_ability_industrys;
    }

    public void setP_ability_industrys(List<MAbilityIndModel> p_ability_industrys) {
        this.p_ability_industrys = p_ability_industrys;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getA_summary() {
        return a_summary;
    }

    public void setA_summary(String a_summary) {
        this.a_summary = a_summary;
    }

    public int getUnlock() {
        return unlock;
    }

    public void setUnlock(int unlock) {
        this.unlock = unlock;
    }

    public String getIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(String is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public String getWb_name() {
        return wb_name;
    }

    public void setWb_name(String wb_name) {
        this.wb_name = wb_name;
    }

    public String getInd_name() {
        return ind_name;
    }

    public void setInd_name(String ind_name) {
        this.ind_name = ind_name;
    }

    public String getC_time() {
        return c_time;
    }

    public void setC_time(String c_time) {
        this.c_time = c_time;
    }

    public String getQ_num() {
        return q_num;
    }

    public void setQ_num(String q_num) {
        this.q_num = q_num;
    }

    public String getResp_time() {
        return resp_time;
    }

    public void setResp_time(String resp_time) {
        this.resp_time = resp_time;
    }

    public String getIs_price() {
        return is_price;
    }

    public void setIs_price(String is_price) {
        this.is_price = is_price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** The planner's share of satisfied answers, or "--" when there is none yet. */
    public String getSatisfaction_num() {
        return satisfaction_num;
    }

    /** The price after discounts, as the server sends it. */
    public String getReal_pay_price() {
        return real_pay_price;
    }

    /** The planner's list price of an answer. */
    public String getAnswer_price() {
        return answer_price;
    }
}
