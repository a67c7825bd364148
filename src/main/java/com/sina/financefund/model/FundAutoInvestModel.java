/*
 * Serializable record of one auto-invest plan, held mostly as text fields plus one nested
 * RiskModel under riskmatch. The class only stores values: it does no parsing, checking or
 * derivation, so any meaning or format is up to the code that fills and reads it.
 */
package com.sina.financefund.model;

import java.io.Serializable;

/**
 * One auto-invest (fixed investment) plan of the user.
 */
public class FundAutoInvestModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * xyh and the fund fields that follow are plain strings, so an unset one reads null rather
     * than empty.
     */
    private String xyh;
    private String fundcode;
    private String fundname;
    private String fundtype_str;
    private String sharetype;
    /**
     * applysum is text, like totalcfmmoney, totalsucctime and income below. Any arithmetic must
     * parse it first and handle null or non-numeric values.
     */
    private String applysum;
    private String cycleunit;
    private String jyzq;
    /**
     * jyrq, nextdate and zzrq are plain strings, and no format is checked when they are set.
     */
    private String jyrq;
    private String nextdate;
    private String zzrq;
    /**
     * state and desc are free text, so nothing limits state to a known set of values here.
     */
    private String state;
    private String desc;
    /**
     * tradeacco, bankacco and fixbankacco are separate strings, and nothing here keeps them equal
     * or consistent with each other.
     */
    private String tradeacco;
    private String bankacco;
    private String fixbankacco;
    private String bankname;
    private String cardtype;
    /**
     * riskmatch is the only nested object. It stays null when the source had none, so reading
     * through it needs a null check.
     */
    private RiskModel riskmatch;
    private String totalcfmmoney;
    private String totalsucctime;
    /**
     * income is text like the other amounts, so a sign or decimal point is kept exactly as
     * received.
     */
    private String income;
    /**
     * creattime is a plain string, and no format is checked.
     */
    private String creattime;

    public String getXyh() {
        return xyh;
    }

    public void setXyh(String xyh) {
        this.xyh = xyh;
    }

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

    public String getFundtype_str() {
        return fundtype_str;
    }

    public void setFundtype_str(String fundtype_str) {
        this.fundtype_str = fundtype_str;
    }

    public String getSharetype() {
        return sharetype;
    }

    public void setSharetype(String sharetype) {
        this.sharetype = sharetype;
    }

    public String getApplysum() {
        return applysum;
    }

    public void setApplysum(String applysum) {
        this.applysum = applysum;
    }

    public String getCycleunit() {
        return cycleunit;
    }

    public void setCycleunit(String cycleunit) {
        this.cycleunit = cycleunit;
    }

    public String getJyzq() {
        return jyzq;
    }

    public void setJyzq(String jyzq) {
        this.jyzq = jyzq;
    }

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

    public String getZzrq() {
        return zzrq;
    }

    public void setZzrq(String zzrq) {
        this.zzrq = zzrq;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTradeacco() {
        return tradeacco;
    }

    public void setTradeacco(String tradeacco) {
        this.tradeacco = tradeacco;
    }

    public String getBankacco() {
        return bankacco;
    }

    public void setBankacco(String bankacco) {
        this.bankacco = bankacco;
    }

    public String getFixbankacco() {
        return fixbankacco;
    }

    public void setFixbankacco(String fixbankacco) {
        this.fixbankacco = fixbankacco;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getCardtype() {
        return cardtype;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }

    public RiskModel getRiskmatch() {
        return riskmatch;
    }

    public void setRiskmatch(RiskModel riskmatch) {
        this.riskmatch = riskmatch;
    }

    public String getTotalcfmmoney() {
        return totalcfmmoney;
    }

    public void setTotalcfmmoney(String totalcfmmoney) {
        this.totalcfmmoney = totalcfmmoney;
    }

    public String getTotalsucctime() {
        return totalsucctime;
    }

    public void setTotalsucctime(String totalsucctime) {
        this.totalsucctime = totalsucctime;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getCreattime() {
        return creattime;
    }

    public void setCreattime(String creattime) {
        this.creattime = creattime;
    }
}
