package com.nortevio.stock.chart.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Prices with a fixed number of decimals, rounded half up: format(10.125, 2) gives "10.13".
 */
public class PriceFormatter {
    public static String format(double value, int digits) {
        return BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }

    public static double round(double value, int digits) {
        return BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).doubleValue();
    }
}
