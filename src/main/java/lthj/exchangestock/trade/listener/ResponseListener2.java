package lthj.exchangestock.trade.listener;

import lthj.exchangestock.trade.core.model.TradeResponse;

/**
 * Receives the answer of a request sent through RequestManager, on the main thread: the request
 * itself, filled with the server's fields, or the error message with that request.
 */
public interface ResponseListener2 {

    void onResponse(TradeResponse response);

    void onError(String error, TradeResponse response);
}
