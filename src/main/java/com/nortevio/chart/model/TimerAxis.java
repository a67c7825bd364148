/*
 * Builds a trading-day time axis, with its open and close instants and the rest gaps between
 * sessions, from either a start-end minute string or protobuf session durations, and tags it with
 * a type code looked up from the range string. Besides the axis bounds, each axis holds data
 * bounds and a data rest list. getStartTime and fixTime use these to count trading minutes from
 * the open while skipping rests, rounding a time down to its period start or up to the next tick.
 * returnOrCreateAvg2d derives and caches a two-day axis from this one.
 */
package com.nortevio.chart.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.common.collect.ImmutableMap;
import com.sina.lcs.lcs_quote_service.proto.quote.StaticProto;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.Minutes;

/**
 * 从一个起点时间 到结束时间的分时图
 */
public class TimerAxis {
  private static final String START_TIME_OF_DAY = "00:00:00";
  private static final String TIME_PATTERN = "HH:mm:ss";
  /**
   * One day in minutes; it is added to sessions after the day wraps, and a session end equal to it
   * marks a session running to midnight.
   */
  private static final int MINUTES_OF_ONE_DAY = 60 * 24;
  private static final String TAG = "TimerAxis";

  private final DateTime openTime;
  private final DateTime endTime;
  /**
   * The data bounds and data rest list bucket timestamps in getStartTime and fixTime.
   * buildFromBondCategory shifts them back a day when isPreviousDay is set, while openTime,
   * endTime and restTimeList stay on today.
   */
  private DateTime endTimeOfData;
  private DateTime openTimeOfData;
  private String timeType;

  private List<RestTime> restTimeList;

  private List<RestTime> restTimeListOfData;

  /**
   * key: 交易时间段，以当天零点起的分钟数表示，如 start-end;start-end
   * value: 时间轴类型，未匹配时为 "100"
   */
  private static ImmutableMap<String, String> typeMapping = //
          new ImmutableMap.Builder<String, String>()//
                  .put("360-1440;0-240", "0")//
                  .put("360-1440;0-360", "1")//
                  .put("1260-1440;0-150;540-690;810-930", "2")//
                  .put("540-1440;0-180", "3")//
                  .put("1260-1440;0-150;540-690;810-900", "4")//
                  .put("1200-1440;0-150;540-690;810-930", "5")//
                  .put("480-1440;0-120", "6")//
                  .put("360-1440;0-315", "7")//
                  .put("420-1440;0-375", "8")//
                  .put("420-1440;0-315", "9")//
                  .put("480-1440;0-375", "10")//
                  .build();

  public TimerAxis(DateTime openTime, DateTime endTime, String minAndSeconRange) {
    this.openTime = openTime;
    this.endTime = endTime;

    restTimeList = new ArrayList<>();
    timeType = minAndSeconRange;
    restTimeListOfData = new ArrayList<>();
  }

  /**
   * Takes the rest list as given and leaves the data bounds and restTimeListOfData unset;
   * buildTimerAxis fills them right after construction.
   */
  public TimerAxis(DateTime openTime, DateTime endTime, List<RestTime> restTimeList, String minAndSeconRange) {
    this.openTime = openTime;
    this.endTime = endTime;
    this.restTimeList = restTimeList;
    timeType = minAndSeconRange;
  }

  public static class RestTime {
    private DateTime startTime;
    private DateTime endTime;

    public RestTime(DateTime startTime, DateTime endTime) {
      this.startTime = startTime;
      this.endTime = endTime;
    }

    public DateTime getStartTime() {
      return startTime;
    }

    public DateTime getEndTime() {
      return endTime;
    }
  }

  public DateTime getOpenTime() {
    return openTime;
  }

  public DateTime getEndTime() {
    return endTime;
  }

  public DateTime getEndTimeOfData() {
    return endTimeOfData;
  }

  public String getTimeType() {
    return timeType;
  }

  public void setRestTimeList(List<RestTime> restTimeList) {
    this.restTimeList = restTimeList;
  }

  public List<RestTime> getRestTimeList() {
    return restTimeList;
  }

