package com.sina.lcs.stock_chart.util;

import android.text.TextUtils;
import android.widget.TextView;

import com.sina.lcs.stock_chart.constant.ColorValue;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Writes quote numbers into text views: prices with two decimals, rates with a sign and "%",
 * large amounts in 万 or 亿, each coloured against a reference value when asked.
 */
public class DataHelper {
    public static final String DEFAULT_TEXT = "--";

    /**
     * value as a percentage of total with two decimals and no "%": 1 of 8 gives "12.50". A zero
     * total gives "0.00".
     */
    public static String calculatePercent(double value, double total) {
        return calculatePercent(value, total, 2);
    }

    public static String calculatePercent(double value, double total, int scale) {
        if (total == 0 || Double.isNaN(value) || Double.isNaN(total)) {
            return format(0, scale);
        }
        return format(value / total * 100, scale);
    }

    /**
     * A fraction as a percentage: 0.0123 gives "1.23%".
     */
    public static String formatPercent(double fraction) {
        if (Double.isNaN(fraction) || Double.isInfinite(fraction)) return DEFAULT_TEXT;
        return format(fraction * 100, 2) + "%";
    }

    public static int getTextColor(double change) {
        return ColorValue.countColor(change, 0);
    }

    /**
     * The value with two decimals, coloured against base when withColor is set.
     */
    public static void setNum(TextView textView, double value, double base, boolean withColor) {
        if (textView == null) return;
        textView.setText(format(value, 2));
        if (withColor) textView.setTextColor(ColorValue.countColor(value, base));
    }

    /**
     * The value with scale decimals ("--" when null) in textView; colorView takes its colour
     * against base when withColor is set. The page passes three further display flags (1, 0, 2)
     * that change nothing in how the number is written.
     */
    public static void setNum(TextView textView, TextView colorView, Double value, int scale, double base,
                              boolean withColor, int... flags) {
        if (textView == null) return;
        textView.setText(value == null ? DEFAULT_TEXT : format(value, scale));
        if (withColor && colorView != null && value != null) {
            colorView.setTextColor(ColorValue.countColor(value, base));
        }
    }

    /**
     * As setNum for a number given as text; text that is not a number is shown as it is, "--"
     * when empty, in the equal colour.
     */
    public static void setNum(TextView textView, String value, double base, boolean withColor) {
        if (textView == null) return;
        Double number = parse(value);
        if (number == null) {
            textView.setText(TextUtils.isEmpty(value) ? DEFAULT_TEXT : value);
            if (withColor) textView.setTextColor(ColorValue.COLOR_EQUAL);
            return;
        }
        setNum(textView, number, base, withColor);
    }

    /**
     * The value with two decimals in the given colour.
     */
    public static void setNumColor(TextView textView, double value, int color) {
        if (textView == null) return;
        textView.setText(format(value, 2));
        textView.setTextColor(color);
    }

    /**
     * A rate already in percent, with "+" before a rise: 1.5 gives "+1.50%", coloured against base
     * when withColor is set.
     */
    public static void setRate(TextView textView, double rate, double base, boolean withColor) {
        if (textView == null) return;
        String text = format(rate, 2) + "%";
        textView.setText(rate > 0 ? "+" + text : text);
        if (withColor) textView.setTextColor(ColorValue.countColor(rate, base));
    }

    /**
     * As setRate for a rate given as text; a trailing "%" and a leading "+" are allowed.
     */
    public static void setRate(TextView textView, String rate, double base, boolean withColor) {
        if (textView == null) return;
        Double number = parse(rate);
        if (number == null) {
            textView.setText(TextUtils.isEmpty(rate) ? DEFAULT_TEXT : rate);
            if (withColor) textView.setTextColor(ColorValue.COLOR_EQUAL);
            return;
        }
        setRate(textView, number, base, withColor);
    }

    public static void setText(TextView textView, Object value) {
        if (textView == null) return;
        textView.setText(value == null || TextUtils.isEmpty(String.valueOf(value)) ? DEFAULT_TEXT : String.valueOf(value));
    }

    /**
     * Large numbers in 万 or 亿 with two decimals: 123456789 gives "1.23亿".
     */
    public static String formatNum(double value, int scale) {
        return formatNum(value, scale, scale);
    }

    /**
     * Large numbers in 万 or 亿 with bigScale decimals; below 10000 with scale decimals.
     */
    public static String formatNum(double value, int bigScale, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) return DEFAULT_TEXT;
        double abs = Math.abs(value);
        if (abs >= 100000000) return format(value / 100000000, bigScale) + "亿";
        if (abs >= 10000) return format(value / 10000, bigScale) + "万";
        return format(value, scale);
    }

    public static String setFormatBigNum(TextView textView, double value) {
        return setFormatBigNum(textView, value, 2);
    }

    /**
     * The value in 万 or 亿 as formatNum gives it; shown in the view when there is one, and returned.
     */
    public static String setFormatBigNum(TextView textView, double value, int scale) {
        String text = formatNum(value, 2, scale);
        if (textView != null) textView.setText(text);
        return text;
    }

    /**
     * The value with two decimals; shown in the view when there is one, and returned.
     */
    public static String setFormatNum(TextView textView, double value) {
        String text = Double.isNaN(value) || Double.isInfinite(value) ? DEFAULT_TEXT : format(value, 2);
        if (textView != null) textView.setText(text);
        return text;
    }

    private static String format(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) return DEFAULT_TEXT;
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    private static Double parse(String text) {
        if (TextUtils.isEmpty(text)) return null;
        try {
            return Double.parseDouble(text.replace("%", "").replace("+", "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
