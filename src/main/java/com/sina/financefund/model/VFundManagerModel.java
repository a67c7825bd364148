/*
 * Groups a fund's descriptive fields with the list of its managers into one serializable bean. All
 * values are Strings except jjjl, and nothing is parsed or checked here.
 */
package com.sina.financefund.model;

import java.io.Serializable;
import java.util.List;

public class VFundManagerModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String jjqc; // 基金全称
    private String jjjc; // 基金简称
    private String symbol;// 基金代码
    private String jjlx; // 基金类型
    private String fxdj; // 风险等级
    private String clrq; // 成立日期
    private String jjgm; // 基金规模
    private String glr;// 基金管理人
    private String tgr;// 托管人
    /**
     * Serialization succeeds only if the runtime list and each FundManagerModel in it are
     * serializable, since the declared List type guarantees neither.
     */
    private List<FundManagerModel> jjjl;// 基金经理详
    

    public String getJjqc() {
        return jjqc;
    }

    public void setJjqc(String jjqc) {
        this.jjqc = jjqc;
    }

    public String getJjjc() {
        return jjjc;
    }

    public void setJjjc(String jjjc) {
        this.jjjc = jjjc;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getJjlx() {
        return jjlx;
    }

    public void setJjlx(String jjlx) {
        this.jjlx = jjlx;
    }

    public String getFxdj() {
        return fxdj;
    }

    public void setFxdj(String fxdj) {
        this.fxdj = fxdj;
    }

    public String getClrq() {
        return clrq;
    }

    public void setClrq(String clrq) {
        this.clrq = clrq;
    }

    public String getJjgm() {
        return jjgm;
    }

    public void setJjgm(String jjgm) {
        this.jjgm = jjgm;
    }

    public String getGlr() {
        return glr;
    }

    public void setGlr(String glr) {
        this.glr = glr;
    }

    public String getTgr() {
        return tgr;
    }

    public void setTgr(String tgr) {
        this.tgr = tgr;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that adds or removes elements
     * changes this model's contents.
     */
    public List<FundManagerModel> getJjjl() {
        return jjjl;
    }

    /**
     * Stores the given reference as is; passing null leaves getJjjl returning null.
     */
    public void setJjjl(List<FundManagerModel> jjjl) {
        this.jjjl = jjjl;
    }

}
