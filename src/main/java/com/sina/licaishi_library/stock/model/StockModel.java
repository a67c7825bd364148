package com.sina.licaishi_library.stock.model;

import com.pelrezo.framework.model.MStockHqModel;

import java.io.Serializable;

/**
 * A stock as the library's screens pass it on: its symbol ("sh600000", "hk00700", "gb_aapl")
 * and its market type ("cn", "hk", "us"; empty when only the symbol is known).
 */
public class StockModel implements Serializable {
    private String symbol;
    private String type;
    /** The name shown with it and its last quote, when the passing page has them. */
    private String name;
    private MStockHqModel stock_hq_sz;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStock_hq_sz(MStockHqModel stock_hq_sz) {
        this.stock_hq_sz = stock_hq_sz;
    }
}
