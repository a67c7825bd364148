package com.nortevio.stock.chart.model;

import org.joda.time.DateTime;

/**
 * One bar of a minute or K line as the quote services send it; fqType tells which adjustment
 * (FQType value) the prices carry, hfqClose is the back-adjusted close and bs the buy/sell signal
 * of the bar.
 */
public class QuoteData {
    public DateTime tradeDate;
    public float open;
    public float high;
    public float low;
    public float close;
    public float preClose;
    public float avg;
    public float hfqClose;
    public double volume;
    public boolean status = true;
    public int fqType;
    public String bs;
    /**
     * Marks the bar that is still being formed from live prices.
     */
    public boolean quotePrice;

    public boolean isQuotePrice() {
        return quotePrice;
    }
}
