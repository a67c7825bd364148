/*
 * Bridges Quotation and Stock. It marks a quote as selected in GgtQuoteManager's shared code sets,
 * converts a Quotation to a Stock, and tests a Stock's market.
 */
package com.calrinor.gmgquote.util;

import com.nortevio.ngt.quotation.data.Quotation;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.calrinor.gmgquote.GgtQuoteManager;

public class StockUtils {

    /**
     * 标记为选中
     */
    public static void markSelected(Quotation quote) {
        // Both calls use the lowercased code, so the same key enters subscribedCodes and leaves
        // optionalCodes.
        GgtQuoteManager.getInstance().subscribedCodes.add(quote.getMarketCode().toLowerCase());
        GgtQuoteManager.getInstance().optionalCodes.remove(quote.getMarketCode().toLowerCase());
    }

    /**
     * 将 {@link Quotation} 对象转为 {@link Stock}对象
     */
    public static Stock toStock(Quotation quotation) {
        Stock stock = new Stock();
        stock.name = quotation.name;
        stock.symbol = quotation.code;
        stock.market = quotation.market;
        stock.exchange = quotation.exchange;
        // Stock holds ei as a String, so it is stored in string form.
        stock.ei = String.valueOf(quotation.ei);
        return stock;
    }



    public static boolean isShenzhen(Stock stock) {
        // Case-insensitive, so sz also matches; a null market gives false.
        return "SZ".equalsIgnoreCase(stock.market);
    }

    public static boolean isShanghai(Stock stock) {
        return "SH".equalsIgnoreCase(stock.market);
    }
}
