package com.sina.lcs.lcs_quote_service.model;

/**
 * One row of the history quote service's JSON answer: a minute of a day's intraday line (time,
 * last price, cumulative volume and amount) or a day's statistics (its previous close). Keys as
 * the service writes them, capitalized like the answer's own (KlineData, MinData, ...).
 */
public class RspHistoryQuotationData {
    /** Epoch seconds of the row. */
    public long Time;
    /** Epoch seconds of the trading day the row belongs to. */
    public long TradingDay;
    public double Price;
    public long Volume;
    public double Amount;
    public double PreClosePrice;
    /** A K-line bar's open, high and low (its close is Price). */
    public double OpenPrice;
    public double HighPrice;
    public double LowPrice;

    public long getTime() {
        return Time;
    }

    public long getTradingDay() {
        return TradingDay;
    }

    public double getPrice() {
        return Price;
    }

    public long getVolume() {
        return Volume;
    }

    public double getAmount() {
        return Amount;
    }

    public double getPreClosePrice() {
        return PreClosePrice;
    }

    public double getOpenPrice() {
        return OpenPrice;
    }

    public double getHighPrice() {
        return HighPrice;
    }

    public double getLowPrice() {
        return LowPrice;
    }
}
