/*
 * Serializable record of one held fund offered for a dividend method change. It keeps fund
 * identity text (code, name, type, share type, trade account) and the method both as a value and
 * as display text.
 */
package com.sina.financefund.model;

import java.io.Serializable;

/**
 * A held fund whose dividend method can be changed.
 */
public class FundBonusModifyModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fundcode;
    private String fundname;
    private String fundtype;
    private String sharetype;
    private String tradeacco;
    /**
     * melonmethod and melonmethod_str are set separately. Nothing keeps the display text matching
     * the value, so whoever fills one must fill the other.
     */
    private String melonmethod;
    private String melonmethod_str;
    /**
     * currbonustype_str is another display string, and it is not derived from melonmethod here.
     */
    private String currbonustype_str;

    public String getFundcode() {
        return fundcode;
    }

    public void setFundcode(String fundcode) {
        this.fundcode = fundcode;
    }

    public String getFundname() {
        return fundname;
    }

    public void setFundname(String fundname) {
        this.fundname = fundname;
    }

    public String getFundtype() {
        return fundtype;
    }

    public void setFundtype(String fundtype) {
        this.fundtype = fundtype;
    }

    public String getSharetype() {
        return sharetype;
    }

    public void setSharetype(String sharetype) {
        this.sharetype = sharetype;
    }

    public String getTradeacco() {
        return tradeacco;
    }

    public void setTradeacco(String tradeacco) {
        this.tradeacco = tradeacco;
    }

    public String getMelonmethod() {
        return melonmethod;
    }

    public void setMelonmethod(String melonmethod) {
        this.melonmethod = melonmethod;
    }

    public String getMelonmethod_str() {
        return melonmethod_str;
    }

    public void setMelonmethod_str(String melonmethod_str) {
        this.melonmethod_str = melonmethod_str;
    }

    public String getCurrbonustype_str() {
        return currbonustype_str;
    }

    public void setCurrbonustype_str(String currbonustype_str) {
        this.currbonustype_str = currbonustype_str;
    }
}
