/*
 * Holds a Stock and a Broker together; the constructor sets both public, mutable fields.
 */
package com.sina.ggt.trade.event;

import com.lorneza.data.Broker;
import com.sina.lcs.lcs_quote_service.fd.Stock;

public class TradeBrokerEvent {
    public Stock stock;
    public Broker broker;

    public TradeBrokerEvent(Stock stock,Broker broker) {
        this.stock = stock;
        this.broker = broker;
    }
}
