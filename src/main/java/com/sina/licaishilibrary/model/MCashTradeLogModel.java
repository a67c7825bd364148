/*
 * Serializable trade log entry of six strings: type, source and target fund names, date, money and
 * state, each with a getter and setter that keep the value as given.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class MCashTradeLogModel implements Serializable {

    private String type;
    private String fundname;
    /**
     * Kept apart from fundname, so an entry can carry a source fund name with or without a target
     * fund name.
     */
    private String targetfundname;
    private String date;
    private String money;
    private String state;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFundname() {
        return fundname;
    }

    public void setFundname(String fundname) {
        this.fundname = fundname;
    }

    public String getTargetfundname() {
        return targetfundname;
    }

    public void setTargetfundname(String targetfundname) {
        this.targetfundname = targetfundname;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
