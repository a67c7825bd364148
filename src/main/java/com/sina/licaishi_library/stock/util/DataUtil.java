package com.sina.licaishi_library.stock.util;

/**
 * Lenient conversions of server text to numbers.
 */
public class DataUtil {

    /**
     * The text as an int, or 0 when it is empty or not a whole number.
     */
    public static int string2int(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The text as a double, or 0 when it is empty or not a number.
     */
    public static double string2double(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
