/*
 * A Serializable holder of a closed trade's card fields, with pageName inherited from
 * ShareTurnNewPageModel. No serialVersionUID is declared, so the default one follows the class's
 * shape and changes when fields change.
 */
package com.sina.licaishi.lcs_share.model;

import java.io.Serializable;

/** The card of a closed mock trade: the stock, its buy and sell price and the money made. */
public class LcsFadeTradeMoneyModel extends ShareTurnNewPageModel implements Serializable {

    private String matchTitle;
    /**
     * The stock's name and code are kept separately and are not checked against each other.
     */
    private String stockName;
    private String stockCode;
    /**
     * Prices and the amount earned are text. Nothing here parses, checks or formats them, so they
     * appear exactly as the setter received them.
     */
    private String costPrice;
    private String sellPrice;
    private String earnMoney;
    private String userName;
    /**
     * Named userIcon here, while the medal model names the same kind of field userIconUrl.
     */
    private String userIcon;
    /**
     * An int that is 0 until set; no value is checked here.
     */
    private int targetApp;

    public String getMatchTitle() {
        return matchTitle;
    }

    public void setMatchTitle(String matchTitle) {
        this.matchTitle = matchTitle;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(String costPrice) {
        this.costPrice = costPrice;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getEarnMoney() {
        return earnMoney;
    }

    public void setEarnMoney(String earnMoney) {
        this.earnMoney = earnMoney;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public int getTargetApp() {
        return targetApp;
    }

    public void setTargetApp(int targetApp) {
        this.targetApp = targetApp;
    }
}
