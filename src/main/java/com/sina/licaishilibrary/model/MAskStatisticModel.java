/*
 * Serializable holder of three string values, q_num, resp_time_num and satisfaction_num, each with
 * an unchecked getter and setter and each null until set.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class MAskStatisticModel implements Serializable {

    /**
     * Kept as strings, so any numeric use needs a parse that tolerates null.
     */
    private String q_num;
    private String resp_time_num;
    private String satisfaction_num;

    public String getQ_num() {
        return q_num;
    }

    public void setQ_num(String q_num) {
        this.q_num = q_num;
    }

    public String getResp_time_num() {
        return resp_time_num;
    }

    public void setResp_time_num(String resp_time_num) {
        this.resp_time_num = resp_time_num;
    }

    public String getSatisfaction_num() {
        return satisfaction_num;
    }

    public void setSatisfaction_num(String satisfaction_num) {
        this.satisfaction_num = satisfaction_num;
    }
}
