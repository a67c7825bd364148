package com.nortevio.chart.util;

public class MathUtil {
    /**
     * Clamps value into [min, max].
     */
    public static int between(int min, int max, int value) {
        return Math.max(min, Math.min(max, value));
    }
}
