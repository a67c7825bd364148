package com.sina.licaishi_library.stock.model;

import java.io.Serializable;

/**
 * A stock as the library's screens pass it on: its symbol ("sh600000", "hk00700", "gb_aapl")
 * and its market type ("cn", "hk", "us"; empty when only the symbol is known).
 */
public class StockModel implements Serializable {
    private String symbol;
    private String type;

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
}
