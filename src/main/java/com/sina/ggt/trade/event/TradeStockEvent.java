/*
 * Pairs a Stock with an integer type code. The seven TYPE_ constants run from 1 to 7 and name the
 * kinds of data that can be carried.
 */
package com.sina.ggt.trade.event;

import com.sina.lcs.lcs_quote_service.fd.Stock;

/**
 * 驱动行情业务层的事件
 */

public class TradeStockEvent {


    public static final int TYPE_DYNA = 1;
    public static final int TYPE_DYNAPRE = 2;
    public static final int TYPE_DYNAPOST = 3;
    public static final int TYPE_STATIC = 4;
    public static final int TYPE_STATISTICS = 5;
    public static final int TYPE_DETAIL = 6;
    public static final int TYPE_STATUS = 7;

    public Stock stock;
    /**
     * The one-argument constructor leaves this at 0, which matches none of the TYPE_ constants.
     */
    public int type;

    public TradeStockEvent(Stock stock) {
        this.stock = stock;
    }

    public TradeStockEvent(Stock stock,int type) {
        this.stock = stock;
        this.type = type;
    }
}
