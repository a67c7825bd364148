package com.sina.lcs.aquote.home.entity;

import java.io.Serializable;

/**
 * Answer of the optional-stock check: whether the list can be used now (state 1) and the text to
 * show when it cannot.
 */
public class ResponseStockStauts implements Serializable {
    private int state;
    private String msg;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
