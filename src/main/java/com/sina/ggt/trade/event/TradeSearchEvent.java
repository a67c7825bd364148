/*
 * Wraps one Stock in a public, mutable field set by the constructor.
 */
package com.sina.ggt.trade.event;

import com.sina.lcs.lcs_quote_service.fd.Stock;

public class TradeSearchEvent {
    public Stock stock;

    public TradeSearchEvent(Stock stock) {
        this.stock = stock;
    }
}
