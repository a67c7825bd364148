package com.sina.licaishilibrary.util;

import android.text.TextUtils;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Number parsing that falls back to 0 on empty or bad text, two-decimal formatting, and the
 * length of a text as the message boxes count it.
 */
public class NumberUtil {

    public static float string2float(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0f;
        }
        try {
            return Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static double string2double(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0d;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    public static long string2long(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0L;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** The float as the double its decimal text reads, e.g. 0.1f gives 0.1 rather than 0.10000000149. */
    public static double float2double(float f) {
        return new BigDecimal(String.valueOf(f)).doubleValue();
    }

    public static String formatWithTwoDecimal(double d) {
        return new DecimalFormat("0.00").format(d);
    }

    public static String formatWithTwoDecimal(float f) {
        return formatWithTwoDecimal(float2double(f));
    }

    public static String formatWithTwoDecimal(String s) {
        return formatWithTwoDecimal(string2double(s));
    }

    /** 1234567.891 gives "1,234,567.89". */
    public static String formatDigitGroupingWithTwoDecimal(String s) {
        return new DecimalFormat("#,##0.00").format(string2double(s));
    }

    /** A rate in percent with two decimals, e.g. 12.345f gives "12.35%". */
    public static String formatStockData(float f) {
        return formatWithTwoDecimal(f) + "%";
    }

    /** The two parts one after the other; a missing part counts as empty. */
    public static String mergeStr(String first, String second) {
        return (first == null ? "" : first) + (second == null ? "" : second);
    }

    /** Counts a character of the ASCII range as a half and any other as one, rounded. */
    public static long calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        return Math.round(len);
    }
    /** A rate in percent for a card: the number at numberSp, the "%" after it at percentSp. */
    public static SpannableString percentWithSizes(String number, int numberSp, int percentSp, Context context) {
        SpannableString text = new SpannableString(number + "%");
        text.setSpan(new AbsoluteSizeSpan(numberSp, true), 0, number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new AbsoluteSizeSpan(percentSp, true), number.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
