/*
 * Event carrying a Stock plus an int tag that says which kind of stock data changed, using the
 * TYPE_ constants below.
 */
package com.sina.lcs.quotationui.events;

import com.sina.lcs.lcs_quote_service.fd.Stock;

public class StockEvent {
    public static final int TYPE_DYNA = 1;
    public static final int TYPE_DYNAPRE = 2;
    public static final int TYPE_DYNAPOST = 3;
    public static final int TYPE_STATIC = 4;
    public static final int TYPE_STATISTICS = 5;
    public static final int TYPE_DETAIL = 6;
    public static final int TYPE_STATUS = 7;
    public Stock stock;
    public int type;

    public StockEvent(Stock stock, int type) {
        this.stock = stock;
        this.type = type;
    }

    /**
     * Leaves type at 0, which matches none of the TYPE_ constants.
     */
    public StockEvent(Stock stock) {
        this.stock = stock;
    }
}
