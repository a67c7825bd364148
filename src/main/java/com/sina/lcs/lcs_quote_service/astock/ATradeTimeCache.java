package com.sina.lcs.lcs_quote_service.astock;

/**
 * The A-share trading-time interval of the current trading day, as the stock trading-info request
 * last answered it, kept for the charts.
 */
public class ATradeTimeCache {

    private static final ATradeTimeCache INSTANCE = new ATradeTimeCache();

    private volatile String tradeDateInterval;

    public static ATradeTimeCache getInstance() {
        return INSTANCE;
    }

    public void setTradeDateInterval(String tradeDateInterval) {
        this.tradeDateInterval = tradeDateInterval;
    }

    public String getTradeDateInterval() {
        return tradeDateInterval;
    }
}
