/*
 * Converts date-time text between a few fixed patterns kept in shared static SimpleDateFormat
 * fields. Each method parses the input with one pattern and formats the Date with the same pattern
 * or a shorter one, so the output keeps only the fields wanted. Empty input returns early. The
 * trimming methods log a parse failure and give "" or null, while formatWithFuture lets
 * ParseException reach the caller.
 */
package com.sina.financefund.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @描    述：日期转换的公共类
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {

    public static final SimpleDateFormat YMD = new SimpleDateFormat("yyyyMMdd");
    /**
     * Full server time, seconds included. formatWithMM_DD_HH_mm and formatWithFuture need their
     * input in this shape.
     */
    public static final SimpleDateFormat Y_M_D_H_M_S = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat M_D_H_M = new SimpleDateFormat("MM-dd HH:mm");
    public static final SimpleDateFormat Y_M_D_H_M = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat Y_M_D = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 只保留年月日时分
     *
     * @param inputTime 例如 2015-07-15 13:15:15
     */
    public static String format2Y_M_D_H_M(String inputTime) {
        String outputTime = "";
        if (TextUtils.isEmpty(inputTime)) {
            return outputTime;
        }
        try {
            // parse(String) reads only as far as the pattern goes and ignores trailing text, so
            // input ending "13:15:15" comes back ending "13:15". Text that does not fit at all
            // leaves the "" result.
            Date time = Y_M_D_H_M.parse(inputTime);
            outputTime = Y_M_D_H_M.format(time);
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return outputTime;
    }

    /**
     * 只保留年月日
     *
     * @param inputTime 例如 2015-07-15 13:15:15
     */
    public static String format2Y_M_D(String inputTime) {
        String outputTime = "";
        if (TextUtils.isEmpty(inputTime)) {
            return outputTime;
        }
        try {
            // The same trailing-text rule applies, so the whole time of day is dropped and only
            // year, month and day remain.
            Date time = Y_M_D.parse(inputTime);
            outputTime = Y_M_D.format(time);
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return outputTime;
    }

    public static String formatWithMM_DD_HH_mm(String inputTime) {
        // Unlike the two methods above, empty or unparsable input yields null rather than "".
        // Input ending "07-15 13:15:15" gives "07-15 13:15".
        String outputTime = null;
        if (!TextUtils.isEmpty(inputTime)) {
            try {
                Date time = Y_M_D_H_M_S.parse(inputTime);
                outputTime = M_D_H_M.format(time);
            } catch (ParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return outputTime;
    }

    /**
     * A coming start time as a notice shows it: "今天 HH:mm", "明天 HH:mm", else "MM-dd HH:mm". The
     * input has seconds ("2015-07-15 13:15:15"); empty input gives null, unparsable input throws.
     */
    public static String formatWithFuture(String inputTime) throws ParseException {
        if (TextUtils.isEmpty(inputTime)) {
            return null;
        }
        Date time = Y_M_D_H_M_S.parse(inputTime);
        String day = Y_M_D.format(time);
        Date now = new Date();
        if (day.equals(Y_M_D.format(now))) {
            return "今天 " + new SimpleDateFormat("HH:mm").format(time);
        }
        // Tomorrow is the calendar day of now plus 86,400,000 ms. At 22:00, a time on the next
        // calendar day gives "明天 HH:mm", and any later day falls through to "MM-dd HH:mm".
        if (day.equals(Y_M_D.format(new Date(now.getTime() + 24L * 60 * 60 * 1000)))) {
            return "明天 " + new SimpleDateFormat("HH:mm").format(time);
        }
        return M_D_H_M.format(time);
    }
}
