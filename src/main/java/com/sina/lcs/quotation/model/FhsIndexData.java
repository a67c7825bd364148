package com.sina.lcs.quotation.model;

import java.io.Serializable;

/**
 * One index shown at the top of the Hong Kong / US quote list, with its latest quote.
 */
public class FhsIndexData implements Serializable {
    public double low;
    public double open;
    public double high;
    public double price;
    public String market;
    public String code;
    public double preClose;
    public String name;
    public double upDropPercent;
    public double upDrop;
    public double volume;
    public String exchange;

    /** Market prefix followed by code, e.g. "hk" and "HSI" give "hkHSI". */
    public String getMarketCode() {
        return this.market + this.code;
    }
}
