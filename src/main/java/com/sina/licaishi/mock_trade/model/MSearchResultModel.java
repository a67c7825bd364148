/*
 * Holds one stock search hit as three text fields with plain getters and setters and no logic.
 */
package com.sina.licaishi.mock_trade.model;

import java.io.Serializable;

/**
 * One stock of the stock search: symbol, name and the name's abbreviation.
 */
public class MSearchResultModel implements Serializable {

    private String symbol;
    private String name;
    /**
     * Stored separately from name; nothing in this class derives one from the other.
     */
    private String nameAbbr;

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

    public String getNameAbbr() {
        return nameAbbr;
    }

    public void setNameAbbr(String nameAbbr) {
        this.nameAbbr = nameAbbr;
    }
}
