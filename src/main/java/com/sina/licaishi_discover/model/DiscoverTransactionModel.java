/*
 * Describes one trade record of a plan. It pairs trade figures (deal price and amount, profit,
 * weights before and after, holding cost, cost, time) with nested DiscoverPlanInfoModel and
 * MUserModel objects. SerializedName maps snake_case JSON keys such as deal_price and c_time to
 * camelCase fields, and fields without the annotation use their own names as keys. All amounts
 * stay strings, so formatting and parsing fall to the reader.
 */
package com.sina.licaishi_discover.model;

import com.google.gson.annotations.SerializedName;
import com.sina.licaishilibrary.model.MUserModel;

import java.io.Serializable;

public class DiscoverTransactionModel extends DiscoverBaseModel implements Serializable {
    private String id;
    @SerializedName("pln_id")
    private String planId;
    private String symbol;
    private String type;
    private String tran_id;
    @SerializedName("deal_price")
    private String dealPrice;
    @SerializedName("deal_amount")
    private String dealAmount;
    /**
     * single_profit and is_paid are public and have no getters, so callers read them directly.
     * Left unset, is_paid is 0, as for any int field.
     */
    public String single_profit;
    private String profit;
    @SerializedName("wgt_before")
    private String weightBefore;
    @SerializedName("wgt_after")
    private String weightAfter;
    @SerializedName("hold_avg_cost")
    private String holdCost;
    private String reason;
    @SerializedName("transaction_cost")
    private String tradeCost;
    @SerializedName("c_time")
    private String createTime;
    @SerializedName("stock_name")
    private String stockName;
    //解锁
    private String unlock;
    public int is_paid;
    public String getId() {
        return id;
    }

    public String getPlanId() {
        return planId;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getType() {
        return type;
    }

    public String getTran_id() {
        return tran_id;
    }

    public String getDealPrice() {
        return dealPrice;
    }

    public String getDealAmount() {
        return dealAmount;
    }

    public String getProfit() {
        return profit;
    }

    public String getWeightBefore() {
        return weightBefore;
    }

    public String getWeightAfter() {
        return weightAfter;
    }

    public String getHoldCost() {
        return holdCost;
    }

    public String getReason() {
        return reason;
    }

    public String getTradeCost() {
        return tradeCost;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStockName() {
        return stockName;
    }

    public String getUnlock() {
        return unlock;
    }

    public DiscoverPlanInfoModel getPlanInfo() {
        return planInfo;
    }

    public MUserModel getPlannerInfo() {
        return plannerInfo;
    }

    /**
     * Gson leaves planInfo and plannerInfo null when pln_info or planner_info is absent, so
     * getPlanInfo and getPlannerInfo can return null.
     */
    @SerializedName("pln_info")
    private DiscoverPlanInfoModel planInfo;
    @SerializedName("planner_info")
    private MUserModel plannerInfo;
}
