/*
 * A stock's symbol, name, code and type, the shape of each entry in a group's stock list.
 */
package com.sina.licaishi.model;

import java.io.Serializable;

public class MStocksModelType implements Serializable{
    public String symbol;
    public String name;
    public String code;
    public int type;

    @Override
    public String toString() {
        // Uses the label MStocksModel, the same one that class prints, and quotes the int type.
        return "MStocksModel{" +
                "symbol='" + symbol + '\'' +
                ", name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
