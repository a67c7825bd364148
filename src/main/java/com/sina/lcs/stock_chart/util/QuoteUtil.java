package com.sina.lcs.stock_chart.util;

import android.widget.TextView;

import com.nortevio.base.util.MarketUtils;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.stock.chart.model.QuotationType;
import com.sina.lcs.stock_chart.constant.ColorValue;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Quote helpers of the stock charts: whether a market code is an index, rise/fall amounts and
 * rates, signed numbers, large numbers in 万/亿, and the rise/fall colour.
 */
public class QuoteUtil {

    /** "sh000001", "sz399001", HK/US index codes are INDEX; everything else INDIVIDUAL. */
    public static QuotationType getQuotationType(String marketCode) {
        if (marketCode != null && MarketUtils.isIndexCode(marketCode, "")) {
            return QuotationType.INDEX;
        }
        return QuotationType.INDIVIDUAL;
    }

    /** Shanghai or Shenzhen market code ("sh600000", "SZ000001"). */
    public static boolean isHsExchange(String marketCode) {
        if (marketCode == null) {
            return false;
        }
        String m = marketCode.toLowerCase();
        return m.startsWith("sh") || m.startsWith("sz");
    }

    public static float getUpdrop(float price, float prePrice) {
        return price - prePrice;
    }

    /** Change rate against prePrice with two decimals and a sign: "+1.23%"; "--" without a base. */
    public static String getUpdropPercent(float price, float prePrice) {
        if (prePrice == 0 || Float.isNaN(price) || Float.isNaN(prePrice)) {
            return "--";
        }
        return formatNumber((price - prePrice) / prePrice * 100, true, 2) + "%";
    }

    /** Change rate of the point's close against prePrice with scale decimals and a sign; "--" without a base. */
    public static String getUpdropPercent(QuoteData data, float prePrice, int scale) {
        return data == null ? "--" : percent(data.close, prePrice, scale);
    }

    /** Change rate of the point's price against prePrice with scale decimals and a sign. */
    public static String getUpdropPercentPrice(QuoteData data, float prePrice, int scale) {
        return data == null ? "--" : percent(data.getPrice(), prePrice, scale);
    }

    private static String percent(float price, float prePrice, int scale) {
        if (prePrice == 0 || Float.isNaN(price) || Float.isNaN(prePrice)) {
            return "--";
        }
        return formatNumber((price - prePrice) / prePrice * 100, true, scale) + "%";
    }

    /** value with scale decimals, with "+" before a positive value when withSign. */
    public static String formatNumber(double value, boolean withSign, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "--";
        }
        String text = BigDecimal.valueOf(value).setScale(Math.max(scale, 0), RoundingMode.HALF_UP).toPlainString();
        return withSign && value > 0 ? "+" + text : text;
    }

    /** Large numbers in 万 or 亿 with the unit after, e.g. 123456 with "手" gives "12.35万手". */
    public static String formatCommitNumber(double value, int scale, String unit) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "--";
        }
        String u = unit == null ? "" : unit;
        double abs = Math.abs(value);
        if (abs >= 100000000) {
            return formatNumber(value / 100000000, false, scale) + "亿" + u;
        }
        if (abs >= 10000) {
            return formatNumber(value / 10000, false, scale) + "万" + u;
        }
        return formatNumber(value, false, scale) + u;
    }

    /** Amplitude of a bar, (high - low) / preClose, as "3.21%"; "--" without a base. */
    public static String getAmplitude(QuoteData data, float preClose) {
        if (data == null || preClose == 0 || Float.isNaN(preClose)) {
            return "--";
        }
        return formatNumber((data.high - data.low) / preClose * 100, false, 2) + "%";
    }

    /** Turnover rate, volume / tradable shares, as "1.23%"; "--" when suspended or without shares. */
    public static String getTurnoverRate(double volume, double flowShares, boolean suspended) {
        if (suspended || flowShares <= 0) {
            return "--";
        }
        return formatNumber(volume / flowShares * 100, false, 2) + "%";
    }

    /** Rise colour above zero, fall colour below, the flat colour at zero. */
    public static int getStockColor(double change) {
        if (change > 0) {
            return ColorValue.COLOR_RISE;
        } else if (change < 0) {
            return ColorValue.COLOR_FALL;
        }
        return ColorValue.COLOR_EQUAL;
    }

    public static void setStockColor(TextView textView, double change) {
        if (textView != null) {
            textView.setTextColor(getStockColor(change));
        }
    }
}
