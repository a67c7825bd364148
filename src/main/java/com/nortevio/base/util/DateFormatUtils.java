/*
 * Reformats a date string from one SimpleDateFormat pattern to another using the default locale,
 * and returns an empty string when the input is empty or cannot be parsed.
 */
package com.nortevio.base.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 时间格式化工具类
 */
public class DateFormatUtils {

    /**
     * Parses publishDate with originFormat and then formats the resulting Date with targetFormat.
     * A ParseException is printed and swallowed, so the caller gets the initial empty result.
     */
    public static String formatDate(String publishDate, String originFormat, String targetFormat) {
        String result = "";
        if (!TextUtils.isEmpty(publishDate)) {
            SimpleDateFormat outputFormat = new SimpleDateFormat(targetFormat,
                    Locale.getDefault());
            // Both formatters are created on each call, so no SimpleDateFormat instance is shared
            // between threads.
            SimpleDateFormat inputFormat = new SimpleDateFormat(originFormat, Locale.getDefault());
            try {
                result = outputFormat.format(inputFormat.parse(publishDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
