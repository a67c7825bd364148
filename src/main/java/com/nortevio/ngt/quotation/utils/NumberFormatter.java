package com.nortevio.ngt.quotation.utils;

import java.math.BigDecimal;

/**
 * 数字格式化工具
 */
class NumberFormatter {
    public static String formatNumber(double d, int scale) {
        // new BigDecimal(double) keeps binary error. For example, 2.675 at scale 2 gives "2.67".
        return new BigDecimal(d).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }
}
