/*
 * Serializable entry of four strings, money, date, type and state, each read and written through a
 * getter and setter that store the value unchanged.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class MCashIncomeModel implements Serializable {

    /**
     * Money stays text here; parse it before any arithmetic and expect null when it is unset.
     */
    private String money;
    private String date;
    private String type;
    private String state;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
