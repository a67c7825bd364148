package com.pelrezo.framework.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Numbers from server text.
 */
public class NumberUtil {

    /**
     * The text as an int, or the default when it is not one.
     */
    public static int toInt(String text, int defaultValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /**
     * A number rounded to two decimals without trailing zeros: "12.50" gives "12.5", "5.2500001"
     * gives "5.25", "3.00" gives "3". Text that is not a number comes back as it is.
     */
    public static String formatNumber(String number) {
        try {
            BigDecimal value = new BigDecimal(number.trim()).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
            return value.scale() < 0 ? value.setScale(0).toPlainString() : value.toPlainString();
        } catch (RuntimeException e) {
            return number;
        }
    }

    /**
     * A total market value in 亿 or 万 with two decimals: "123456789" gives "1.23亿", "45678"
     * gives "4.57万", "123.456" gives "123.46". Text that is not a number comes back as it is.
     */
    public static String formatRate(String number) {
        try {
            BigDecimal value = new BigDecimal(number.trim());
            BigDecimal abs = value.abs();
            if (abs.compareTo(new BigDecimal(100000000)) >= 0) {
                return value.divide(new BigDecimal(100000000), 2, RoundingMode.HALF_UP).toPlainString() + "亿";
            }
            if (abs.compareTo(new BigDecimal(10000)) >= 0) {
                return value.divide(new BigDecimal(10000), 2, RoundingMode.HALF_UP).toPlainString() + "万";
            }
            return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return number;
        }
    }
}
