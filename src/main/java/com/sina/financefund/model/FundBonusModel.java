package com.sina.financefund.model;

import java.io.Serializable;

/**
 * One dividend of a fund: record date, payment date and amount per share.
 */
public class FundBonusModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String djr;
    private String fhr;
    private String mffh;

    public String getDjr() {
        return djr;
    }

    public void setDjr(String djr) {
        this.djr = djr;
    }

    public String getFhr() {
        return fhr;
    }

    public void setFhr(String fhr) {
        this.fhr = fhr;
    }

    public String getMffh() {
        return mffh;
    }

    public void setMffh(String mffh) {
        this.mffh = mffh;
    }
}
