package com.nortevio.stock.chart.util;

/**
 * Float comparison with a small tolerance.
 */
public class NumberUtil {
    private static final float EPSILON = 0.00001f;

    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }
}
