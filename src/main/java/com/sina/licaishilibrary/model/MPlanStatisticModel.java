/*
 * Holds four plan statistics, all kept as String, so any arithmetic on them needs the caller to
 * parse them first. Each field has a plain getter and setter, and a new instance has all four
 * null.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class MPlanStatisticModel implements Serializable {

    /**
     * MUserExtModel has a String field of the same name, so values can move between the two
     * without conversion.
     */
    private String pln_max_ror;
    private String pln_success_rate;
    private String success_num;
    private String closed_num;

    public String getPln_max_ror() {
        return pln_max_ror;
    }

    public void setPln_max_ror(String pln_max_ror) {
        this.pln_max_ror = pln_max_ror;
    }

    public String getPln_success_rate() {
        return pln_success_rate;
    }

    public void setPln_success_rate(String pln_success_rate) {
        this.pln_success_rate = pln_success_rate;
    }

    public String getSuccess_num() {
        return success_num;
    }

    public void setSuccess_num(String success_num) {
        this.success_num = success_num;
    }

    public String getClosed_num() {
        return closed_num;
    }

    public void setClosed_num(String closed_num) {
        this.closed_num = closed_num;
    }
}
