/*
 * Holds one fund trade confirmation record: the fund, the request (apply serial, original serial,
 * applied sum, share type), the confirmation outcome (flag, its text form, date, confirmed shares
 * and sum), the bank and trade accounts involved, and the net value and fee. All twenty fields are
 * Strings with plain getters and setters and no derived values, so confirmflag and confirmflagStr
 * are set independently and nothing keeps them in step.
 */
package com.sina.financefund.model;

import java.io.Serializable;

public class HugeSumModel implements Serializable{
    /**
     * Set separately from confirmflag; a caller that changes one must also set the other, because
     * neither setter touches the other field.
     */
    private String confirmflagStr;   //确认状态 确认失败，部分确认，全部确认
    private String fundcode;         //基金代码
    private String fundname;         //基金名称
    private String callingcode;      //基金交易详细业务码
    private String confirmdate;      //确认日期
    private String confirmflag;      //确认标志
    /**
     * applysum, tradeconfirmsum and poundage are amounts held as text, so parse them, for example
     * with BigDecimal, before any arithmetic; joining "100" and "2" as Strings gives "1002" rather
     * than 102.
     */
    private String applysum;         //申请金额
    private String sharetype;        //基金份额类别
    private String bankacco;         //银行账户
    private String bankname;         //银行名称
    private String occurbankacco;    //客户账户
    private String applyserial;      //申请编号
    /**
     * The zero case is a String, so test it with "0".equals(value), which also returns false on
     * null, whereas Integer.parseInt throws on null.
     */
    private String originalapplyserial;   //原申请编号 为0表示原申请无效
    private String tradeacco;        //交易账号
    private String tradeconfirmshare;   // 交易确认份额
    private String tradeconfirmsum;     // 交易确认金额
    /**
     * Stored as text, not as a boolean, so a check must compare String values rather than test for
     * truth.
     */
    private String requestbalance;      //是否余额
    private String requestshares;       //是否分额
    private String netvalue;            //基金净值
    private String poundage;            //手续费

    /**
     * Getters and setters appear in a different order from the fields, but each one pairs with the
     * field of the same name and does nothing else.
     */
    public String getNetvalue() {
        return netvalue;
    }

    public void setNetvalue(String netvalue) {
        this.netvalue = netvalue;
    }

    public String getPoundage() {
        return poundage;
    }

    public void setPoundage(String poundage) {
        this.poundage = poundage;
    }

    public String getConfirmflagStr() {
        return confirmflagStr;
    }

    public void setConfirmflagStr(String confirmflagStr) {
        this.confirmflagStr = confirmflagStr;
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

    public String getCallingcode() {
        return callingcode;
    }

    public void setCallingcode(String callingcode) {
        this.callingcode = callingcode;
    }

    public String getConfirmdate() {
        return confirmdate;
    }

    public void setConfirmdate(String confirmdate) {
        this.confirmdate = confirmdate;
    }

    public String getConfirmflag() {
        return confirmflag;
    }

    public void setConfirmflag(String confirmflag) {
        this.confirmflag = confirmflag;
    }

    public String getApplysum() {
        return applysum;
    }

    public void setApplysum(String applysum) {
        this.applysum = applysum;
    }

    public String getSharetype() {
        return sharetype;
    }

    public void setSharetype(String sharetype) {
        this.sharetype = sharetype;
    }

    public String getBankacco() {
        return bankacco;
    }

    public void setBankacco(String bankacco) {
        this.bankacco = bankacco;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getOccurbankacco() {
        return occurbankacco;
    }

    public void setOccurbankacco(String occurbankacco) {
        this.occurbankacco = occurbankacco;
    }

    public String getApplyserial() {
        return applyserial;
    }

    public void setApplyserial(String applyserial) {
        this.applyserial = applyserial;
    }

    public String getOriginalapplyserial() {
        return originalapplyserial;
    }

    public void setOriginalapplyserial(String originalapplyserial) {
        this.originalapplyserial = originalapplyserial;
    }

    public String getTradeacco() {
        return tradeacco;
    }

    public void setTradeacco(String tradeacco) {
        this.tradeacco = tradeacco;
    }

    public String getTradeconfirmshare() {
        return tradeconfirmshare;
    }

    public void setTradeconfirmshare(String tradeconfirmshare) {
        this.tradeconfirmshare = tradeconfirmshare;
    }

    public String getTradeconfirmsum() {
        return tradeconfirmsum;
    }

    public void setTradeconfirmsum(String tradeconfirmsum) {
        this.tradeconfirmsum = tradeconfirmsum;
    }

    public String getRequestbalance() {
        return requestbalance;
    }

    public void setRequestbalance(String requestbalance) {
        this.requestbalance = requestbalance;
    }

    public String getRequestshares() {
        return requestshares;
    }

    public void setRequestshares(String requestshares) {
        this.requestshares = requestshares;
    }
}
