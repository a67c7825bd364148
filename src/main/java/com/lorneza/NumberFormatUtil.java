/*
 * Rounds doubles half-up through BigDecimal, either to a fixed-scale string or back to a double,
 * and shortens counts with K/M/B suffixes.
 */
package com.lorneza;

import java.math.BigDecimal;
import java.text.DecimalFormat;

class NumberFormatUtil {
    public static String formatFixed(double value, int digits) {
        String result;
        // BigDecimal.valueOf uses the double's shortest decimal string, so 2.675 rounds to 2.68.
        // NaN or infinity throws NumberFormatException.
        result = BigDecimal.valueOf(value).setScale(digits, BigDecimal.ROUND_HALF_UP).toString();

        return result;
    }

    public static double roundToScale(double value, int numberOfDecimalPlaces) {
        double result;
        result = BigDecimal.valueOf(value).setScale(numberOfDecimalPlaces, BigDecimal.ROUND_HALF_UP).doubleValue();

        return result;
    }

    /**
     * 格式化数量为 K/M/B 缩写
     */
    public static String abbreviateCount(long count) {

        String result;

        // The cut-offs are 999950 rather than 10^6, so 999950 prints "1.0M" instead of "1000.0K".
        if (count < 1000) {
            result = count + "";
        } else if (count < 999950) {
            result = new DecimalFormat("#.0").format((double) count / 1000) + "K";
        } else if (count < 999950000) {
            result = new DecimalFormat("#.0").format((double) count / 1000000) + "M";
        } else {
            result = new DecimalFormat("#.0").format((double) count / 1000000000) + "B";
        }

        return result;
    }
}
