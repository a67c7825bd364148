/*
 * Serializable bean of four string fields with plain getters and setters; no field is parsed or
 * checked, so each stays null until it is set.
 */
package com.sina.portfolio.model;

import java.io.Serializable;

/**
 * One portfolio in the user's list.
 */
public class VUserPortfolioBaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    /**
     * Held as a string; nothing here parses it as a number, so callers must convert it themselves.
     */
    private String income;
    /**
     * Also a plain string, with no date parsing or format check in this class.
     */
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
