/*
 * Small date helpers. format2 builds a new SimpleDateFormat in the default locale on each call and
 * returns "" when the pattern or value fails. The other two are inclusive comparisons of Joda
 * DateTime values.
 */
package com.nortevio.base.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.joda.time.DateTime;

public class DateUtils {

    public static String format2(String formatter, Object obj) {
        String result = "";
        try {
            result = new SimpleDateFormat(formatter, Locale.getDefault()).format(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * True when org is earlier than or equal to compared.
     */
    public static boolean isNotAfter(DateTime org,DateTime compared) {
        return !org.isAfter(compared);
    }

    public static boolean isNotBefore(DateTime org,DateTime compared) {
        return !org.isBefore(compared);
    }
}
