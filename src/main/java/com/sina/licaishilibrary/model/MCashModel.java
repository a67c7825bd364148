/*
 * Serializable snapshot of seven strings: an update flag and update time, a cash amount, use and
 * freeze shares, last-day income and total income. Every accessor stores or returns its field as
 * given, so all numeric and date handling falls to callers.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class MCashModel implements Serializable {

    /**
     * A string flag, so callers compare text rather than a boolean; null means it was never set.
     */
    private String cash_update_flag;
    private String update_time;
    private String cash_use_share;
    private String cash;
    /**
     * Income values stay strings like every other field here and keep whatever format they were
     * given.
     */
    private String cash_lastday_income;
    private String cash_income;
    private String cash_freeze_share;

    public String getCash_update_flag() {
        return cash_update_flag;
    }

    public void setCash_update_flag(String cash_update_flag) {
        this.cash_update_flag = cash_update_flag;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getCash_use_share() {
        return cash_use_share;
    }

    public void setCash_use_share(String cash_use_share) {
        this.cash_use_share = cash_use_share;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getCash_lastday_income() {
        return cash_lastday_income;
    }

    public void setCash_lastday_income(String cash_lastday_income) {
        this.cash_lastday_income = cash_lastday_income;
    }

    public String getCash_income() {
        return cash_income;
    }

    public void setCash_income(String cash_income) {
        this.cash_income = cash_income;
    }

    public String getCash_freeze_share() {
        return cash_freeze_share;
    }

    public void setCash_freeze_share(String cash_freeze_share) {
        this.cash_freeze_share = cash_freeze_share;
    }
}
