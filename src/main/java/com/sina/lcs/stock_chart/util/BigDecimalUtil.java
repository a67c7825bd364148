package com.sina.lcs.stock_chart.util;

import java.math.BigDecimal;

/**
 * Decimal arithmetic for quote values, rounding half up.
 */
public class BigDecimalUtil {

    /**
     * The number with exactly scale decimals, e.g. format(3.14159, 2) gives "3.14".
     */
    public static String format(double v, int scale) {
        return new BigDecimal(String.valueOf(v)).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static double scale(double v, int scale) {
        return new BigDecimal(String.valueOf(v)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** v1 - v2 as in sub(double, double), rounded half up to scale decimals. */
    public static double sub(int scale, double v1, double v2) {
        return scale(sub(v1, v2), scale);
    }

    /**
     * v1 - v2 on the shortest decimal forms of both, so sub(0.3, 0.1) is exactly 0.2.
     */
    public static double sub(double v1, double v2) {
        return new BigDecimal(String.valueOf(v1)).subtract(new BigDecimal(String.valueOf(v2))).doubleValue();
    }
}
