/*
 * Serializable record of a symbol, name, code and int type, all public; toString prints all four
 * under the label "MStocksModel" and wraps even the int type in quotes.
 */
package com.sina.lcs.quotation.model;

import java.io.Serializable;

public class MStocksModelType implements Serializable {
    public String symbol;
    public String name;
    public String code;
    public int type;

    @Override
    public String toString() {
        return "MStocksModel{" +
                "symbol='" + symbol + '\'' +
                ", name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
