package com.sina.lcs.aquote.home.model;

import java.io.Serializable;

/**
 * The basic info of a Hong Kong or US stock (name, market, instrument, exchange), kept by
 * {@link com.sina.lcs.quotation.GlobalCommonStockCache} under the stock's symbol once it is known.
 */
public class MHKUSStockInfo implements Serializable {
    private final String symbol;
    private final String name;
    private final String market;
    private final String instrument;
    private final String exchange;

    public MHKUSStockInfo(String symbol, String name, String market, String instrument, String exchange) {
        this.symbol = symbol;
        this.name = name;
        this.market = market;
        this.instrument = instrument;
        this.exchange = exchange;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getName() {
        return name;
    }

    public String getMarket() {
        return market;
    }

    public String getInstrument() {
        return instrument;
    }

    public String getExchange() {
        return exchange;
    }
}
