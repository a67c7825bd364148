package com.nortevio.ngt.quotation.data;

/**
 * One stock of a ranking list (up/down, turnover, amplitude): its identity (market prefix such as
 * "sh" plus code) and its latest price. The rankings add the value they are sorted by.
 */
public class RankResult {
    public String name;
    public String code;
    public String market;
    public double price;
}
