package com.sina.financefund.model;

import java.io.Serializable;

/**
 * Whether a fund can be sold into the cash account, and why not.
 */
public class FundSellCashModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean state;
    private String msg;

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
