package com.nortevio.ngt.quotation.utils;

import java.math.BigDecimal;

/**
 * 数字格式化工具
 */
class NumberFormatter {
    public static String formatNumber(double d, int scale) {
        // BigDecimal.valueOf(double) uses the decimal string form. For example, 2.675 at scale 2 gives "2.68".
        return BigDecimal.valueOf(d).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }
}