  /**
   * 根据 string 一串时间返回 TimerAxis 交易时间轴
   */
  public static TimerAxis buildFromBondCategory(String minAndSeconRange, boolean isPreviousDay) {
    Log.d(TAG, "===buildTimerAxis before, time:" + System.currentTimeMillis());
    if (TextUtils.isEmpty(minAndSeconRange)) {
      return null;
    }
    // Example: 1260-1440;0-150;540-690;810-930 yields today 21:00 and 24:00, then, after the wrap,
    // tomorrow 00:00, 02:30, 09:00, 11:30, 13:30 and 15:30. The axis therefore runs from today
    // 21:00 to tomorrow 15:30 with type 2.
    String[] minAndSecons = minAndSeconRange.split(";");
    List<DateTime> timeAxis = new ArrayList<>();
    // Times are anchored to today's midnight in the default time zone, whatever day the data
    // belongs to.
    DateTime zeroDateTime = DateTime.now().withTimeAtStartOfDay();
    TimerAxis timerAxis = null;
    try {
      // 用来标记换天
      int formerEndTime = 0;
      boolean changeDay = false;
      for (int i = 0; i < minAndSecons.length; i++) {
        String[] startAndEnd = minAndSecons[i].split("-");
        int startTimeMin = Integer.valueOf(startAndEnd[0].trim());
        // Once a start falls below the previous end, changeDay stays true, so every later session
        // also moves to the next day.
        if (startTimeMin < formerEndTime) {
          changeDay = true;
        }
        formerEndTime = Integer.valueOf(startAndEnd[1].trim());
        timeAxis.add(zeroDateTime.plusMinutes(startTimeMin + (changeDay ? MINUTES_OF_ONE_DAY : 0)));
        timeAxis.add(zeroDateTime.plusMinutes(formerEndTime + (changeDay ? MINUTES_OF_ONE_DAY : 0)));
      }
      DateTime startDateTime = timeAxis.get(0);
      DateTime endDateTime = timeAxis.get(timeAxis.size() - 1);
      String type = "100";
      // The lookup needs the exact string, spaces included; any other range gives type 100.
      if (typeMapping.containsKey(minAndSeconRange)) {
        type = typeMapping.get(minAndSeconRange);
      }

      timerAxis = new TimerAxis(startDateTime, endDateTime, type);
      if (isPreviousDay) {
        startDateTime = minusOneDay(startDateTime);
        endDateTime = minusOneDay(endDateTime);
      }
      timerAxis.openTimeOfData = startDateTime;
      timerAxis.endTimeOfData = endDateTime;
      // 筛选出休息时间段的时间点
      List<DateTime> restTimeDataList = new ArrayList<>();
      // The first and last points are the open and the close. The inner points pair up as rest
      // start and end; a pair of midnight points marks only the day wrap, so it is dropped.
      for (int i = 1; i + 1 < (timeAxis.size() - 1); i += 2) {
        // In the example, the pair at indexes 1 and 2 is midnight on both sides and is dropped,
        // leaving rests 02:30-09:00 and 11:30-13:30.
        if (!isStartOfDay(timeAxis.get(i)) || !isStartOfDay(timeAxis.get(i + 1))) {
          restTimeDataList.add(timeAxis.get(i));
          restTimeDataList.add(timeAxis.get(i + 1));
        }
      }
      for (int i = 0; i < restTimeDataList.size(); i++) {
        if (i % 2 == 0) {
          DateTime resetStartTime = restTimeDataList.get(i);
          DateTime resetEndTime = restTimeDataList.get(i + 1);
          timerAxis.getRestTimeList().add(new RestTime(resetStartTime, resetEndTime));
          if (isPreviousDay) {
            resetStartTime = minusOneDay(resetStartTime);
            resetEndTime = minusOneDay(resetEndTime);
          }
          timerAxis.restTimeListOfData.add(new RestTime(resetStartTime, resetEndTime));
        }
      }
      Log.d(TAG, "===buildTimerAxis  after, time:" + System.currentTimeMillis());
    } catch (Exception e) {
      e.printStackTrace();
      timerAxis = null;
    }

    return timerAxis;
  }

