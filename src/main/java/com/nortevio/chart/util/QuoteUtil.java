/*
 * Computes the price change against the previous settlement price, and the latest price as a
 * percentage of it, both giving zero when either price is zero.
 */
package com.nortevio.chart.util;

import java.text.DecimalFormat;

public class QuoteUtil {

    public static double computeUpdrop(double newsPrice, double preSettlementPrice) {
        return newsPrice != 0 && preSettlementPrice != 0 ? BigDecimalUtil.sub(newsPrice, preSettlementPrice) : 0;
    }


    public static String computeUpdropPercent(float newsPrice, float preSettlementPrice) {
        return (newsPrice != 0 && preSettlementPrice != 0) ?
                new DecimalFormat("0.00").format(BigDecimalUtil.div(BigDecimalUtil.mul(newsPrice, 100.0), preSettlementPrice, 2)) + "%" : "0.00%";
    }
}
