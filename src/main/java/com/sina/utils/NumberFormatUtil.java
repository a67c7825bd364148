/*
 * Turns numeric text into display strings. The whole trimmed input is first checked against a
 * number pattern. Its unsigned digits are then rounded half-up to n decimals, optionally grouped
 * by thousands, given a sign prefix and a percent suffix. Input that fails the check yields
 * strDefault instead. For example formatNumber("-1234.567", "-", 2, false, false, true, "--")
 * extracts "1234.567", rounds it to "1234.57", groups it to "1,234.57" and returns "-1,234.57".
 */
package com.sina.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberFormatUtil {

    public static String formatNumber(String str, String addSign, int n, boolean addSign1st, boolean addPercentmark, boolean addDigitSeparator, String strDefault) {
        String formatStr = strDefault;
        String tmpStr = matchNumber(str);
        // The input's own sign and % are dropped by findNumber; the output sign comes only from
        // addSign, which must be non-null because equalsIgnoreCase is called on it.
        if (!(tmpStr == null)) {
            String numStr = findNumber(tmpStr);
            if (!(numStr == null)) {
                formatStr = formatNumber(numStr, n);
                if (addDigitSeparator)
                    formatStr = addThousands(formatStr, n);
                String strPm = "";
                if (addSign1st || addSign.equalsIgnoreCase("-"))
                    strPm = addSign;
                formatStr = strPm + formatStr;
                if (addPercentmark)
                    formatStr = formatStr + "%";
            }
        }
        return formatStr;
    }

    public static String formatNumber(String str, String addSign, int n, boolean onlyMinusSign, boolean addSign1st, boolean addPercentmark, boolean addDigitSeparator, String strDefault) {
        String formatStr = strDefault;
        String tmpStr = matchNumber(str);
        if (!(tmpStr == null)) {
            String numStr = findNumber(tmpStr);
            if (!(numStr == null)) {
                formatStr = formatNumber(numStr, n);
                if (addDigitSeparator)
                    formatStr = addThousands(formatStr, n);
                String strPm = "";
                if (addSign1st || addSign.equalsIgnoreCase("-"))
                    strPm = addSign;
                // With onlyMinusSign the prefix is added only when addSign is "-"; otherwise only
                // addSign1st adds it, so addSign "-" with both flags false gives no sign.
                if (onlyMinusSign) {
                    if (addSign.equalsIgnoreCase("-"))
                        formatStr = strPm + formatStr;
                } else if (addSign1st) {
                    formatStr = strPm + formatStr;
                }
                if (addPercentmark)
                    formatStr = formatStr + "%";
            }
        }
        return formatStr;
    }

    public static String addThousands(String str, int n) {
        BigDecimal numBig = new BigDecimal(str);
        String formatStr = ",###,###";
        if (n != 0) {
            // The n zeros after the point force exactly n decimals, e.g. n = 2 gives
            // ",###,##0.00", so "1234.5" becomes "1,234.50"; with n = 0 there is no fraction part.
            formatStr = ",###,##0.";
            for (int i = 0; i < n; i++)
                formatStr = formatStr + "0";
        }
        return parseNumber(formatStr, numBig);
    }

    private static String parseNumber(String formatStr, BigDecimal numBig) {
        DecimalFormat formatter = new DecimalFormat(formatStr);
        return formatter.format(numBig);
    }

    public static String findNumber(String str) {
        String tmpStr = str;
        if (!(str == null)) {
            // Takes the first run of digits and dots, e.g. "-12.5%" gives "12.5"; yields null when
            // none occurs, and a null input is returned as is.
            Pattern pattern = Pattern.compile("[0-9\\.]+");
            Matcher matcher = pattern.matcher(str);
            if (matcher.find()) {
                tmpStr = matcher.group();
            } else {
                tmpStr = null;
            }
        }
        return tmpStr;
    }

    public static String formatNumber(String str, int n) {
        BigDecimal numBig = new BigDecimal(str);
        numBig = numBig.setScale(n, BigDecimal.ROUND_HALF_UP);
        // The rounded value is printed through a double with Locale.US, so the point is always
        // '.', e.g. "2.345" with n = 2 rounds to 2.35 and prints "2.35".
        double numDouble = numBig.doubleValue();
        String numBigStr = String.format(Locale.US, "%." + n + "f", numDouble);
        return numBigStr;
    }

    /*
     * 匹配整数或浮点数或百分数
     */
    private static String matchNumber(String str) {
        String tmpStr = str;
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim())) {
            tmpStr = null;
        } else {
            tmpStr = str.trim();
            // Accepts an optional leading + or -, then digits with or without a point on either
            // side (".5", "5.", "5"), then an optional trailing %.
            if (!tmpStr
                    .matches("^(\\-|\\+)?(\\d+\\.\\d+|\\.\\d+|\\d+|\\d+\\.)(%)?$")) {
                tmpStr = null;
            }
        }
        return tmpStr;
    }
}
