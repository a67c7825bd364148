/*
 * Decimal arithmetic and rounding helpers for doubles. Each operand is turned into a BigDecimal
 * through its String.valueOf text and computed exactly, and the result is returned as a double or
 * as a string.
 */
package com.nortevio.chart.util;

import java.math.BigDecimal;

public class BigDecimalUtil {


    /**
     * 格式化数字
     */
    public static String format(double v, int scale) {
        // Going through String.valueOf uses the double's shortest decimal text rather than its
        // exact binary value, so 2.345 at scale 2 rounds half-up to "2.35" instead of "2.34".
        return new BigDecimal(String.valueOf(v)).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static double scale(double v, int scale) {
        return new BigDecimal(String.valueOf(v)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return new BigDecimal(String.valueOf(v1)).subtract(new BigDecimal(String.valueOf(v2))).doubleValue();
    }

    /**
     * 除法
     */
    public static double div(double v1, double v2, int scale) {
        return new BigDecimal(String.valueOf(v1)).divide(new BigDecimal(String.valueOf(v2)), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double div(double v1, double v2) {
        // Without a scale the quotient must terminate: div(1, 3) throws ArithmeticException here,
        // and a zero divisor throws in both overloads.
        return new BigDecimal(String.valueOf(v1)).divide(new BigDecimal(String.valueOf(v2))).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return new BigDecimal(String.valueOf(v1)).multiply(new BigDecimal(String.valueOf(v2))).doubleValue();
    }

    public static double mul(double... vs) {
        // A null or empty argument list returns 0.
        double result = 0;
        if (vs != null && vs.length != 0) {

            BigDecimal multiply = new BigDecimal(1);
            for (double v : vs) {
                multiply = multiply.multiply(new BigDecimal(String.valueOf(v)));
            }
            result = multiply.doubleValue();
        }
        return result;
    }

    public static double add(double... vs) {
        double result = 0;
        if (vs != null && vs.length != 0) {
            BigDecimal multiply = new BigDecimal(0);
            for (double v : vs) {
                multiply = multiply.add(new BigDecimal(String.valueOf(v)));
            }
            result = multiply.doubleValue();
        }
        return result;
    }
}
