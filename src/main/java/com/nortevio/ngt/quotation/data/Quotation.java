package com.nortevio.ngt.quotation.data;

import org.joda.time.DateTime;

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
    /** The previous close. */
    public float close;
    /** The day's volume in shares and turnover. */
    public long volumn;
    public float money;
    private DateTime dateTime;

    public DateTime getDateTime() {
        return dateTime;
    }

    /**
     * Market prefix followed by the code, e.g. "sh" and "000001" give "sh000001".
     */
    public String getMarketCode() {
        return market + code;
    }
}
