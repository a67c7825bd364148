package cn.bravelix.perofficial.model;

import java.io.Serializable;

/**
 * A stock found by its number: its symbol, code and name.
 */
public class StockFindFromNumberModel implements Serializable {
    private String symbol;
    private String code;
    private String name;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
