package com.lorneza.data;

/**
 * One K-line or intraday bar of the quote service: prices, volume, and time in epoch seconds.
 */
public class FdzqQuotation {
    public double open;
    public double high;
    public double low;
    public double close;
    public double volume;
    public long time;
}
