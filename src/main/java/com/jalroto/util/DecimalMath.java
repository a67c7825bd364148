/*
 * Rounds and combines doubles through BigDecimal values built from String.valueOf, so the
 * arithmetic starts from a double's short decimal text instead of its binary expansion; each
 * rounding step is half-up.
 */
package com.jalroto.util;

import java.math.BigDecimal;

public class DecimalMath {

    /**
     * For example, format(2.675, 2) starts from exactly 2.675 and returns "2.68", whereas new
     * BigDecimal(2.675) starts just below that and would round to 2.67.
     */
    public static String format(double num, int decimal) {
        BigDecimal value = new BigDecimal(String.valueOf(num));
        return value.setScale(decimal, BigDecimal.ROUND_HALF_UP).toString();
    }
    public static double roundDouble(double val, int precision) {
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(val));
        // Mode 4 is BigDecimal.ROUND_HALF_UP, so halves round away from zero: roundDouble(-1.25,
        // 1) gives -1.3.
        bigDecimal = bigDecimal.setScale(precision, 4);
        return bigDecimal.doubleValue();

    }

    /**
     * 提供精确的减法运算，保留一位小数
     */
    public static double subtract2(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        BigDecimal bigDecimal = b1.subtract(b2);
        // subtract2(3.0, 1.25) computes exactly 1.75, then rounds it to 1.8.
        bigDecimal = bigDecimal.setScale(1, 4);
        return bigDecimal.doubleValue();

    }

    /**
     * 提供精确的减法运算，保留几位小数
     */
    public static double subtractScaled(int i, double v1, double v2) {
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        BigDecimal bigDecimal = b1.subtract(b2);
        bigDecimal = bigDecimal.setScale(i, 4);
        return bigDecimal.doubleValue();

    }

    /**
     * 提供精确的除法运算
     */
    public static double divide2(double v1, double v2, int scale) {
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        // A zero divisor makes BigDecimal.divide throw ArithmeticException; divide2(1, 3, 2) gives
        // 0.33.
        BigDecimal bigDecimal = b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();

    }

    /**
     * 提供精确的乘法运算
     */
    public static double multiply2(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        // No rounding is applied here: multiply2(0.1, 3) gives 0.3, where 0.1 * 3 in double
        // arithmetic gives 0.30000000000000004.
        return b1.multiply(b2).doubleValue();

    }

}
