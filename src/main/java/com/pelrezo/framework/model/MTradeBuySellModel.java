package com.pelrezo.framework.model;

import java.io.Serializable;

/**
 * One level of the order book: its name (买一..卖五), price and amount, with the previous close to
 * colour the price.
 */
public class MTradeBuySellModel implements Serializable {
    /**
     * The order of the quote text's fields: buy levels 1-5, then sell levels 1-5.
     */
    public static final String[] TRADE_NAMES = {"买一", "买二", "买三", "买四", "买五", "卖一", "卖二", "卖三", "卖四", "卖五"};
    /**
     * The order the book is shown in: sell levels 5-1 above buy levels 1-5.
     */
    public static final String[] TRADE_NAMES_NEW = {"卖五", "卖四", "卖三", "卖二", "卖一", "买一", "买二", "买三", "买四", "买五"};

    public String trade_name;
    public String trade_price;
    public String trade_amount;
    public String yesterday_closing_price;

    public MTradeBuySellModel() {
    }

    public MTradeBuySellModel(String trade_name, String trade_price, String trade_amount) {
        this.trade_name = trade_name;
        this.trade_price = trade_price;
        this.trade_amount = trade_amount;
    }
}
