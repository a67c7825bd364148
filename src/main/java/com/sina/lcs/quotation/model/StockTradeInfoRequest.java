package com.sina.lcs.quotation.model;

import java.io.Serializable;

/**
 * Body of the stock trading-info request: the market ("cn" for A-shares) and the stock's symbol.
 */
public class StockTradeInfoRequest implements Serializable {
    public String market;
    public String symbol;

    public StockTradeInfoRequest(String market, String symbol) {
        this.market = market;
        this.symbol = symbol;
    }
}
