/*
 * Summary counts of evaluations, reached through EvaluateDataModel's total_data. Only all_total is
 * an int count; the good, medium and bad totals are strings, kept as given and neither summed nor
 * parsed here. The ints is_comment and is_buy and the float good_rate read 0 until set.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class EvaluateDetailModel implements Serializable {

    private int all_total;
    /**
     * A float that the model neither computes from the totals nor checks for range.
     */
    private float good_rate;
    private int is_comment;
    private int is_buy;
    private String good_total;
    private String medium_total;
    private String bad_total;

    public int getAll_total() {
        return all_total;
    }

    public void setAll_total(int all_total) {
        this.all_total = all_total;
    }

    public float getGood_rate() {
        return good_rate;
    }

    public void setGood_rate(float good_rate) {
        this.good_rate = good_rate;
    }

    public int getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(int is_comment) {
        this.is_comment = is_comment;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public String getGood_total() {
        return good_total;
    }

    public void setGood_total(String good_total) {
        this.good_total = good_total;
    }

    public String getMedium_total() {
        return medium_total;
    }

    public void setMedium_total(String medium_total) {
        this.medium_total = medium_total;
    }

    public String getBad_total() {
        return bad_total;
    }

    public void setBad_total(String bad_total) {
        this.bad_total = bad_total;
    }
}
