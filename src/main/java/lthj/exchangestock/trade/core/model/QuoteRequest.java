/*
 * Sends the quote request with stockCode added to the parent's fields, and the answer's values
 * land in the inherited StockQuote fields.
 */
package lthj.exchangestock.trade.core.model;

import java.util.Map;

import lthj.exchangestock.trade.net.message.StockQuote;

/**
 * Asks for a stock's quote; the answer fills this StockQuote.
 */
public class QuoteRequest extends StockQuote {

    public String stockCode;

    @Override
    public String getRequestPath() {
        return "quote";
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();
        // The code is sent even when it is null.
        params.put("stockCode", stockCode);
        return params;
    }
}
