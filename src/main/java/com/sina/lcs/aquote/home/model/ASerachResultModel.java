/*
 * A serializable record for one search result: instrument, type, Py, exchange, name, symbol, a
 * current flag and an integer status, each with a getter and setter. Its equality and hash code
 * are keyed on the name, so two results with the same non-empty name count as the same entry in
 * collections.
 */
package com.sina.lcs.aquote.home.model;

import android.text.TextUtils;

import java.io.Serializable;

public class ASerachResultModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String Inst;
    private String Type;
    private String Py;
    private String ExchID;
    private String name;
    private boolean isCurrent;
    private String symbol;
    private int status;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ASerachResultModel) {
            ASerachResultModel mASerachResultModel = (ASerachResultModel) obj;
            if (!TextUtils.isEmpty(mASerachResultModel.getName())) {
                return mASerachResultModel.getName().equals(this.getName());
            }
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        if (!TextUtils.isEmpty(name)) {
            return name.hashCode();
        }
        return super.hashCode();
    }


    public String getInst() {
        return Inst;
    }

    public void setInst(String inst) {
        Inst = inst;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getPy() {
        return Py;
    }

    public void setPy(String py) {
        Py = py;
    }

    public String getExchID() {
        return ExchID;
    }

    public void setExchID(String exchID) {
        ExchID = exchID;
    }

    public String getName() {
        return name;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
