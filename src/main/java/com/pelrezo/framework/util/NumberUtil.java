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
}
