package com.sina.lcs.stock_chart.util;

import com.nortevio.chart.model.QuoteData;
import com.nortevio.stock.chart.model.Amount;

import java.util.List;

/** Helpers of the stock charts. */
public class ChartUtil {

    /**
     * The tradable share count that holds on the bar's trade date: the amount of the latest entry
     * dated on or before it ("yyyy-MM-dd" dates compare as text); 0 when none is known.
     */
    public static double getFlowMoney(List<Amount> amounts, QuoteData data) {
        if (amounts == null || amounts.isEmpty() || data == null || data.tradeDate == null) {
            return 0;
        }
        String day = data.tradeDate.toString("yyyy-MM-dd");
        Amount found = null;
        for (Amount amount : amounts) {
            if (amount == null || amount.date == null || amount.date.compareTo(day) > 0) {
                continue;
            }
            if (found == null || amount.date.compareTo(found.date) > 0) {
                found = amount;
            }
        }
        return found == null ? 0 : found.amount;
    }
}
