/*
 * Formats chart popup text, volumes, turnover and average prices for display, switching values of
 * 10000 or more to units of 万.
 */
package com.nortevio.chart.util;

import java.text.DecimalFormat;

public class StringUtil {
    public static String formatPopupItemContent(String content) {
        // Replaces every m, wherever it occurs in the text, with 分.
        return content.replace("m", "分");
    }

    public static String formatTJPopupItemContent(String content) {
        return content.replace("m", "");
    }

    public static String formatVolume(float volume) {
        String str;
        if (volume == 0) {
            str = "0";
        } else if (volume < 10000) {
            // Below 10000 the value is truncated, not rounded: 9999.7 shows as 9999.
            str = String.valueOf((int) volume);
        } else {
            // From 10000 up the value is shown in units of 10000 with two decimals, e.g. 123456
            // becomes 12.35万.
            double dataVolume = volume / 10000d;
            str = String.format("%.2f", dataVolume) + "万";
        }
        return str;
    }

    /**
     * 成交金额格式化
     * @param turnover 成交额
     * @param scale 小数位, 当scale为null时不限定小数位
     * */
    public static String formatTurnover(float turnover, Integer scale) {
        String str;
        if (turnover == 0) {
            str = "0";
        } else if (turnover < 10000) {
            str = scale != null ? String.format("%." + scale + "f", turnover) : String.valueOf(turnover);
        } else {
            double dataVolume = turnover / 10000d;
            // With a null scale the raw double is appended, e.g. 12345 gives 1.2345万.
            str = scale != null ? String.format("%." + scale + "f", dataVolume) + "万" : dataVolume + "万";
        }
        return str;
    }

    /**
     * 均价计算, 当前两个参数都不为0时返回结果, 否则返回--
     * @param volumePriceSum 成交量x成交价之和
     * @param totalVolume 总成交量
     * @param multiple 倍率
     */
    public static String calculateAveragePrice(float volumePriceSum, float totalVolume, long multiple) {
        String str = "--";
        if (volumePriceSum != 0 && totalVolume != 0) {
            // A multiple of 0 is treated as 1 so the division below is by a non-zero value; e.g.
            // sum 5000, volume 10, multiple 10 gives 50.00.
            multiple = multiple == 0 ? 1 : multiple;
            float averagePrice = volumePriceSum / totalVolume;
            averagePrice /= multiple;
            str = new DecimalFormat("0.00").format(averagePrice);
        }
        return str;
    }
}
