package com.sina.lcs.lcs_quote_service.model;

import com.sina.lcs.lcs_quote_service.fd.Stock;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Basic info (name, market, exchange) of the stocks asked for, keyed by "SYMBOL.EXCHANGE".
 */
public class StockInfoResult implements Serializable {
    public HashMap<String, Stock> stockMap;

    public HashMap<String, Stock> getStockMap() {
        return stockMap;
    }
}
