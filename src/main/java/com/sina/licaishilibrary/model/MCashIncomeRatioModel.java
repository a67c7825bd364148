/*
 * Serializable data point of four strings: a ratio and an hf_ ratio alongside two dates, date and
 * date2, all stored and returned unchanged by plain accessors.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class MCashIncomeRatioModel implements Serializable {

    private String incomeratio;
    private String date;
    /**
     * Kept apart from date; nothing here relates the two, and either can be null on its own.
     */
    private String date2;
    private String hf_incomeratio;

    public String getIncomeratio() {
        return incomeratio;
    }

    public void setIncomeratio(String incomeratio) {
        this.incomeratio = incomeratio;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate2() {
        return date2;
    }

    public void setDate2(String date2) {
        this.date2 = date2;
    }

    public String getHf_incomeratio() {
        return hf_incomeratio;
    }

    public void setHf_incomeratio(String hf_incomeratio) {
        this.hf_incomeratio = hf_incomeratio;
    }
}
