package com.sina.ggt.trade.callback;

/**
 * Told when the trade login asked for an action succeeded, so the action can go on.
 */
public interface AuthTradeCallBack {

    void succeed();
}
