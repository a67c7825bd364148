/*
 * Carries one payday investment arrangement as plain strings: bank and fund account identifiers,
 * applied and confirmed totals, schedule fields and the next deduction date, plus a list of
 * capital models and a risk-match result. Amounts and dates stay as text and nothing here parses
 * or validates them, so callers convert them. Each accessor only reads or replaces its own field.
 */
package com.sina.financecash.model;

import com.sina.financefund.model.CapitcalModel;
import com.sina.financefund.model.RiskModel;

import java.io.Serializable;
import java.util.List;

/**
 * Description： 发薪日
 */
public class VCashSalaryFinancingModel implements Serializable {

    /**
     * Bank name and account of the arrangement, both held as received text.
     */
    private String bankname;
    private String bankacco;
    // 状态描述
    private String state_name;
    // 状态
    private String state;
    /**
     * applysum and applyshare are text, so a value such as "1000.00" keeps its formatting and a
     * caller must parse it before arithmetic.
     */
    private String applysum;
    private String applyshare;
    /**
     * totalcfmmoney and totalcfmsum are likewise kept as text.
     */
    private String totalcfmmoney;
    private String totalcfmsum;
    /**
     * cycleunit is plain text too; nothing here checks it against the date fields.
     */
    private String cycleunit;
    // 描述
    private String description;
    // 基金代码
    private String fundcode;
    // 基金账号
    private String fundacco;
    // 交易账号
    private String tradeacco;
    /**
     * sharetype, businflag, jyrq and jyzq are stored and returned unchanged; this class gives them
     * no meaning.
     */
    private String sharetype;
    private String businflag;
    private String jyrq;
    private String jyzq;
    // 下次扣款日期
    private String nextdate;

    /**
     * xyh is likewise a plain string with a getter and setter.
     */
    private String xyh;

    /**
     * The setter keeps the caller's list object, so later changes to that list show through
     * getCapitalmodelist.
     */
    private List<CapitcalModel> capitalmodelist;
    /**
     * Null until set; RiskModel content is not read here.
     */
    private RiskModel riskmatch;


    /**
     * Accessors below follow no field order; none checks or transforms its value.
     */
    public String getXyh() {
        return xyh;
    }

    public void setXyh(String xyh) {
        this.xyh = xyh;
    }

    public String getBusinflag() {
        return businflag;
    }

    public void setBusinflag(String businflag) {
        this.businflag = businflag;
    }

    public String getJyrq() {
        return jyrq;
    }

    public void setJyrq(String jyrq) {
        this.jyrq = jyrq;
    }

    public String getJyzq() {
        return jyzq;
    }

    public void setJyzq(String jyzq) {
        this.jyzq = jyzq;
    }

    public String getNextdate() {
        return nextdate;
    }

    public void setNextdate(String nextdate) {
        this.nextdate = nextdate;
    }

    public String getFundcode() {
        return fundcode;
    }

    public void setFundcode(String fundcode) {
        this.fundcode = fundcode;
    }

    public String getTotalcfmmoney() {
        return totalcfmmoney;
    }

    public void setTotalcfmmoney(String totalcfmmoney) {
        this.totalcfmmoney = totalcfmmoney;
    }

    public String getTotalcfmsum() {
        return totalcfmsum;
    }

    public void setTotalcfmsum(String totalcfmsum) {
        this.totalcfmsum = totalcfmsum;
    }

    public String getFundacco() {
        return fundacco;
    }

    public void setFundacco(String fundacco) {
        this.fundacco = fundacco;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTradeacco() {
        return tradeacco;
    }

    public void setTradeacco(String tradeacco) {
        this.tradeacco = tradeacco;
    }

    public String getSharetype() {
        return sharetype;
    }

    public void setSharetype(String sharetype) {
        this.sharetype = sharetype;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getApplysum() {
        return applysum;
    }

    public void setApplysum(String applysum) {
        this.applysum = applysum;
    }

    public String getBankacco() {
        return bankacco;
    }

    public void setBankacco(String bankacco) {
        this.bankacco = bankacco;
    }

    public String getApplyshare() {
        return applyshare;
    }

    public void setApplyshare(String applyshare) {
        this.applyshare = applyshare;
    }

    public String getCycleunit() {
        return cycleunit;
    }

    public void setCycleunit(String cycleunit) {
        this.cycleunit = cycleunit;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public List<CapitcalModel> getCapitalmodelist() {
        return capitalmodelist;
    }

    public void setCapitalmodelist(List<CapitcalModel> capitalmodelist) {
        this.capitalmodelist = capitalmodelist;
    }

    public RiskModel getRiskmatch() {
        return riskmatch;
    }

    public void setRiskmatch(RiskModel riskmatch) {
        this.riskmatch = riskmatch;
    }
}
