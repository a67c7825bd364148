package com.sina.ggt.trade.model;

/**
 * The trade login's answer: the trade token that the order and cash requests send beside the
 * user's login token.
 */
public class TradeAuth {

    private String tradeToken;

    public String getTradeToken() {
        return tradeToken;
    }
}
