package lthj.exchangestock.trade.utils;

import java.math.BigDecimal;

/**
 * Price arithmetic in decimals, so that prices like 10.10 - 9.90 give 0.2 exactly.
 */
public class PriceCalc {

    /**
     * price - base; throws NumberFormatException when either is not a number.
     */
    public static double difference(String price, String base) {
        return new BigDecimal(price.trim()).subtract(new BigDecimal(base.trim())).doubleValue();
    }
}
