/*
 * Formats a duration in seconds as "mm:ss" under an hour and "hh:mm:ss" from an hour up, padding
 * each field to two digits and truncating fractions.
 */
package com.sina.licaishi_discover.sections.utils;

public final class TimeUtil {
    public static  String formatTime(double time){
      if(time >= 3600){
           int hour = (int)(time /3600);
           // Here minute first holds the seconds left after whole hours, split into minutes and
           // seconds only when at least 60 remain: 3725 gives 01:02:05.
           int minute = (int)(time  % 3600);
          if(minute >= 60){
              int second = (int)(minute % 60);
              minute = minute / 60;
              return (hour < 10 ? "0" + hour : "" + hour) + ":" +(minute < 10 ? "0" + minute : "" + minute) +":"+
                      (second < 10 ? "0" + second : "" + second);
          }
          // Fewer than 60 leftover seconds print the minutes as 00, so 3605 gives "01:00:05".
          return (hour < 10 ? "0" + hour : "" + hour) + ":" + (minute < 10 ? "00:0" + minute : "00:" + minute);
      }
      if(time >= 60){
           int minute = (int)(time /60);
           int second = (int)(time % 60);
          return (minute < 10 ? "0" + minute : "" + minute) +":"+ (second < 10 ? "0" + second : "" + second) ;
      }
      // Fractions are dropped, so 7.9 gives "00:07".
      return time < 10 ? "00:0" + (int)time : "00:" + (int)time;
    }
}
