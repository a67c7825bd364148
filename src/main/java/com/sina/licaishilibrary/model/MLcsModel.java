/*
 * Serializable profile row with a string id, name, summary, image and company, a float rate and
 * three int counters, each reached through a getter and setter that store the value unchanged.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class MLcsModel implements Serializable {

    private String s_uid;
    private String name;
    private String summary;
    private String image;
    private String company_name;
    /**
     * A float, so sums or products built from it can drift slightly; round before display.
     */
    private float pln_year_rate;
    /**
     * These three ints default to 0, so an unset count cannot be told apart from a real 0.
     */
    private int total_v_num;
    private int q_num;
    private int card_page;

    public String getS_uid() {
        return s_uid;
    }

    public void setS_uid(String s_uid) {
        this.s_uid = s_uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public float getPln_year_rate() {
        return pln_year_rate;
    }

    public void setPln_year_rate(float pln_year_rate) {
        this.pln_year_rate = pln_year_rate;
    }

    public int getTotal_v_num() {
        return total_v_num;
    }

    public void setTotal_v_num(int total_v_num) {
        this.total_v_num = total_v_num;
    }

    public int getQ_num() {
        return q_num;
    }

    public void setQ_num(int q_num) {
        this.q_num = q_num;
    }

    public int getCard_page() {
        return card_page;
    }

    public void setCard_page(int card_page) {
        this.card_page = card_page;
    }
}
