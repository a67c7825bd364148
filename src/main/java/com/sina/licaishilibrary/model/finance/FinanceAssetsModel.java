/*
 * Carries an asset summary: saving, fund, fix_total and yesterday as floats, plus total,
 * income_date and img as strings. The fields are public and also have getter and setter pairs, so
 * direct writes and the setters change the same state.
 */
package com.sina.licaishilibrary.model.finance;

import java.io.Serializable;

public class FinanceAssetsModel implements Serializable{
    /**
     * The amounts are float and carry binary rounding error. total is a separate String and is
     * never computed from these parts.
     */
    public float saving;
    public String total;
    public float yesterday;//昨日收益
    public float fund;//基金总金额
    public float fix_total;//定投总金额
    public String income_date;
    public String img;


    /**
     * Each getter returns the public field as stored, so a value written directly to the field is
     * visible here too.
     */
    public float getSaving() {
        return saving;
    }

    public void setSaving(float saving) {
        this.saving = saving;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public float getYesterday() {
        return yesterday;
    }

    public void setYesterday(float yesterday) {
        this.yesterday = yesterday;
    }

    public float getFund() {
        return fund;
    }

    public void setFund(float fund) {
        this.fund = fund;
    }

    public float getFix_total() {
        return fix_total;
    }

    public void setFix_total(float fix_total) {
        this.fix_total = fix_total;
    }

    public String getIncome_date() {
        return income_date;
    }

    public void setIncome_date(String income_date) {
        this.income_date = income_date;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
