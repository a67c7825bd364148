package com.nortevio.ngt.quotation.data;

/**
 * One instrument's quote: its identity (market prefix such as "sh" plus code such as "000001")
 * and its latest price with the change against the previous close.
 */
public class Quotation {
    public String name;
    public String code;
    public String market;
    public String exchange;
    public int ei;
    public float now;
    public double upDown;
    public double upDownPercent;

    /**
     * Market prefix followed by the code, e.g. "sh" and "000001" give "sh000001".
     */
    public String getMarketCode() {
        return market + code;
    }
}
