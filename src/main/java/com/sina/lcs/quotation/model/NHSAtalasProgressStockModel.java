package com.sina.lcs.quotation.model;

import java.io.Serializable;

/**
 * One listing stage: its key (dclr_state), its text and how many companies are in it.
 */
public class NHSAtalasProgressStockModel implements Serializable {

    private String dclr_state;
    private String dclr_text;
    private int num;

    public String getDclr_state() {
        return dclr_state;
    }

    public String getDclr_text() {
        return dclr_text;
    }

    public int getNum() {
        return num;
    }
}
