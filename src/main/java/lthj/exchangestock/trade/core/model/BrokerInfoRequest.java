/*
 * Asks the trade server for one trader id's broker by sending traderId as a form field;
 * RequestManager then fills broker from the JSON answer.
 */
package lthj.exchangestock.trade.core.model;

import java.util.Map;

import lthj.exchangestock.trade.db.entity.Broker;

/**
 * The broker's data (trade hosts, key, account types) for a trader id.
 */
public class BrokerInfoRequest extends TradeResponse {

    public String traderId;
    /**
     * Null until the answer is read into this object, and stays null if the answer has no broker
     * field.
     */
    public Broker broker;

    public BrokerInfoRequest(String traderId) {
        this.traderId = traderId;
    }

    @Override
    public String getRequestPath() {
        return "brokerInfo";
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();
        params.put("traderId", traderId);
        return params;
    }
}
