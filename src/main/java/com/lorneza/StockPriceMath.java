/*
 * Computes raw, unformatted price figures for a Stock, using the main quote (index 0), preData (1)
 * or postData (2). It returns the caller's defaultValue when a needed record or price is absent.
 */
package com.lorneza;

import com.sina.lcs.lcs_quote_service.fd.Stock;

public class StockPriceMath {
    /**
     * 获取涨跌额
     */
    public static double computeChange(Stock stock) {
        return computeChangeAt(stock, 0, 0);
    }

    public static double computeChangeAt(Stock stock, int index, double defaultValue) {
        double result = defaultValue;
        if (null != stock && null != stock.dynaQuotation && null != stock.statistics
                && !(stock.statistics.preClosePrice <= 0.0D)) {
            // Indexes 0 and 1 subtract the previous close; index 2 subtracts the main lastPrice. A
            // non-positive price keeps defaultValue. Example: lastPrice 10.5 and close 10 give
            // 0.5.
            if (index == 0 && stock.dynaQuotation.lastPrice > 0) {
                result = stock.dynaQuotation.lastPrice - stock.statistics.preClosePrice;
            } else if (index == 1 && stock.dynaQuotation.preData != null && stock.dynaQuotation.preData.lastPrice > 0) {
                result = stock.dynaQuotation.preData.lastPrice - stock.statistics.preClosePrice;
            } else if (index == 2 && stock.dynaQuotation.postData != null && stock.dynaQuotation.postData.lastPrice > 0) {
                result = stock.dynaQuotation.postData.lastPrice - stock.dynaQuotation.lastPrice;
            }
        }

        return result;
    }

    /**
     * 获取最新成交价格
     */
    public static double computeLastPrice(Stock stock) {
        return computeLastPriceAt(stock, 0, 0);
    }

    public static double computeLastPriceAt(Stock stock, int index, double defaultValue) {
        double result = defaultValue;
        if (null != stock && null != stock.dynaQuotation) {
            // There is no positivity check here, so index 0 returns lastPrice even when it is
            // zero.
            if (index == 0) {
                result = stock.dynaQuotation.lastPrice;
            } else if (index == 1 && stock.dynaQuotation.preData != null) {
                result = stock.dynaQuotation.preData.lastPrice;
            } else if (index == 2 && stock.dynaQuotation.postData != null) {
                result = stock.dynaQuotation.postData.lastPrice;
            }
        }

        return result;

    }


}
