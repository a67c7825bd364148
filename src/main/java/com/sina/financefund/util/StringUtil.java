/*
 * Static text helpers: class names, string splitting, number and mobile checks, HTML colour
 * wrapping and money amounts written in Chinese numerals. number2CNMontrayUnit walks the amount in
 * fen from the lowest digit upward. It pairs each digit with a unit from CN_UNITS and inserts at
 * the front of the result.
 */
package com.sina.financefund.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * String helpers of the fund module.
 */
public class StringUtil {

    /**
     * Digits, optionally with a dot and more digits; no sign or exponent, so "-1" and "12." fail.
     */
    private static final Pattern NUMBER = Pattern.compile("^\\d+(\\.\\d+)?$");
    /**
     * Eleven digits, starting with 1 and then a digit from 3 to 9.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final String[] CN_NUMERALS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    /**
     * Index 0 is the fen unit and index 2 the yuan unit. Groups of four follow, with the group
     * units at indexes 6, 10 and 14.
     */
    private static final String[] CN_UNITS = {"分", "角", "元", "拾", "佰", "仟", "万", "拾", "佰", "仟",
            "亿", "拾", "佰", "仟", "兆", "拾", "佰", "仟"};

    /**
     * The simple name of a class: the part after the last dot (and after the last '$').
     */
    public static String getClassLastName(Class<?> cls) {
        // For "a.b.Outer$Inner" this gives "Outer$Inner", then "Inner".
        String name = cls.getName();
        name = name.substring(name.lastIndexOf('.') + 1);
        return name.substring(name.lastIndexOf('$') + 1);
    }

    /**
     * Splits on every occurrence of the separator, keeping empty parts (so "/a/b" gives "", "a", "b").
     */
    public static String[] splitString(String str, String separator) {
        List<String> parts = new ArrayList<String>();
        int start = 0;
        int index;
        // str must not be null. Adjacent separators give empty parts, e.g. "a//b" with "/" gives
        // "a", "", "b".
        while ((index = str.indexOf(separator, start)) >= 0) {
            parts.add(str.substring(start, index));
            start = index + separator.length();
        }
        parts.add(str.substring(start));
        return parts.toArray(new String[parts.size()]);
    }

    /**
     * True for a non-negative decimal number such as "12" or "12.5".
     */
    public static boolean checkNumber(String str) {
        // The input is trimmed first, so " 12.5 " passes.
        return str != null && NUMBER.matcher(str.trim()).matches();
    }

    public static boolean isValidMobilNum(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    /**
     * Wraps the text in a font tag of the given colour, for Html.fromHtml.
     */
    public static String stringToColor(String str, String color) {
        return "<font color='" + color + "'>" + str + "</font>";
    }

    /**
     * An amount in upper-case Chinese money units, e.g. 1001.5 gives 壹仟零壹元伍角整.
     */
    public static String number2CNMontrayUnit(double number) {
        // Rounds half-up to two places, so 1.005 becomes 1.01.
        BigDecimal value = BigDecimal.valueOf(number).setScale(2, BigDecimal.ROUND_HALF_UP);
        StringBuilder sb = new StringBuilder();
        int signum = value.signum();
        if (signum == 0) {
            return "零元整";
        }
        // The absolute amount in fen, e.g. 10.00 gives 1000.
        long amount = value.abs().movePointRight(2).longValue();
        int numUnit;
        int numIndex = 0;
        boolean getZero = false;
        // Trailing zero fen (and jiao) are dropped, and numIndex starts at the first unit kept.
        // getZero stops the dropped zeros from writing a zero numeral.
        if (amount % 100 == 0) {
            numIndex = 2;
            amount = amount / 100;
            getZero = true;
        } else if (amount % 10 == 0) {
            numIndex = 1;
            amount = amount / 10;
            getZero = true;
        }
        int zeroSize = 0;
        // Stops at the end of the unit table even if higher digits remain.
        while (amount > 0 && numIndex < CN_UNITS.length) {
            numUnit = (int) (amount % 10);
            if (numUnit > 0) {
                // If a nonzero digit at index 9 or 13 comes after at least three zeros, the group
                // unit at index 6 or 10 is inserted before it.
                if (numIndex == 9 && zeroSize >= 3) {
                    sb.insert(0, CN_UNITS[6]);
                }
                if (numIndex == 13 && zeroSize >= 3) {
                    sb.insert(0, CN_UNITS[10]);
                }
                sb.insert(0, CN_UNITS[numIndex]);
                sb.insert(0, CN_NUMERALS[numUnit]);
                getZero = false;
                zeroSize = 0;
            } else {
                ++zeroSize;
                // Runs of zeros write a single zero numeral, because getZero stays true until a
                // nonzero digit.
                if (!getZero) {
                    sb.insert(0, CN_NUMERALS[numUnit]);
                }
                // At the yuan position the unit is written even for a zero digit. For example,
                // 10.00 gives amount 10 at index 2; the zero adds only the yuan unit, and the 1
                // adds ten, giving 壹拾元整.
                if (numIndex == 2) {
                    if (amount > 0) {
                        sb.insert(0, CN_UNITS[numIndex]);
                    }
                } else if ((numIndex - 2) % 4 == 0 && amount % 1000 > 0) {
                    sb.insert(0, CN_UNITS[numIndex]);
                }
                getZero = true;
            }
            amount = amount / 10;
            ++numIndex;
        }
        if (signum == -1) {
            sb.insert(0, "负");
        }
        // The first test implies the second, so the closing suffix is added whenever the fen digit
        // is zero, e.g. 10.50 but not 10.55.
        if (value.abs().movePointRight(2).longValue() % 100 == 0 || value.abs().movePointRight(2).longValue() % 10 == 0) {
            sb.append("整");
        }
        return sb.toString();
    }
}
