/*
 * Event pairing a Broker payload with the market code it belongs to.
 */
package com.sina.lcs.quotationui.events;

import com.lorneza.data.Broker;

public class BrokerEvent {
    public String marketCode;
    public Broker broker;

    public BrokerEvent(String marketCode, Broker broker){
        this.marketCode = marketCode;
        this.broker = broker;
    }
}
