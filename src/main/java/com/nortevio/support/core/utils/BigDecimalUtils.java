package com.nortevio.support.core.utils;

import java.math.BigDecimal;

public class BigDecimalUtils {
    public static String format(double d1, int digits) {
        // BigDecimal.valueOf(double) takes the shortest decimal form of the value. So 2.675 rounded
        // to two digits gives 2.68.
        BigDecimal bigDecimal = BigDecimal.valueOf(d1);
        return bigDecimal.setScale(digits, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static double round(double d1, int digits) {
        BigDecimal bigDecimal = BigDecimal.valueOf(d1);
        return bigDecimal.setScale(digits, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
