/*
 * Serializable record of one automatic investment deduction. It carries the confirmation date, the
 * trade code and type, card details, amounts, net value, fees, shares, result flags and a failure
 * reason. Every value is a string except showflag, which is a long, so callers parse numbers and
 * dates themselves. No serialVersionUID is declared, so the runtime derives one from the class
 * shape; adding or changing fields stops earlier serialized copies from loading.
 */
package com.sina.financefund.model;

import java.io.Serializable;

public class FundAutoInvestLogModel implements Serializable {
    /**
     * Dates are kept as received text, and no format is enforced or checked by this class.
     */
    private String confirmdate;//确认日期
    private String callingcode;//交易代码
    private String transtype;//交易类型
    private String bankname;//银行名字
    private String account;//银行卡所在卡号
    private String cardtype;//银行卡类型
    private String useablesum;//可用
    /**
     * The net value, fees, shares and sums are all text, so any arithmetic between them first
     * needs parsing, and null must be handled for fields the response left out.
     */
    private String netvalue;//净值
    private String fees;//手续费
    private String tradeconfirmshare;
    private String shares;//份额
    private String tradeconfirmsum;//总金额
    private String money;//金额
    private String applyserial;//申请单号
    private String confirmresult;
    private String confirmflag;
    /**
     * As a primitive long, this defaults to 0 rather than null when never set, so a missing value
     * cannot be told apart from an explicit 0.
     */
    private long showflag;
    private String errorinfo;//失败原因

    public String getConfirmdate() {
        return confirmdate;
    }

    public void setConfirmdate(String confirmdate) {
        this.confirmdate = confirmdate;
    }

    public String getCallingcode() {
        return callingcode;
    }

    public void setCallingcode(String callingcode) {
        this.callingcode = callingcode;
    }

    public String getTranstype() {
        return transtype;
    }

    public void setTranstype(String transtype) {
        this.transtype = transtype;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCardtype() {
        return cardtype;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }

    public String getUseablesum() {
        return useablesum;
    }

    public void setUseablesum(String useablesum) {
        this.useablesum = useablesum;
    }

    public String getNetvalue() {
        return netvalue;
    }

    public void setNetvalue(String netvalue) {
        this.netvalue = netvalue;
    }

    public String getFees() {
        return fees;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }

    public String getTradeconfirmshare() {
        return tradeconfirmshare;
    }

    public void setTradeconfirmshare(String tradeconfirmshare) {
        this.tradeconfirmshare = tradeconfirmshare;
    }

    public String getShares() {
        return shares;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public String getTradeconfirmsum() {
        return tradeconfirmsum;
    }

    public void setTradeconfirmsum(String tradeconfirmsum) {
        this.tradeconfirmsum = tradeconfirmsum;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getApplyserial() {
        return applyserial;
    }

    public void setApplyserial(String applyserial) {
        this.applyserial = applyserial;
    }

    public String getConfirmresult() {
        return confirmresult;
    }

    public void setConfirmresult(String confirmresult) {
        this.confirmresult = confirmresult;
    }

    public String getConfirmflag() {
        return confirmflag;
    }

    public void setConfirmflag(String confirmflag) {
        this.confirmflag = confirmflag;
    }

    /**
     * This returns 0 when the flag was never set, unlike the string getters, which return null in
     * that case.
     */
    public long getShowflag() {
        return showflag;
    }

    public void setShowflag(long showflag) {
        this.showflag = showflag;
    }

    /**
     * This returns null unless a failure reason was stored, so display code should check it before
     * showing it.
     */
    public String getErrorinfo() {
        return errorinfo;
    }

    public void setErrorinfo(String errorinfo) {
        this.errorinfo = errorinfo;
    }
}
