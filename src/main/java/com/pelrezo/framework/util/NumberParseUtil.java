package com.pelrezo.framework.util;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Lenient number parsing and money formatting.
 */
public class NumberParseUtil {

    /**
     * The float value of the text, or 0 when it is empty or not a number.
     */
    public static float string2float(String text) {
        if (text == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(text.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * The number with two decimals, e.g. "1234.5" gives "1234.50"; text that is not a number is
     * returned as it is.
     */
    public static String formatTwoDecimals(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new BigDecimal(text.trim().replace(",", "")).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return text;
        }
    }

    public static String formatTwoDecimals(float value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * The value rounded to the nearest whole number.
     */
    public static int float2int(float value) {
        return Math.round(value);
    }
}
