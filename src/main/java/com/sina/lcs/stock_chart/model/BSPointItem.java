package com.sina.lcs.stock_chart.model;

/**
 * One buy or sell point as the buy/sell point dialog lists it.
 */
public class BSPointItem {
    public final boolean buy;
    public final long time;
    public final String price;

    public BSPointItem(boolean buy, long time, String price) {
        this.buy = buy;
        this.time = time;
        this.price = price;
    }
}
