/*
 * Serializable snapshot of the user's holdings: the user name, account totals and income figures
 * as text, a have_valuagr text flag, and the list of held funds.
 */
package com.sina.financefund.model;

import java.io.Serializable;
import java.util.List;

/**
 * The user's fund holdings: the funds and the account totals.
 */
public class VFundModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String username;
    /**
     * totalmoney, income and lastday_income are text, so any sum or comparison must parse them and
     * handle null or non-numeric values.
     */
    private String totalmoney;
    private String income;
    private String lastday_income;
    private String income_date;
    /**
     * have_valuagr is a string rather than a boolean, so callers compare its text themselves.
     */
    private String have_valuagr;
    /**
     * data stays null until set, so an account with no list given must be told apart from an empty
     * list.
     */
    private List<FundModel> data;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTotalmoney() {
        return totalmoney;
    }

    public void setTotalmoney(String totalmoney) {
        this.totalmoney = totalmoney;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getLastday_income() {
        return lastday_income;
    }

    public void setLastday_income(String lastday_income) {
        this.lastday_income = lastday_income;
    }

    public String getIncome_date() {
        return income_date;
    }

    public void setIncome_date(String income_date) {
        this.income_date = income_date;
    }

    public String getHave_valuagr() {
        return have_valuagr;
    }

    public void setHave_valuagr(String have_valuagr) {
        this.have_valuagr = have_valuagr;
    }

    public List<FundModel> getData() {
        return data;
    }

    public void setData(List<FundModel> data) {
        this.data = data;
    }
}
