/*
 * Serializable holder for the answer to a recurring-investment query: whether today is a working
 * day and the next debit date, both kept as strings.
 */
package com.sina.financefund.model;

import java.io.Serializable;

/**
 * @desc 查询定投计划最近的扣款日期
 */

public class AutoInvestNextDateModel implements Serializable {

    private String jyrq; //当日是否是工作日：1-是
    private String nextdate; //下个扣款日

    public String getJyrq() {
        return jyrq;
    }

    public void setJyrq(String jyrq) {
        this.jyrq = jyrq;
    }

    public String getNextdate() {
        return nextdate;
    }

    public void setNextdate(String nextdate) {
        this.nextdate = nextdate;
    }
}
