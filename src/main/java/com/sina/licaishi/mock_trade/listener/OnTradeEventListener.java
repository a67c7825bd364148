package com.sina.licaishi.mock_trade.listener;

/**
 * Told by the trade form when an order went through, so the list of open orders is loaded again.
 */
public interface OnTradeEventListener {

    void refreshDelegateList();
}
