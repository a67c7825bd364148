/*
 * Holds available-fund figures as plain strings behind getters and setters, with no parsing,
 * validation or arithmetic; callers convert any numbers themselves.
 */
package com.sina.ggt.trade.model;

public class AvailFund {
    /**
     * Even quantities such as this one are strings, so an empty or non-numeric value is stored
     * unchanged.
     */
    private String avail_sell_qty;
    private String total_avail_cash;
    private String avail_pp;
    private String avail_cash_usd;
    /**
     * Stored as text; nothing in this class applies it to the other fields.
     */
    private String usd_hkd_rate;
    private String avail_cash_hkd;

    /**
     * Every field stays null until its setter runs.
     */
    public AvailFund() {
    }

    public String getAvail_sell_qty() {
        return avail_sell_qty;
    }

    public void setAvail_sell_qty(String avail_sell_qty) {
        this.avail_sell_qty = avail_sell_qty;
    }

    public String getTotal_avail_cash() {
        return total_avail_cash;
    }

    public void setTotal_avail_cash(String total_avail_cash) {
        this.total_avail_cash = total_avail_cash;
    }

    public String getAvail_pp() {
        return avail_pp;
    }

    public void setAvail_pp(String avail_pp) {
        this.avail_pp = avail_pp;
    }

    public String getUsd_hkd_rate() {
        return usd_hkd_rate;
    }

    public void setUsd_hkd_rate(String usd_hkd_rate) {
        this.usd_hkd_rate = usd_hkd_rate;
    }

    public String getAvail_cash_usd() {
        return avail_cash_usd;
    }

    public void setAvail_cash_usd(String avail_cash_usd) {
        this.avail_cash_usd = avail_cash_usd;
    }

    public String getAvail_cash_hkd() {
        return avail_cash_hkd;
    }

    public void setAvail_cash_hkd(String avail_cash_hkd) {
        this.avail_cash_hkd = avail_cash_hkd;
    }
}
