package com.nortevio.stock.chart.util;

import com.nortevio.stock.chart.model.QuoteData;

import com.nortevio.stock.chart.model.QuotationType;
import com.nortevio.stock.chart.theme.ThemeConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Tells indexes from individual stocks by their Sina stock id (sh000xxx and sz399xxx are indexes).
 */
public class QuotationTypeResolver {
    public static QuotationType resolve(String sinaStockId) {
        return QuotationTypeUtil.resolve(sinaStockId == null ? null : sinaStockId.toLowerCase());
    }

    /**
     * Up colour above the previous close, down colour below it, equal colour at it.
     */
    public static int getPriceColor(float price, float preClose) {
        ThemeConfig.CommonStyle style = ThemeConfig.defaultConfig.commonStyle;
        if (price > preClose) {
            return style.up_color;
        } else if (price < preClose) {
            return style.down_color;
        }
        return style.eq_color;
    }

    /**
     * Large numbers in units of 万 (1e4) and 亿 (1e8) with the given digits, e.g. 123456 gives
     * "12.3万" with 1 digit; smaller ones as they are. withSign puts "+" before positive values.
     */
    public static String formatNumber(double value, int digits, boolean withSign) {
        double abs = Math.abs(value);
        String text;
        if (abs >= 1e8) {
            text = scale(value / 1e8, digits) + "亿";
        } else if (abs >= 1e4) {
            text = scale(value / 1e4, digits) + "万";
        } else if (value == Math.rint(value)) {
            text = String.valueOf((long) value);
        } else {
            text = scale(value, digits);
        }
        return withSign && value > 0 ? "+" + text : text;
    }

    /** The change of now against the previous close. */
    public static float computeUpDrop(float now, float preClose) {
        return now - preClose;
    }

    /** change with digits decimals, "+" before a rise when withSign; "--" for NaN. */
    public static String formatUpDrop(float change, boolean withSign, int digits) {
        if (Float.isNaN(change) || Float.isInfinite(change)) {
            return "--";
        }
        String text = scale(change, digits);
        return withSign && change > 0 ? "+" + text : text;
    }

    /** The change rate of price against preClose, signed, as "+1.23%"; "--" without a base. */
    public static String formatChangePercent(float price, float preClose, int digits) {
        if (preClose == 0 || Float.isNaN(price) || Float.isNaN(preClose)) {
            return "--";
        }
        return formatUpDrop((price - preClose) / preClose * 100, true, digits) + "%";
    }

    /** The change rate of the point's close against preClose (see formatChangePercent). */
    public static String formatUpDropPercent(QuoteData data, float preClose, int digits) {
        return data == null ? "--" : formatChangePercent(data.close, preClose, digits);
    }

    /** The change of close against the previous close (as computeUpDrop). */
    public static float computeChange(float close, float preClose) {
        return computeUpDrop(close, preClose);
    }

    /** The change rate with two decimals (see formatChangePercent with digits). */
    public static String formatChangePercent(float change, float preClose) {
        if (preClose == 0 || Float.isNaN(change) || Float.isNaN(preClose)) {
            return "--";
        }
        return formatSigned(change / preClose * 100, true, 2) + "%";
    }

    /** The change rate of price against reference with two decimals: "+1.23%". */
    public static String computeUpdropPercent(float price, float reference) {
        return formatChangePercent(price, reference, 2);
    }

    /** value with digits decimals, "+" before a positive one when withSign; "--" for NaN. */
    public static String formatSigned(double value, boolean withSign, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "--";
        }
        String text = scale(value, digits);
        return withSign && value > 0 ? "+" + text : text;
    }

    /** A bar's amplitude, (high - low) / reference, as "3.21%"; "--" without a reference. */
    public static String computeAmplitude(QuoteData data, float reference) {
        if (data == null || reference == 0 || Float.isNaN(reference)) {
            return "--";
        }
        return formatSigned((data.high - data.low) / reference * 100, false, 2) + "%";
    }

    /** Turnover, volume / tradable shares, as "1.23%"; "--" when suspended or without shares. */
    public static String formatTurnover(double volume, double flowShares, boolean suspended) {
        if (suspended || flowShares <= 0) {
            return "--";
        }
        return formatSigned(volume / flowShares * 100, false, 2) + "%";
    }

    /** A volume in 万/亿 with the unit after, e.g. 123456 with "手" gives "12.35万手". */
    public static String formatVolume(double volume, int digits, String unit) {
        if (Double.isNaN(volume) || Double.isInfinite(volume)) {
            return "--";
        }
        return formatNumber(volume, digits, false) + (unit == null ? "" : unit);
    }

    private static String scale(double value, int digits) {
        return BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }
}
