/*
 * Formats numbers and dates held as strings for display. string2TwoPercnt and upDownPercent parse
 * their inputs with Double.valueOf, so non-numeric text throws NumberFormatException, while empty
 * input returns a fixed zero string. The week helpers read the current clock in the default time
 * zone. getDate reformats a dash-separated date, and all three date methods produce the dotted
 * yyyy.MM.dd pattern.
 */
package com.sina.licaishi.ui.fragment.kotlin;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class NumberUtils {
    /**
     * 小数切两位加百分数
     */
    public static String string2TwoPercnt(String str) {
        // An empty or null input gives "0.00%". Input without a dot is treated as already a
        // percent, so "5" becomes "5.00%". Input with a dot is multiplied by 100, so "0.5" becomes
        // "50.00%". Extra digits are rounded half up. Input that is not numeric and contains a
        // dot throws NumberFormatException.
        StringBuilder mStringBuilder = new StringBuilder();
        if (TextUtils.isEmpty(str)) {
            return "0.00%";
        } else {
            if (!str.contains(".")) {
                str += ".00%";
                return str;
            } else {
                // Scales by 100, then rounds to two places half up: "0.12345" becomes 12.345,
                // rounds to 12.35 and splits into "12" and "35".
                String[] split = BigDecimal.valueOf(Double.valueOf(str)).movePointRight(2).setScale(2, RoundingMode.HALF_UP).toPlainString().split("\\.");
                mStringBuilder.append(split[0]);
                mStringBuilder.append(".");
                if (split[1] == null) {
                    mStringBuilder.append("00%");
                    return mStringBuilder.toString();
                } else {
                    char[] chars = split[1].toCharArray();
                    if (chars.length < 2) {
                        mStringBuilder.append(chars[0]).append("0%");
                    } else {
                        mStringBuilder.append(chars[0]).append(chars[1]).append("%");
                    }
                    return mStringBuilder.toString();
                }
            }
        }

    }

    /**
     * 计算涨跌
     */
    public static String upDownPercent(String NAV, String add) {
        // Returns the absolute change from NAV to add as a ratio of NAV, not scaled to a percent:
        // NAV "2" and add "2.5" give |250 − 200| / 200, which is "0.25". A NAV of "0" yields
        // "Infinity" or "NaN" from double division.
        String str = "";
        if (TextUtils.isEmpty(NAV) || TextUtils.isEmpty(add)) {
            str = "0.00";
            return str;
        } else {
            Double nav = Double.valueOf(NAV) * 100;
            Double subtract = Math.abs((Double.valueOf(add) * 100 - nav));
            Double div = subtract / nav;
            str = String.valueOf(div);
            return str;
        }

    }

    /**
     * 获取以日期表示的周开始结束日期
     */
    public static String getWeekStart() {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setFirstDayOfWeek(Calendar.MONDAY);
        gc.set(Calendar.HOUR_OF_DAY, 0);
        gc.set(Calendar.MINUTE, 0);
        gc.set(Calendar.SECOND, 0);
        // With Monday set as the first day, setting DAY_OF_WEEK stays inside the current
        // Monday-to-Sunday week, so on a Sunday this gives the Monday six days earlier. The time
        // fields do not reach the date-only output.
        gc.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        String first = sdf.format((Date) gc.getTime().clone());
        return first;
    }

    public static String getWeekEnd() {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setFirstDayOfWeek(Calendar.MONDAY);
        gc.set(Calendar.HOUR_OF_DAY, 23);
        gc.set(Calendar.MINUTE, 59);
        gc.set(Calendar.SECOND, 59);
        // Sunday is the last day of that Monday-first week, so the result is today or a later day.
        gc.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        String last = sdf.format((Date) gc.getTime().clone());
        return last;

    }

    public static String getDate(String time) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");
        String format = time;
        try {
            // DateFormat.parse reads from the start of the text and may ignore trailing text. On a
            // ParseException the input is returned unchanged.
            Date parse = sdf1.parse(time);
            format = sdf2.format(parse);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format;

    }
}
