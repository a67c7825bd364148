package com.sina.lcs.stock_chart.util;

/**
 * Comparison of prices held as float or double.
 */
public class FloatUtil {
    private static final double EPSILON = 0.00001;

    /**
     * Whether two prices are the same to five decimals, so that a float price equals the double
     * it was read from (10.1f and 10.1 differ by about 4e-7).
     */
    public static boolean isEqual(double a, double b) {
        return Math.abs(a - b) < EPSILON;
    }
}
