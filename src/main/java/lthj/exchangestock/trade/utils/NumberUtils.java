package lthj.exchangestock.trade.utils;

/**
 * Number parsing for the trading module.
 */
public class NumberUtils {

    /**
     * Parses trimmed text as an int; throws NumberFormatException when it is not one.
     */
    public static int parseInt(String text) {
        return Integer.parseInt(text.trim());
    }
}
