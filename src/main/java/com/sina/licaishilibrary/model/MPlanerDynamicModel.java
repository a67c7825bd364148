/*
 * Holds one dynamic entry: a stock symbol and name, an unlock flag, an id, partner and risk text,
 * a type, a time, and two weights. Each field has a plain getter and setter with no checks. A new
 * instance has null strings, 0 for unlock and 0.0f for both weights.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class MPlanerDynamicModel implements Serializable {

    private String symbol;
    /**
     * An int flag that defaults to 0, so an instance where it was never set reads the same as one
     * set to 0.
     */
    private int unlock;
    /**
     * partner_info and risk_info are plain strings here, while MPlanerModel and MUserModel hold
     * fields of the same names as MPartnerInfoModel and RiskAssessResultModel objects, so moving
     * data between them needs conversion.
     */
    private String partner_info;
    private String id;
    private String risk_info;
    private String type;
    private String stock_name;
    /**
     * c_time is held as text, and this class never parses or checks its format.
     */
    private String c_time;
    /**
     * The weights are floats defaulting to 0.0f, so an unset weight can't be told apart from a
     * real weight of zero.
     */
    private float wgt_before;
    private float wgt_after;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public int getUnlock() {
        return unlock;
    }

    public void setUnlock(int unlock) {
        this.unlock = unlock;
    }

    public String getPartner_info() {
        return partner_info;
    }

    public void setPartner_info(String partner_info) {
        this.partner_info = partner_info;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRisk_info() {
        return risk_info;
    }

    public void setRisk_info(String risk_info) {
        this.risk_info = risk_info;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStock_name() {
        return stock_name;
    }

    public void setStock_name(String stock_name) {
        this.stock_name = stock_name;
    }

    public String getC_time() {
        return c_time;
    }

    public void setC_time(String c_time) {
        this.c_time = c_time;
    }

    public float getWgt_before() {
        return wgt_before;
    }

    public void setWgt_before(float wgt_before) {
        this.wgt_before = wgt_before;
    }

    public float getWgt_after() {
        return wgt_after;
    }

    public void setWgt_after(float wgt_after) {
        this.wgt_after = wgt_after;
    }
}
