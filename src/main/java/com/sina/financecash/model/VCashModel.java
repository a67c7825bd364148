/*
 * Bundles one response's sections in a Serializable object: income summary, two income-ratio sets,
 * trade log, income history, buy availability with its message, payday status and saving plan.
 * Each field is reached only through its own getter and setter, which return or store the
 * reference unchanged.
 */
package com.sina.financecash.model;

import com.sina.licaishilibrary.model.MCashModel;

import java.io.Serializable;

/**
 * Java serialization of this object also needs each non-null nested model to be Serializable; the
 * VCashIncomeRatioModel and VCashSalaryModel shown here are.
 */
public class VCashModel implements Serializable{

    private MCashModel income; //收益数据

    /**
     * Two values of the same type, one per prefix, and each stays null when absent.
     */
    private VCashIncomeRatioModel chart_incomeratio;
    private VCashIncomeRatioModel list_incomeratio;

    private VCashTradeLogModel trade_list; //交易记录
    private VCashIncomeModel income_list; //收益历史
    /**
     * Availability is held as text; nothing here turns it into a flag.
     */
    private String can_buy;
    private String buy_message;
    /**
     * Uses the small VCashSalaryModel with only status and tip, not VCashSalaryFinancingModel.
     */
    private VCashSalaryModel cash_valutrade; // 发薪日
    private VCashSavePlanModel dream;//存钱计划数据

    public MCashModel getIncome() {
        return income;
    }

    public void setIncome(MCashModel income) {
        this.income = income;
    }

    public VCashIncomeRatioModel getChart_incomeratio() {
        return chart_incomeratio;
    }

    public void setChart_incomeratio(VCashIncomeRatioModel chart_incomeratio) {
        this.chart_incomeratio = chart_incomeratio;
    }

    public VCashIncomeRatioModel getList_incomeratio() {
        return list_incomeratio;
    }

    public void setList_incomeratio(VCashIncomeRatioModel list_incomeratio) {
        this.list_incomeratio = list_incomeratio;
    }

    public VCashTradeLogModel getTrade_list() {
        return trade_list;
    }

    public void setTrade_list(VCashTradeLogModel trade_list) {
        this.trade_list = trade_list;
    }

    public VCashIncomeModel getIncome_list() {
        return income_list;
    }

    public void setIncome_list(VCashIncomeModel income_list) {
        this.income_list = income_list;
    }


    public String getCan_buy() {
        return can_buy;
    }

    public void setCan_buy(String can_buy) {
        this.can_buy = can_buy;
    }

    public String getBuy_message() {
        return buy_message;
    }

    public void setBuy_message(String buy_message) {
        this.buy_message = buy_message;
    }

    public VCashSalaryModel getCash_valutrade() {
        return cash_valutrade;
    }

    public void setCash_valutrade(VCashSalaryModel cash_valutrade) {
        this.cash_valutrade = cash_valutrade;
    }

    public VCashSavePlanModel getDream() {
        return dream;
    }

    public void setDream(VCashSavePlanModel dream) {
        this.dream = dream;
    }
}