  /**
   * The axis of one trading day from the sessions of its static data (minutes after midnight in
   * the market's time zone, hours from UTC), e.g. 570-690 and 780-900. Sessions run on the
   * trading day. A night session comes first and wraps (its end below its begin, or the next
   * session beginning before it ended): it runs from the evening of the previous trading day,
   * and a part of it from midnight (0-150 after 1200-1440) on the calendar day after that
   * evening. The gaps between sessions are the rests. No sessions give null.
   */
  public static TimerAxis buildTimerAxis(int timezone, DateTime tradingDay, DateTime preTradingDay,
                                         List<StaticProto.Duration> durations) {
    if (durations == null || durations.isEmpty() || tradingDay == null) {
      return null;
    }
    DateTimeZone zone = DateTimeZone.forOffsetHours(timezone);
    LocalDate day = tradingDay.withZone(zone).toLocalDate();
    // With no previous trading day, or one at or before the epoch, the calendar day before the
    // trading day is used instead.
    LocalDate preDay = preTradingDay == null || preTradingDay.getMillis() <= 0
            ? day.minusDays(1) : preTradingDay.withZone(zone).toLocalDate();
    // Index of the first session on the trading day itself, and of the session that runs on from
    // midnight of the night (-1 when none).
    int firstDaySession = 0;
    int afterMidnight = -1;
    StringBuilder range = new StringBuilder();
    for (int i = 0; i < durations.size(); i++) {
      StaticProto.Duration d = durations.get(i);
      range.append(i == 0 ? "" : ";").append(d.getBeginTime()).append("-").append(d.getEndTime());
      if (firstDaySession > 0) {
        continue;
      }
      if (d.getEndTime() < d.getBeginTime()) {
        firstDaySession = i + 1;
      } else if (i > 0 && d.getBeginTime() < durations.get(i - 1).getEndTime()) {
        // Example: 1260-1440, 0-150, 540-690 sets afterMidnight to 1 and firstDaySession to 2. The
        // first session runs on preDay, the second from the midnight after it, and the rest on the
        // trading day. An overlap that is not a midnight continuation puts only the sessions
        // before i on preDay.
        boolean continues = d.getBeginTime() == 0 && durations.get(i - 1).getEndTime() == MINUTES_OF_ONE_DAY;
        afterMidnight = continues ? i : -1;
        firstDaySession = continues ? i + 1 : i;
      }
    }
    List<DateTime> points = new ArrayList<>();
    for (int i = 0; i < durations.size(); i++) {
      StaticProto.Duration d = durations.get(i);
      LocalDate date = i >= firstDaySession ? day : (i == afterMidnight ? preDay.plusDays(1) : preDay);
      DateTime base = date.toDateTimeAtStartOfDay(zone);
      points.add(base.plusMinutes(d.getBeginTime()));
      // A wrapping session ends on the next day, so 1260-150 starting on preDay ends at 02:30 the
      // day after.
      points.add(d.getEndTime() < d.getBeginTime()
              ? base.plusDays(1).plusMinutes(d.getEndTime()) : base.plusMinutes(d.getEndTime()));
    }
    List<RestTime> rests = new ArrayList<>();
    // Odd indexes are session ends and the following even ones are the next begins, so each pair
    // spans a gap. With preDay a Friday and the trading day a Monday, the rest after a 02:30 close
    // runs from Saturday 02:30 to Monday 09:00.
    for (int i = 1; i + 1 < points.size(); i += 2) {
      // A session that ends at midnight and the one that goes on from it leave no rest.
      if (points.get(i).isBefore(points.get(i + 1))) {
        rests.add(new RestTime(points.get(i), points.get(i + 1)));
      }
    }
    String type = typeMapping.containsKey(range.toString()) ? typeMapping.get(range.toString()) : "100";
    TimerAxis timerAxis = new TimerAxis(points.get(0), points.get(points.size() - 1), rests, type);
    timerAxis.openTimeOfData = timerAxis.openTime;
    timerAxis.endTimeOfData = timerAxis.endTime;
    // The data bounds equal the axis bounds here; the data rest list is a separate ArrayList
    // holding the same RestTime objects.
    timerAxis.restTimeListOfData = new ArrayList<>(rests);
    return timerAxis;
  }

  public static DateTime minusOneDay(DateTime localTime) {
    return localTime.plusDays(-1);
  }

  private static boolean isStartOfDay(DateTime timeAxis) {
    // Formats in the DateTime's own zone; milliseconds are ignored, so any instant in the first
    // second after midnight counts.
    return timeAxis.toString(TIME_PATTERN).equals(START_TIME_OF_DAY);
  }

  private TimerAxis avg2d;

  public TimerAxis returnOrCreateAvg2d() {
    if (avg2d == null) {
      // Built once and cached, so a later setRestTimeList on this axis does not reach it. Example:
      // open 09:30, end 15:00 and rest 11:30-13:00 give an axis from yesterday 09:30 to today
      // 15:00, with rests yesterday 11:30-13:00, yesterday 15:00 to today 09:30, and today
      // 11:30-13:00.
      TimerAxis timerAxis = new TimerAxis(
              getOpenTime().plusDays(-1),
              getEndTime(),
              getTimeType());
      List<RestTime> restTimeList = new ArrayList<>();
      for (RestTime rt : getRestTimeList()) {
        restTimeList.add(new RestTime(rt.getStartTime().plusDays(-1), rt.getEndTime().plusDays(-1)));
      }
      restTimeList.add(new RestTime(getEndTime().plusDays(-1), getOpenTime()));
      for (RestTime rt : getRestTimeList()) {
        restTimeList.add(rt);
      }
      timerAxis.setRestTimeList(restTimeList);
      avg2d = timerAxis;
    }
    return avg2d;
  }

