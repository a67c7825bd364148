package com.sina.licaishi.mock_trade.model;

import java.io.Serializable;

/**
 * One order or deal of the mock trade lists (tradeOrderList, tradeTransactionList). status tells
 * the kind of row; the lists put a first row of their own, with status 2 for deals and 1 for
 * orders, ahead of the server rows. A server row carries the order: its id (what cancelTradeOrder
 * takes), the stock, buy (1) or sell (2), the price and amount asked, and when it was placed.
 */
public class MDelegateStockModel implements Serializable {

    public int status;
    public String order_id;
    public String symbol;
    public String name;
    public int type;
    public String order_price;
    public String order_amount;
    public String c_time;
}
