/*
 * Carries the result of a fund risk check for display: text flags for whether a prompt shows, the
 * test state, a message and the submit permission, fund and user risk text, an expiry boolean, and
 * int switches for the newer risk-test tip. Fields are set and read through plain accessors, and
 * nothing here derives cansub from the risk levels or keeps display and cansub in step.
 */
package com.sina.financefund.model;

import java.io.Serializable;

/**
 * 基金风险测试model
 */
public class RiskModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String display;//1:显示 0:不显示 为1则显示提示，并隐藏提交按钮
    private String riskflag ;//flag ：1：已风险测试 ，0：未测试，2：风险测试没过期
    private String riskmsg;//riskmsg: 风险测试结果描述
    /**
     * The decision is made elsewhere; this field only stores the resulting code as text, so each
     * of the four codes must be matched by String equality.
     */
    private String cansub;//cansub ：3:不显示提交按钮 1：该基金风险等级小于用户的风险等级可以提交 0：该基金风险等级大于用户的风险等级不可以提交,但仍然可以显示提交按钮 2： 未做风险测试，可以提交,需要用户再次确认
    private String  fundriskStr;// 基金风险等级指数
    private String riskbilityStr;//风险测试结果
    /**
     * A primitive boolean, so an unset value reads as false, meaning not expired.
     */
    private boolean riskexpired;//是否过期
    /**
     * The int fields default to 0, which matches the first code listed for each, so an unset
     * object reads as latest test, reminder off, no tip and new tip.
     */
    private int new_risk_status;//0:最新证合险测 ；1:过去风测
    private int is_new;//新风测提醒：0：关闭，1：开启
    private int new_display_flag;//（0：不弹tip，1：弹tip）
    private int tip_type;//(0:new tip;1:old tip)
    private String new_risktip;

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getRiskflag() {
        return riskflag;
    }

    public void setRiskflag(String riskflag) {
        this.riskflag = riskflag;
    }

    public String getRiskmsg() {
        return riskmsg;
    }

    public void setRiskmsg(String riskmsg) {
        this.riskmsg = riskmsg;
    }

    public String getCansub() {
        return cansub;
    }

    public void setCansub(String cansub) {
        this.cansub = cansub;
    }

    public String getFundriskStr() {
        return fundriskStr;
    }

    public void setFundriskStr(String fundriskStr) {
        this.fundriskStr = fundriskStr;
    }

    public String getRiskbilityStr() {
        return riskbilityStr;
    }

    public void setRiskbilityStr(String riskbilityStr) {
        this.riskbilityStr = riskbilityStr;
    }

    public boolean isRiskexpired() {
        return riskexpired;
    }

    public void setRiskexpired(boolean riskexpired) {
        this.riskexpired = riskexpired;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public int getNew_risk_status() {
        return new_risk_status;
    }

    public void setNew_risk_status(int new_risk_status) {
        this.new_risk_status = new_risk_status;
    }

    public int getNew_display_flag() {
        return new_display_flag;
    }

    public void setNew_display_flag(int new_display_flag) {
        this.new_display_flag = new_display_flag;
    }

    public int getTip_type() {
        return tip_type;
    }

    public void setTip_type(int tip_type) {
        this.tip_type = tip_type;
    }

    public String getNew_risktip() {
        return new_risktip;
    }

    public void setNew_risktip(String new_risktip) {
        this.new_risktip = new_risktip;
    }

}