  /**
   * 通过计算，算出对应的时间所属分钟周期时间 如 22：23， 返回 22:20
   *
   * @param dt     时间
   * @param period 周期（分钟）
   */
  public DateTime getStartTime(DateTime dt, Integer period) {
    DateTime openTime = this.openTimeOfData;
    List<RestTime> allRestTimes = this.restTimeListOfData;
    // A time before the data open belongs to the session a day earlier, so the open and the rests
    // move back one day as local copies; the stored fields are not changed.
    if (dt.isBefore(openTime)) {
      openTime = minusOneDay(openTime);
      allRestTimes = minusOneDay(allRestTimes);
    }

    DateTime newTime = dt;
    // Subtracts each rest that ends before dt or holds it strictly inside, so the distance from
    // the open counts trading minutes only; a dt exactly on a rest boundary is left alone.
    for (RestTime rt : allRestTimes) {
      if (dt.isAfter(rt.getEndTime())
              || ((dt.isAfter(rt.getStartTime())) && dt.isBefore(rt.getEndTime()))) {
        newTime = newTime.plusMinutes(
                -Minutes.minutesBetween(
                        rt.getStartTime(),
                        rt.getEndTime()).getMinutes());
      }
    }
    int minute = Minutes.minutesBetween(openTime, newTime).getMinutes();
    // period must be non-null and positive: null fails on unboxing, and zero throws
    // ArithmeticException.
    int min = minute % period;
    // Example: with open 09:30 and period 5, dt 10:23 gives 53 trading minutes and a remainder of
    // 3, so the bar starts at 10:20.
    newTime = dt.withSecondOfMinute(0).withMillisOfSecond(0).plusMinutes(-min);

    // A start that lands in a rest, its end included, moves back by the rest length. With rest
    // 11:30-13:00, dt 13:02 gives 122 minutes, rounds to 13:00, then becomes 11:30.
    for (RestTime rt : allRestTimes) {
      if (rt.getStartTime().isBefore(newTime)
              && !rt.getEndTime().isBefore(newTime)) {
        newTime = newTime.plusMinutes(
                -Minutes.minutesBetween(
                        rt.getStartTime(),
                        rt.getEndTime()).getMinutes());
      }
    }

    return newTime;
  }

  /**
   * Returns shifted copies and leaves the stored list untouched.
   */
  private List<RestTime> minusOneDay(List<RestTime> restTimeList) {
    List<RestTime> restTimes = new ArrayList<>();
    for (RestTime rt : restTimeList) {
      restTimes.add(new RestTime(minusOneDay(rt.getStartTime()), minusOneDay(rt.getEndTime())));
    }
    return restTimes;
  }

  public DateTime fixTime(long timeInMillis, int tick) {
    DateTime dt = (new DateTime(timeInMillis)).withSecondOfMinute(0).withMillisOfSecond(0);
    DateTime openTime = this.openTimeOfData;
    List<RestTime> allRestTimes = this.restTimeListOfData;
    if (dt.isBefore(openTime)) {
      openTime = minusOneDay(openTime);
      allRestTimes = minusOneDay(allRestTimes);
    }

    DateTime newTime = dt;
    for (RestTime rt : allRestTimes) {
      if (dt.isAfter(rt.getEndTime())
              || ((dt.isAfter(rt.getStartTime())) && dt.isBefore(rt.getEndTime()))) {
        newTime = newTime.plusMinutes(
                -Minutes.minutesBetween(
                        rt.getStartTime(),
                        rt.getEndTime()).getMinutes());
      }
    }
    int minute = Minutes.minutesBetween(openTime, newTime).getMinutes();
    int i = minute % tick;

    // Rounds up to the next tick boundary, adding a full tick even when already aligned. With open
    // 09:30 and tick 5, 10:00 gives 10:05 and 11:28 gives 11:30.
    newTime = dt.plusMinutes(-i + tick);

    // A boundary that lands in a rest, its end included, jumps forward past it. With rest
    // 11:30-13:00 and tick 5, 11:31 counts as 10:01, rounds to 11:35, then becomes 13:05.
    for (RestTime rt : allRestTimes) {
      if (rt.getStartTime().isBefore(newTime)
              && !rt.getEndTime().isBefore(newTime)) {
        newTime = newTime.plusMinutes(
                Minutes.minutesBetween(
                        rt.getStartTime(),
                        rt.getEndTime()).getMinutes());
      }
    }
    return newTime;
  }
}
