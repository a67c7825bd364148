package com.sina.licaishi.mock_trade.utils;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.sina.licaishilibrary.util.NumberUtil;

import java.text.DecimalFormat;

/**
 * Number parsing and formatting for the mock trade screens. Text that is not a number counts as 0.
 * Gains show red, losses green and zero grey.
 */
public class NumberUtils {

    private static final int COLOR_UP = Color.parseColor("#F22323");
    private static final int COLOR_DOWN = Color.parseColor("#00A13E");
    private static final int COLOR_FLAT = Color.parseColor("#333333");

    /** 12.345 gives "12.35". */
    public static String formatNumber(double d) {
        return new DecimalFormat("0.00").format(d);
    }

    /** The same as formatNumber: two decimals. */
    public static String format2Number(double d) {
        return formatNumber(d);
    }

    public static String formatWithTwoDecimal(String s) {
        return NumberUtil.formatWithTwoDecimal(s);
    }

    public static String formatWithTwoDecimal(float f) {
        return NumberUtil.formatWithTwoDecimal(f);
    }

    public static String formatWithTwoDecimal(double d) {
        return NumberUtil.formatWithTwoDecimal(d);
    }

    /** The whole part: 12.9 gives 12. */
    public static int formatFloatToInt(float f) {
        return (int) f;
    }

    public static float formatStringToFloat(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0f;
        }
        try {
            return Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static int formatStringToInt(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether a is a whole multiple of b (b not 0). */
    public static boolean divisible(int a, int b) {
        return b != 0 && a % b == 0;
    }

    /** An amount with two decimals, coloured by its sign. */
    public static void setQuoteText(TextView textView, double value) {
        textView.setText(formatNumber(value));
        textView.setTextColor(colorOf(value));
    }

    /** A rate already in percent with two decimals and "%", coloured by its sign: 1.234 gives "1.23%". */
    public static void setQuoteRateText(TextView textView, double rate) {
        textView.setText(formatNumber(rate) + "%");
        textView.setTextColor(colorOf(rate));
    }

    private static int colorOf(double value) {
        return value > 0 ? COLOR_UP : value < 0 ? COLOR_DOWN : COLOR_FLAT;
    }
}
