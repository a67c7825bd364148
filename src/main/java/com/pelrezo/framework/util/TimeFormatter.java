/*
 * Turns "yyyy-MM-dd HH:mm:ss" timestamps into short display strings measured against the device
 * clock. formatRelativeTime gives minutes or hours ago for today, "昨天" for the day before, month
 * and day for earlier days this year, and a full date otherwise. formatShortTime gives only a
 * time, a month-day or a date. Both return "" for empty or unparseable input.
 */
package com.pelrezo.framework.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatter {


    /**
     * 字符串的日期格式的计算
     */
    public static String formatRelativeTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (!TextUtils.isEmpty(time)) {
            try {
                Calendar date = Calendar.getInstance();
                Calendar now = Calendar.getInstance();
                Date d = sdf.parse(time);
                date.setTime(d);
                now.setTime(new Date());

                // Tested after parsing, so this string yields "--" only when sdf.parse accepts it;
                // formatShortTime checks it before parsing.
                if (time.equals("0000-00-00 00:00:00")) {
                    return "--";
                }

                // Future times skip the relative wording and show only the date.
                if (now.before(date)) {
                    return new SimpleDateFormat("yyyy-MM-dd").format(d);
                }

                if (date.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
                    // Days are compared within one year only, so a time on the previous year's
                    // last day takes the full-date branch, not "昨天".
                    if (date.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
                        if ((now.get(Calendar.DAY_OF_YEAR) - date.get(Calendar.DAY_OF_YEAR)) == 1) {
                            return "昨天 " + new SimpleDateFormat("HH:mm").format(d);
                        } else {
                            return new SimpleDateFormat("MM-dd HH:mm").format(d);
                        }
                    } else {
                        int hourOfTermin = date.get(Calendar.HOUR_OF_DAY);
                        int hourOfNow = now.get(Calendar.HOUR_OF_DAY);

                        // Only clock-hour fields are compared, not elapsed time. Example: 10:50 to
                        // 11:20 gives deltaHour 1 with a negative minute delta, so the real gap
                        // (60 - 50) + 20 = 30 is shown in minutes. 10:10 to 11:20 shows 1小时前.
                        int deltaHour = hourOfNow - hourOfTermin;

                        if (deltaHour == 0) {
                            int minuteOfTermin = date.get(Calendar.MINUTE);
                            int minuteOfNow = now.get(Calendar.MINUTE);
                            int minuteDelta = minuteOfNow - minuteOfTermin;
                            // A zero delta, meaning the same minute, still shows 1分钟前.
                            if (minuteDelta > 0) {
                                return minuteDelta + "分钟前";
                            } else {
                                return "1分钟前";
                            }
                        } else if (deltaHour == 1) {
                            int minuteDelta = 0;
                            int minuteOfTermin = date.get(Calendar.MINUTE);
                            int minuteOfNow = now.get(Calendar.MINUTE);

                            minuteDelta = minuteOfNow - minuteOfTermin;

                            if (minuteDelta >= 0) {
                                return deltaHour + "小时前";
                            } else {
                                int sum = (60 - minuteOfTermin) + minuteOfNow;
                                return sum + "分钟前";
                            }

                        } else {
                            return deltaHour + "小时前";
                        }
                    }

                } else {
                    return new SimpleDateFormat("yyyy-MM-dd").format(d);
                }


            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 格式化从服务器端返回的时间
     *
     * @return 当天返回 HH:mm，同年返回 MM-dd，其他（含未来时间）返回 yyyy-MM-dd
     */
    public static String formatShortTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        } else {
            if (time.equals("0000-00-00 00:00:00")) {
                return "--";
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Calendar date = Calendar.getInstance();
                Calendar now = Calendar.getInstance();

                Date d = sdf.parse(time);

                date.setTime(d);
                now.setTime(new Date());

                // The substrings assume the input is laid out exactly as yyyy-MM-dd HH:mm:ss: 0 to
                // 10 is the date, 5 to 10 month and day, 11 to 16 hours and minutes.
                if (now.before(date)) {
                    return time.substring(0, 10);
                }

                int deltaYear = now.get(Calendar.YEAR) - date.get(Calendar.YEAR);

                if (deltaYear == 0) {
                    int deltaDay = now.get(Calendar.DAY_OF_YEAR) - date.get(Calendar.DAY_OF_YEAR);

                    if (deltaDay == 0) {
                        return time.substring(11, 16);
                    } else {
                        return time.substring(5, 10);
                    }
                } else {
                    return time.substring(0, 10);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "";
    }


}
