/*
 * Turns doubles into display strings (two-decimal values, whole numbers, percentages) by first
 * rounding with BigDecimal and then formatting through a fresh DecimalFormat, and masks
 * 11-character phone numbers.
 */
package com.sina.lcs.aquote.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class FormatUtil {

    private static final String PERCENT = "%";
    private static final String MINUS = "-";

    private static final int SCALE = 2;
    private static final int PERCENT_SCALE = 4;


    public static String doubleFormat(double value) {
        return doubleFormat(value, SCALE);
    }

    /**
     * BigDecimal.valueOf uses the double's shortest decimal text, so 2.675 rounds half-up to 2.68;
     * the pattern then pads to two places, giving "3.10" for 3.1. A new DecimalFormat() uses the
     * default locale's symbols.
     */
    private static String doubleFormat(double value, int decimalPlaces) {
        BigDecimal bigDecimal = BigDecimal.valueOf(value);
        BigDecimal setValue = bigDecimal.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
        double setDoubleValue = setValue.doubleValue();
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.applyPattern("#0.00");
        String format = decimalFormat.format(setDoubleValue);
        return format;
    }

    /**
     * 不处理正负号
     */
    public static String doubleFormatOnly(double value) {
        // new BigDecimal(double) takes the exact binary value, so 2.675 (stored just below)
        // becomes 2.67 here, while doubleFormat gives 2.68.
        BigDecimal bigDecimal = new BigDecimal(value);
        BigDecimal setValue = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_DOWN);
        double setDoubleValue = setValue.doubleValue();
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.applyPattern("#0.00");
        String format = decimalFormat.format(setDoubleValue);
        return format;
    }

    public static String intFormat(double value) {
        return intFormat(value, SCALE);
    }

    /**
     * Rounds to two places, then "#0" rounds again with DecimalFormat's default half-even mode:
     * 3.456 gives 3.46 and then "3", 2.5 gives "2", 3.5 gives "4".
     */
    private static String intFormat(double value, int decimalPlaces) {
        BigDecimal bigDecimal = BigDecimal.valueOf(value);
        BigDecimal setValue = bigDecimal.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
        double setDoubleValue = setValue.doubleValue();
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.applyPattern("#0");
        String format = decimalFormat.format(setDoubleValue);
        return format;
    }


    public static String percentFormat(double value) {
        return percentFormat(value, PERCENT_SCALE);
    }

    /**
     * Rounds the fraction to four places before scaling, so 0.12345 becomes 0.1235, is multiplied
     * by 100 and is shown as "12.35%".
     */
    private static String percentFormat(double value, int decimalPlaces) {
        BigDecimal bigDecimal = BigDecimal.valueOf(value);
        BigDecimal setValue = bigDecimal.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
        double setDoubleValue = setValue.doubleValue();
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.applyPattern("#0.00");
        String format = decimalFormat.format(setDoubleValue * 100);
        format = format + PERCENT;
        return format;
    }

    /**
     * 隐藏11位手机号的中间四位
     */
    public static String formatPhoneNumber(String phone) {
        // Only an 11-character string has characters 3 to 6 replaced, so "12345678901" becomes
        // "123****8901"; null, empty or other lengths come back unchanged.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            StringBuffer sb = new StringBuffer(phone);
            sb = sb.replace(3, 7, "****");
            return sb.toString();
        }
        return phone;
    }
}
