/*
 * A plain serializable bean for one search result. symbol, name, type and inst are strings and
 * status is an int, each read and written through its getter and setter with no checks.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class ASerachResultModel implements Serializable {

    private String symbol;
    private String name;
    /**
     * An int field, so it reads 0 until set.
     */
    private int status;
    private String type;
    private String inst;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInst() {
        return inst;
    }

    public void setInst(String inst) {
        this.inst = inst;
    }
}
