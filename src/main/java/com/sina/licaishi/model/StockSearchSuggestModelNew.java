package com.sina.licaishi.model;

import java.io.Serializable;

/**
 * One line of the quote service's comma-separated suggestion answer, as the add-stock search
 * splits it: market type (11 A shares, 31 HK, 41 US), code, symbol and name.
 */
public class StockSearchSuggestModelNew implements Serializable {

    private String type;
    private String code;
    private String symbol;
    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
