package com.nortevio.stock.chart.util;

import com.nortevio.stock.chart.model.QuotationType;

/**
 * Tells indexes from individual stocks by their Sina stock id (sh000xxx and sz399xxx are indexes).
 */
public class QuotationTypeResolver {
    public static QuotationType resolve(String sinaStockId) {
        return QuotationTypeUtil.resolve(sinaStockId == null ? null : sinaStockId.toLowerCase());
    }
}
