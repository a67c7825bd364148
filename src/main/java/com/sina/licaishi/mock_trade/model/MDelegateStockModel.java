package com.sina.licaishi.mock_trade.model;

import java.io.Serializable;

/**
 * One order or deal of the mock trade lists (tradeOrderList, tradeTransactionList). status tells
 * the kind of row; the lists put a first row of their own, with status 2 for deals and 1 for
 * orders, ahead of the server rows.
 */
public class MDelegateStockModel implements Serializable {

    public int status;
}
