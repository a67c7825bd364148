/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a relative label for a timeline. Today's times
 * become minutes or hours ago, yesterday becomes "昨天" plus the time, earlier days this year become
 * month-day and time, and other years or future times become a plain date. Empty input or a parse
 * failure returns an empty string.
 */
package com.sina.licaishi_discover.sections.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    @SuppressLint("SimpleDateFormat")
    public static String formatTimeline(String time){
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if(!TextUtils.isEmpty(time)) {
            try {
              Calendar calendar = Calendar.getInstance();
              Calendar now = Calendar.getInstance();
              Date date = formatDate.parse(time);
              calendar.setTime(date);
              now.setTime(new Date());
              if(time.equals("0000-00-00 00:00:00")){
                  return "--";
              }
              // A time later than now is shown as a plain date, so no negative offset is ever
              // printed.
              if(now.before(calendar)) {
                  return new SimpleDateFormat("yyyy-MM-dd").format(date);
              }
              if(calendar.get(Calendar.YEAR) != now.get(Calendar.YEAR)){
                  return new SimpleDateFormat("yyyy-MM-dd").format(date);
              }
              if(calendar.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)){
                  // A day-of-year gap of exactly 1 means yesterday; because the years already
                  // match, Dec 31 seen on Jan 1 is caught by the year check above and shows a full
                  // date.
                  if(now.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR) == 1){
                      return "昨天 " + new SimpleDateFormat("HH:mm").format(date);
                  }
                  return new SimpleDateFormat("MM-dd HH:mm").format(date);
              }
              // Only the hour fields are compared here, so 10:50 seen at 11:05 gives diff 1 even
              // though less than an hour has passed.
              int diff = now.get(Calendar.HOUR_OF_DAY) - calendar.get(Calendar.HOUR_OF_DAY);
              if(diff == 0){
                   int minute = calendar.get(Calendar.MINUTE);
                   diff = now.get(Calendar.MINUTE) - minute;
                   // Within the same hour a zero minute gap, meaning the same minute with seconds
                   // ignored, still reads as 1 minute.
                   if(diff <= 0){
                       return "1分钟前";
                   }
                   return diff + "分钟前";
              }
              // Across one hour boundary, if now's minute is below the event's, minutes are
              // counted instead: event 10:50, now 11:05 gives (60 - 50) + 5 = 15 minutes.
              if(diff == 1){
                   int minute = calendar.get(Calendar.MINUTE);
                   int diff1 =  now.get(Calendar.MINUTE) - minute;
                   if(diff1 >= 0){
                       return diff  + "小时前";
                   }else{
                       return (60 - minute) + now.get(Calendar.MINUTE) + "分钟前";
                    }
              }
              // Two or more hour fields apart prints the raw hour gap, so 9:59 seen at 11:00 reads
              // as 2 hours.
              return diff + "小时前";
                } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
