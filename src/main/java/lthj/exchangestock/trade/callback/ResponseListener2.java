package lthj.exchangestock.trade.callback;

import lthj.exchangestock.trade.core.model.TradeResponse;

/**
 * Receives the answer of a list request sent through RequestManager, on the main thread: the
 * request filled with the server's rows, or the error message with that request.
 */
public interface ResponseListener2 {

    void onDataLoaded(TradeResponse response);

    void onLoadError(String error, TradeResponse response);
}
