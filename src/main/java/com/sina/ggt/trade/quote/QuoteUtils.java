/*
 * Turns loosely typed quote values (Object or String) into numbers and renders numbers as display
 * text: fixed decimals with grouping, an optional plus sign, a percent suffix, or Chinese and
 * English magnitude units. The parse helpers swallow failures. parseDouble gives 0 for null or
 * empty input but NaN for unparseable text, while the int, long, float and boolean parsers fall
 * back to 0 or false. Most formatters first test isError (NaN or infinity) and return "--", and
 * the empty* variants also map zero to "--". Each formatting call builds its own DecimalFormat or
 * SimpleDateFormat, so calls share no formatter state.
 */
package com.sina.ggt.trade.quote;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class QuoteUtils {

    /**
     * Grouping flag applied to the grouped DecimalFormat instances here; with true, the default
     * locale's grouping separator is inserted, e.g. 1234567 becomes "1,234,567" in a locale that
     * groups with commas.
     */
    public static final boolean DECIMAL_GROUP = true;
    /**
     * Placeholder returned for invalid or unparseable input, and by the empty* methods for zero.
     */
    public static final String INVALID_VALUE = "--";

    /**
     * 用于中文界面数字显示，亿，万，不带逗号
     */
    public static String formatDecimalZhString(Object target, int fractionDigits) {
        // Null or empty input parses to 0 and prints "0"; only unparseable text yields NaN and
        // reaches the isError branch.
        double value = parseDouble(target);
        if (isError(value)) {
            return INVALID_VALUE;
        }

        // Values above 99,999,999 are shown in units of 10^8, e.g. 123456789 with 2 digits gives
        // "1.23亿", and values above 9999 in units of 10^4, e.g. 12345 gives "1.23万". Smaller and
        // all negative values take the int cast, which drops the fraction toward zero, so 12.7
        // gives "12" and -50000 gives "-50000".
        if (value > 99999999) {
            return String.format("%." + fractionDigits + "f", value / 100000000) + "亿";
        } else if (value > 9999) {
            return String.format("%." + fractionDigits + "f", value / 10000) + "万";
        } else {
            return String.valueOf((int) value);
        }
    }


    /**
     * English magnitude form with one decimal: 2,500,000 gives "2.5M", 1500 gives "1.5K", and
     * values below 1000 are truncated to an int. Zero, including null or empty input, gives "--".
     */
    public static String formatDecimalEnString(Object target) {
        double value = parseDouble(target);
        if (isZero(value) || isError(value)) {
            return INVALID_VALUE;
        }

        if (value >= 1000000) {
            return String.format("%.1f", value / 1000000) + "M";
        } else if (value >= 1000 && value < 1000000) {
            return String.format("%.1f", value / 1000) + "K";
        } else {
            return String.valueOf((int) value);
        }

    }

    /**
     * 日期格式化
     */
    public static String formatDateString(String format, long date) {
        // date is epoch milliseconds, formatted in the default locale and time zone; an invalid
        // pattern makes SimpleDateFormat throw IllegalArgumentException.
        Date dt = new Date(date);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(dt);
    }


    /**
     * 十进制数值格式化
     *
     * @param value String
     * @return String
     */
    public static String formatDecimalString(String value) {
        String printValue = INVALID_VALUE;
        // Any failure, such as null or non-numeric text, is swallowed and leaves "--".
        try {
            DecimalFormat df = new DecimalFormat();
            df.setGroupingUsed(DECIMAL_GROUP);
            printValue = df.format(Double.parseDouble(value));
        } catch (Exception ex) {
        }

        return printValue;
    }

    /**
     * 十进制数值格式化
     *
     * @param value               String
     * @param maximumFractionDigits int
     * @return String
     */
    public static String formatDecimalString(String value, int maximumFractionDigits) {
        String printValue = INVALID_VALUE;
        try {
            // Delegates to the double overload, so text such as "NaN" or "Infinity" also ends as
            // "--" through its isError check.
            double dvalue = Double.valueOf(value).doubleValue();
            printValue = formatDecimalString(dvalue, maximumFractionDigits);
        } catch (Exception ex) {
        }
        return printValue;
    }

    /**
     * Rounds through DecimalFormat's default HALF_EVEN mode and parses the text back, so 2.5 with
     * 0 digits gives 2.0, whereas formatDecimalUp gives 3.0. Grouping is off so the text stays
     * parseable.
     */
    public static double formatDecimal(double dvalue, int maximumFractionDigits) {
        DecimalFormat df = new DecimalFormat();
        df.setGroupingUsed(false);
        df.setMaximumFractionDigits(maximumFractionDigits);
        df.setMinimumFractionDigits(maximumFractionDigits);
        return parseDouble(df.format(dvalue));
    }

    public static double formatDecimalUp(double value, int num) {
        // BigDecimal.valueOf goes through Double.toString, so 2.675 scaled to 2 rounds HALF_UP to
        // 2.68 from its decimal form. NaN or infinity makes it throw NumberFormatException.
        BigDecimal b = BigDecimal.valueOf(value);
        return  b.setScale(num, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 十进制数值格式化
     *
     * @param dvalue              double
     * @param maximumFractionDigits int
     * @return String
     */
    public static String formatDecimalString(double dvalue, int maximumFractionDigits) {
        String printValue = "-";
        if (isError(dvalue)) {
            return INVALID_VALUE;
        }
        // Equal minimum and maximum digits force exactly that many decimals, e.g. 1234.5 with 2
        // gives "1,234.50" in a comma-grouping locale.
        DecimalFormat df = new DecimalFormat();
        df.setGroupingUsed(DECIMAL_GROUP);
        df.setMaximumFractionDigits(maximumFractionDigits);
        df.setMinimumFractionDigits(maximumFractionDigits);
        printValue = df.format(dvalue);

        return printValue;
    }

    public static String formatDecimalString(double dvalue, String pattern) {
        // No isError check here, so NaN and infinity are not mapped to "--". An invalid pattern
        // throws IllegalArgumentException.
        DecimalFormat df = new DecimalFormat(pattern);
        df.setGroupingUsed(DECIMAL_GROUP);
        return df.format(dvalue);
    }

    /**
     * 十进制有符号数值格式化
     *
     * @param value               String
     * @param maximumFractionDigits int
     * @return String
     */
    public static String formatSignDecimalString(String value, int maximumFractionDigits) {
        String printValue = INVALID_VALUE;
        try {
            DecimalFormat df = new DecimalFormat();
            df.setGroupingUsed(DECIMAL_GROUP);
            df.setMaximumFractionDigits(maximumFractionDigits);
            df.setMinimumFractionDigits(maximumFractionDigits);
            // The plus prefix is set unconditionally, so zero prints as "+0.00", unlike the double
            // overload.
            df.setPositivePrefix("+");
            printValue = df.format(Double.parseDouble(value));
        } catch (Exception ex) {
        }

        return printValue;
    }

    /**
     * 十进制有符号数值格式化
     *
     * @param dvalue              double
     * @param maximumFractionDigits int
     * @return String
     */
    public static String formatSignDecimalString(double dvalue, int maximumFractionDigits) {
        String printValue = INVALID_VALUE;
        if (isError(dvalue)) {
            return INVALID_VALUE;
        }

        DecimalFormat df = new DecimalFormat();
        df.setGroupingUsed(DECIMAL_GROUP);
        df.setMaximumFractionDigits(maximumFractionDigits);
        df.setMinimumFractionDigits(maximumFractionDigits);
        // Only an exact zero loses the plus sign: 0 gives "0.00", 1.5 gives "+1.50", -1.5 gives
        // "-1.50". 0.001 with 2 digits still prints "+0.00" because it is not exactly zero.
        if (!isZero(dvalue)) {
            df.setPositivePrefix("+");
        }
        printValue = df.format(dvalue);

        return printValue;
    }

    /**
     * 十进制百分比数值格式化
     *
     * @param dvalue              double
     * @param maximumFractionDigits int
     * @return String
     */
    public static String formatPercentDecimalString(double dvalue, int maximumFractionDigits) {
        if (isError(dvalue)) {
            return INVALID_VALUE;
        }
        // The value is not multiplied by 100: 12.3 with 2 digits gives "12.30%".
        return formatDecimalString(dvalue, maximumFractionDigits) + "%";
    }

    /**
     * 十进制带符号百分比数值格式化
     *
     * @param dvalue              double
     * @param maximumFractionDigits int
     * @return String
     */
    public static String formatSignPercentDecimalString(double dvalue, int maximumFractionDigits) {
        if (isError(dvalue)) {
            return INVALID_VALUE;
        }
        // 3 with 2 digits gives "+3.00%", and 0 gives "0.00%".
        return formatSignDecimalString(dvalue, maximumFractionDigits) + "%";
    }

    /**
     * 十进制百分比数值格式化，如果为零则空
     *
     * @param dvalue              double
     * @param maximumFractionDigits int
     * @return String
     */
    public static String emptyPercentString(double dvalue, int maximumFractionDigits) {
        // Zero counts as missing data here, giving "--" instead of "0.00%".
        if (isZero(dvalue) || isError(dvalue)) {
            return INVALID_VALUE;
        }

        return formatDecimalString(dvalue, maximumFractionDigits) + "%";
    }

    /**
     * 十进制百分比数值格式化，如果为零则空
     *
     * @param dvalue              double
     * @param maximumFractionDigits int
     * @return String
     */
    public static String emptySignPercentString(double dvalue, int maximumFractionDigits) {
        // Same as formatSignPercentDecimalString, except zero gives "--" instead of "0.00%".
        if (isZero(dvalue) || isError(dvalue)) {
            return INVALID_VALUE;
        }

        return formatSignDecimalString(dvalue, maximumFractionDigits) + "%";
    }

    /**
     * 如果为零则为空
     *
     * @param dvalue              double
     * @param maximumFractionDigits int
     * @return String
     */
    public static String emptyString(double dvalue, int maximumFractionDigits) {
        // Zero gives "--" instead of a formatted "0.00".
        if (isZero(dvalue) || isError(dvalue)) {
            return INVALID_VALUE;
        }
        return formatDecimalString(dvalue, maximumFractionDigits);
    }

    /**
     * 如果为零则为空
     *
     * @param dvalue              double
     * @param maximumFractionDigits int
     * @return String
     */
    public static String emptySignString(double dvalue, int maximumFractionDigits) {
        // Zero gives "--", so only nonzero values reach the signed form.
        if (isZero(dvalue) || isError(dvalue)) {
            return INVALID_VALUE;
        }

        return formatSignDecimalString(dvalue, maximumFractionDigits);
    }

    /**
     * 空字符转换成“--”
     *
     * @param value String
     * @return String
     */
    public static String null2Empty(String value) {
        // Whitespace-only text is not treated as empty and is returned unchanged.
        if (value == null || value.length() == 0) {
            return INVALID_VALUE;
        }
        return value;
    }

    /**
     * 解析十进制数字成Double类型，带逗号
     *
     * @param value String
     * @return double
     */
    public static double parseDecimalDouble(String value) {
        // DecimalFormat.parse accepts the locale's grouping separators and stops at the first
        // character it cannot use, so "1,234.5" gives 1234.5 in a comma-grouping locale and
        // "12abc" gives 12. Text with no leading number gives 0.0.
        DecimalFormat df = new DecimalFormat();
        df.setGroupingUsed(DECIMAL_GROUP);
        double dvalue = 0.0;
        try {
            dvalue = df.parse(value).doubleValue();
        } catch (ParseException ex) {
        }

        return dvalue;
    }

    /**
     * 判断值是否为0
     *
     * @param value double
     * @return boolean
     */
    public static boolean isZero(double value) {
        // Exact comparison with no tolerance, so 1e-12 is not zero.
        double fvalue = Math.abs(value);
        return fvalue == 0;
    }

    /**
     * 判断数据是否无效
     *
     * @param value double
     * @return boolean
     */
    public static boolean isError(double value) {
        // NaN and both infinities count as invalid; every finite value, including zero, is valid.
        boolean flag = false;
        if (Double.isNaN(value)) {
            flag = true;
        } else if (Double.isInfinite(value)) {
            flag = true;
        }

        return flag;
    }

    /**
     * 判断内容是否为空
     *
     * @param value String
     * @return boolean
     */
    public static boolean isEmpty(String value) {
        // Only null and "" count as empty; " " does not.
        boolean flag = false;
        if (value == null) {
            flag = true;
        } else if (value.length() == 0) {
            flag = true;
        } else if ("".equals(value)) {
            flag = true;
        }

        return flag;
    }

    /**
     * 获取字符型
     *
     * @param value Object
     * @return String
     */
    public static String valueOf(Object value) {
        // Null becomes "" rather than "null", which lets the isEmpty checks in the parse helpers
        // catch it.
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * 获取字符型
     *
     * @param value Object
     * @return String
     */
    public static String parseString(Object value) {
        // Null or "" gives "--"; any other value's string form passes through.
        String value1 = 	valueOf(value);
        return isEmpty(value1) ? INVALID_VALUE : value1;
    }

    /**
     * 解析数字
     *
     * @param value Object
     * @return double
     */
    public static double parseDouble(Object value) {
        // Null and empty return 0, but unparseable text leaves NaN, so callers can tell bad data
        // apart with isError. Double.parseDouble trims surrounding whitespace, so " 1.5 " gives
        // 1.5.
        double num = Double.NaN;

        String value1 = valueOf(value);
        if(isEmpty(value1)) return 0;
        try {
            num = Double.parseDouble(value1);
        } catch (Exception ex) {
        }

        return num;
    }

    /**
     * 解析数字
     *
     * @param value Object
     * @return int
     */
    public static int parseInteger(Object value) {
        // Any failure gives 0, including decimals such as "1.5" and values outside the int range.
        int num = 0;
        String value1 = valueOf(value);
        if (!isEmpty(value1)) {
            try {
                num = Integer.parseInt(value1);
            } catch (Exception ex) {
            }
        }
        return num;
    }

    /**
     * 解析数字
     *
     * @param value Object
     * @return long
     */
    public static long parseLong(Object value) {
        // Any failure, such as "1.5" or a value outside the long range, gives 0.
        long num = 0;

        String value1 = valueOf(value);
        if (!isEmpty(value1)) {
            try {
                num = Long.parseLong(value1);
            } catch (Exception ex) {
            }
        }

        return num;
    }

    /**
     * 解析数字
     *
     * @param value Object
     * @return float
     */
    public static float parseFloat(Object value) {
        // Failures give 0, but the text "NaN" parses to NaN.
        float num = 0;

        String value1 = valueOf(value);
        if (!isEmpty(value1)) {
            try {
                num = Float.parseFloat(value1);
            } catch (Exception ex) {
            }
        }

        return num;
    }

    /**
     * 解析逻辑值
     *
     * @param value Object
     * @return boolean
     */
    public static boolean parseBoolean(Object value) {
        // Only "true", in any letter case, gives true; every other value gives false.
        boolean bval = false;

        String value1 = valueOf(value);
        if (!isEmpty(value1)) {
            try {
                bval = Boolean.parseBoolean(value1);
            } catch (Exception ex) {
            }
        }

        return bval;
    }
}
