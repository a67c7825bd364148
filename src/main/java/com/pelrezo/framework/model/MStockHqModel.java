/*
 * Holds one stock quote as a plain serializable bean. Each field has a getter and a setter that
 * store or return it unchanged, with no parsing, checking or copying.
 */
package com.pelrezo.framework.model;

import java.io.Serializable;
import java.util.List;

/**
 * A stock's quote: name and codes, price, change, trading state, and the five buy and sell levels.
 */
public class MStockHqModel implements Serializable {
    /**
     * The only public field, so it can be read or written directly as well as through its
     * accessors.
     */
    public String symbol;
    private String name;
    private String nameAbbr;
    private String code;
    private String type;
    private String title;
    /**
     * Prices and rates are kept as the strings that were set, so formatting and any numeric use
     * are left to callers.
     */
    private String cur_price;
    private String drift_price;
    private String drift_rate;
    /**
     * The one numeric field; it is 0 until set.
     */
    private int state_type;
    private String state_code;
    private String yesterdayClosingPrice;
    /**
     * Serializing the quote serializes this list with it, so its elements must be Serializable
     * too.
     */
    private List<MTradeBuySellModel> tradeBuySellList;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameAbbr() {
        return nameAbbr;
    }

    public void setNameAbbr(String nameAbbr) {
        this.nameAbbr = nameAbbr;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCur_price() {
        return cur_price;
    }

    public void setCur_price(String cur_price) {
        this.cur_price = cur_price;
    }

    public String getDrift_price() {
        return drift_price;
    }

    public void setDrift_price(String drift_price) {
        this.drift_price = drift_price;
    }

    public String getDrift_rate() {
        return drift_rate;
    }

    public void setDrift_rate(String drift_rate) {
        this.drift_rate = drift_rate;
    }

    public int getState_type() {
        return state_type;
    }

    public void setState_type(int state_type) {
        this.state_type = state_type;
    }

    public String getState_code() {
        return state_code;
    }

    public void setState_code(String state_code) {
        this.state_code = state_code;
    }

    public String getYesterdayClosingPrice() {
        return yesterdayClosingPrice;
    }

    public void setYesterdayClosingPrice(String yesterdayClosingPrice) {
        this.yesterdayClosingPrice = yesterdayClosingPrice;
    }

    public List<MTradeBuySellModel> getTradeBuySellList() {
        // The stored list itself is returned, so changes made through it change this quote.
        return tradeBuySellList;
    }

    public void setTradeBuySellList(List<MTradeBuySellModel> tradeBuySellList) {
        // The list is kept by reference, not copied, so later changes by the caller show through.
        this.tradeBuySellList = tradeBuySellList;
    }
}
