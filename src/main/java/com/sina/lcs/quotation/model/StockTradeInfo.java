package com.sina.lcs.quotation.model;

import java.io.Serializable;

/**
 * A stock's trading info: tradeTimeTs is the trading-time interval of its trading day.
 */
public class StockTradeInfo implements Serializable {
    private String tradeTimeTs;

    public String getTradeTimeTs() {
        return tradeTimeTs;
    }
}
