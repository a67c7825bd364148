package com.nortevio.stock.chart.util;

import com.nortevio.stock.chart.model.QuotationType;

/**
 * Symbols starting with sh000 or sz399 are indexes; every other symbol is an individual stock.
 */
public class QuotationTypeUtil {
    public static QuotationType resolve(String symbol) {
        if (symbol != null && (symbol.startsWith("sh000") || symbol.startsWith("sz399"))) {
            return QuotationType.INDEX;
        }
        return QuotationType.INDIVIDUAL;
    }
}
