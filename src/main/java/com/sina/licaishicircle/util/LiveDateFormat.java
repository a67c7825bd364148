/*
 * Formats a live session's start as a day label plus an "HH:mm-HH:mm" range. The start of the
 * range comes from affair and the end from the time part of refrenceTime, and affair's date is
 * compared with the device's current date.
 */
package com.sina.licaishicircle.util;

import java.util.Calendar;

public class LiveDateFormat {
    /**
     * 当天
     * 今天 13:13-23:23
     *
     * 同月第二天
     * 明天 13:13-23:23
     *
     * 其他
     * 10月2日 13:13-23:23
     *
     * @param affair       ex：2018-02-13 18:01:01
     * @param refrenceTime ex：2018-02-13 18:09:09
     * @return affair 没有时间部分时返回 null，日期解析失败时返回 affair
     */
    public static String getFormatTime(String affair, String refrenceTime) {
        //参考时间
        String[] refTimes = refrenceTime.split(" ")[1].split(":");

        String[] times = affair.split(" ");
        String[] timesTemp = times[0].split("-");

        if (times.length > 1) {
            String[] curTimes = times[1].split(":");
            //日期不完整，只显示时间
            if (timesTemp.length != 3) {
                // The date part lacks three dash-separated fields, so only the range is returned,
                // e.g. "18:01-18:09".
                return curTimes[0] + ":" + curTimes[1] + "-" + refTimes[0] + ":" + refTimes[1];
            }
            try {
                Calendar calendar = Calendar.getInstance();
                int cyear = calendar.get(Calendar.YEAR);
                // Calendar months are 0-based, so 1 is added to compare with the 1-based month
                // text.
                int cmonth = calendar.get(Calendar.MONTH) + 1;
                int cday = calendar.get(Calendar.DAY_OF_MONTH);

                String year = timesTemp[0];
                String month = timesTemp[1];
                String day = timesTemp[2];

                int y = Integer.parseInt(year);
                int m = Integer.parseInt(month);
                int d = Integer.parseInt(day);

                String aff;
                if (curTimes.length == 0) {
                    aff = "";
                } else {
                    aff = curTimes[0] + ":" + curTimes[1] + "-" + refTimes[0] + ":" + refTimes[1];

                }
                if (cyear == y && cmonth == m && cday == d) {
                    return "今天 " + aff;
                }
                // Tomorrow is only recognised within the same month: a start on the 1st, seen on
                // the 31st, falls through to the month-day form.
                if (cyear == y && cmonth == m && (d - cday) == 1) {
                    return "明天 " + aff;
                }
                // Parsed ints drop leading zeros, so "2018-02-13 18:01:01" with reference time
                // 18:09:09 gives "2月13日 18:01-18:09". affair is overwritten so the shared return
                // below sends this back.
                affair = m + "月" + d + "日" + " " + aff;
            } catch (Exception e) {
            }
            return affair;
        } else {
            return null;
        }
    }
}
