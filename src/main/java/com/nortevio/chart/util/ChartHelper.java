/*
 * Cleans and pads chart quote lists against trading-session time ranges. Range strings are
 * ';'-separated 'start-end' pairs; most methods read them as epoch seconds, while
 * getTradeDateInterval turns minute offsets from a date's midnight into that form. Each method
 * rebuilds a grid from the ranges, in one-minute steps or five-minute steps for the five-day
 * methods, and drops quotes whose minute is off the grid. The fill methods then insert synthetic
 * quotes at empty grid points and re-sort. Lists are edited in place through QuoteDataList.data,
 * so callers see the filtered and padded data afterwards.
 */
package com.nortevio.chart.util;

import android.text.TextUtils;

import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.QuoteDataList;
import com.nortevio.chart.sort.UpdateTimeSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class ChartHelper {


    /**
     * Takes currentTime in epoch seconds and returns the latest grid minute at or before it, or
     * null when the ranges are empty or no such minute exists.
     */
    public static DateTime getLastTradeTime(long currentTime, String timeRanges) {
        if (TextUtils.isEmpty(timeRanges)) return null;
        // 当前时间换算成分钟线的秒数
        DateTime currTime = new DateTime(currentTime * 1000).minusSeconds(1).withSecondOfMinute(0);
        long currTimeForSeconds = currTime.getMillis() / 1000;
        String[] args = timeRanges.split(";");
        List<Long> timeLines = new ArrayList<>();
        // 开盘时间
        long min = 0;
        // 收盘时间
        long max = 0;
        // Each range must be 'start-end' with numeric parts, otherwise Long.valueOf or the index
        // [1] throws. Only the first range's own start enters the grid; every range then adds
        // start+60, start+120 and so on until the value reaches or passes end.
        for (int i = 0; i < args.length; i ++) {
            String tempRange[] = args[i].split("-");
            long start = Long.valueOf(tempRange[0].trim());
            long end = Long.valueOf(tempRange[1].trim());
            // 开盘时间
            if (i == 0) {
                timeLines.add(0, start);
                min = start;
            }
            // 收盘时间
            if (i == args.length - 1) {
                max = end;
            }
            // 填充时间线
            while (start < end) {
                start += 60;
                timeLines.add(start);
            }
        }
        // Example: ranges '600-720;900-960' give the grid 600, 660, 720, 960. A current minute of
        // 840 is off the grid and below max 960, so the walk checks 840 and 780 before returning
        // 720.
        if (!timeLines.contains(currTimeForSeconds)) {
            currTimeForSeconds = Math.min(currTimeForSeconds, max);
            // The walk stops once it reaches min, and a time already below min skips it entirely,
            // so both cases end in null.
            while (currTimeForSeconds > min) {
                if (timeLines.contains(currTimeForSeconds)) {
                    return new DateTime(currTimeForSeconds * 1000);
                }
                currTimeForSeconds -= 60;
            }
            return null;
        }
        return currTime;
    }


    /**
     * Sorts in place with UpdateTimeSort; the fill methods then read the first and last entries as
     * the day's first and last quotes.
     */
    public static void sort(QuoteDataList dataList) {
        if (listNotEmpty(dataList)) {
            Collections.sort(dataList.data, new UpdateTimeSort());
        }
    }

    public static boolean listNotEmpty(QuoteDataList dataList) {
        return !(dataList == null || dataList.data == null || dataList.data.isEmpty());
    }

    public static boolean listEmpty(QuoteDataList dataList) {
        return dataList == null || dataList.data == null || dataList.data.isEmpty();
    }

    /**
     * 过滤时间问题、时间为空的数据
     */
    public static void filterNullTimeData(String instrument, QueryType queryType, QuoteDataList dataList) {
        if (!listEmpty(dataList)) {
            // Matches are gathered first and removed afterwards, because removing inside the
            // for-each would throw ConcurrentModificationException.
            List<QuoteData> emptyList = new ArrayList<>();
            for (QuoteData quote : dataList.data) {
                if (quote.tradeDate == null || quote.updateTime == null) {
                    emptyList.add(quote);
                }
            }
            if (!emptyList.isEmpty()) {
                dataList.data.removeAll(emptyList);
            }
        }
    }

    /**
     * 过滤时间问题、时间为空的数据
     */
    public static void filterNullTimeData(String instrument, QueryType queryType, QuoteDataList dataList, boolean fillCurrentTag) {
        if (!listEmpty(dataList)) {
            List<QuoteData> emptyList = new ArrayList<>();
            for (QuoteData quote : dataList.data) {
                // When fillCurrentTag is set, every entry gets IsCurrent = 1, including the ones
                // removed below for missing times.
                if (fillCurrentTag) {
                    // 标记历史数据
                    quote.IsCurrent = 1;

                }
                if (quote.tradeDate == null || quote.updateTime == null) {
                    emptyList.add(quote);
                }
            }
            if (!emptyList.isEmpty()) {
                dataList.data.removeAll(emptyList);
            }
        }
    }


    /**
     * 过滤多余的分钟线, 防止分钟线超出交易时间段
     */
    public static void filterErrorTimeData(String instrument, QuoteDataList dataList, String timeRanges) {
        if (listEmpty(dataList) || TextUtils.isEmpty(timeRanges)) {
            return;
        }
        String[] args = timeRanges.split(";");
        // This is the same one-minute grid as in getLastTradeTime. A quote is kept only if its
        // updateTime, truncated to the minute, is on it, and a null updateTime counts as second 0.
        List<Long> timeLines = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            String tempRange[] = args[i].split("-");
            long start = Long.valueOf(tempRange[0].trim());
            long end = Long.valueOf(tempRange[1].trim());
            // 开盘时间
            if (i == 0) {
                timeLines.add(0, start);
            }
            // 填充时间线
            while (start < end) {
                start += 60;
                timeLines.add(start);
            }
        }
        List<QuoteData> emptyList = new ArrayList<>();
        for (QuoteData quote : dataList.data) {
            if (!timeLines.contains(getSeconds(quote.updateTime))) {
                emptyList.add(quote);
            }
        }
        if (!emptyList.isEmpty()) {
            dataList.data.removeAll(emptyList);
        }
    }

    /**
     * 过滤重复数据
     */
    public static void filterRepeatData(String instrument, QuoteDataList dataList, LineType lineType) {
        if (!listEmpty(dataList)) {
            List<QuoteData> repeatData = new ArrayList<>();
            HashMap<String, String> dataMap = new HashMap<>();
            // 判断是否为日线级别
            String format = LineType.isRZY(lineType) ? "yyyyMMdd" : "yyyyMMddHHmm";
            // The first quote seen for each day or minute key is kept and later ones in list order
            // are removed, so which duplicate survives depends on the incoming order. updateTime
            // must be non-null here, or toString throws NullPointerException.
            for (QuoteData quote : dataList.data) {
                String key = quote.updateTime.toString(format);
                if (dataMap.containsValue(key)) {
                    repeatData.add(quote);
                } else {
                    dataMap.put(key, key);
                }
            }
            if (!repeatData.isEmpty()) {
                dataList.data.removeAll(repeatData);
            }
        }
    }

    /**
     * 填充缺省的分钟线
     */
    public static void fillAvgNormal(String instrument,
                                     QuoteDataList dataList,
                                     LineType lineType,
                                     String timeRanges) {

        // One-minute padding from the session open through the last quote; grid points after the
        // last quote stay empty.
        fillAvgData(instrument, dataList, lineType, timeRanges, true, true, false);
    }

    /**
     * Splits the list into five trading days by matching each quote's tradeDate, as yyyyMMdd,
     * against tradeDates[0..4], and drops quotes that match none. It pads each day on a
     * five-minute grid, then joins the days back in that order. tradeDates needs at least five
     * entries and every quote a non-null tradeDate. The first four days use
     * lastTradeDateTimeRanges as minute offsets placed on their date; the fifth uses timeRanges as
     * given in epoch seconds.
     */
    public static void fillAvg5DNormal(String instrument, QuoteDataList dataList, String timeRanges, String lastTradeDateTimeRanges, String[] tradeDates) {
        QuoteDataList firstGroup = dataList.copyInfo();
        QuoteDataList secondGroup = dataList.copyInfo();
        QuoteDataList thirdGroup = dataList.copyInfo();
        QuoteDataList fourthGroup = dataList.copyInfo();
        QuoteDataList fifthGroup = dataList.copyInfo();

        for (QuoteData quote: dataList.data) {
            String tradeData = quote.tradeDate.toString("yyyyMMdd");
            if (tradeData.equals(tradeDates[0])) {
                firstGroup.data.add(quote);
            } else if (tradeData.equals(tradeDates[1])) {
                secondGroup.data.add(quote);
            } else if (tradeData.equals(tradeDates[2])) {
                thirdGroup.data.add(quote);
            } else if (tradeData.equals(tradeDates[3])) {
                fourthGroup.data.add(quote);
            } else if (tradeData.equals(tradeDates[4])) {
                fifthGroup.data.add(quote);
            }
        }
        // The empty flags are captured before any filling, so a day padded with synthetic quotes
        // below still counts as empty when later days choose their starting close.
        float lastDayClose = firstGroup.info.preclose;
        boolean isFirstEmpty = firstGroup.data.isEmpty();
        boolean isSecondEmpty = secondGroup.data.isEmpty();
        boolean isThirdEmpty = thirdGroup.data.isEmpty();
        boolean isFourthEmpty = fourthGroup.data.isEmpty();
        boolean isFifthEmpty = fifthGroup.data.isEmpty();
        // Leading days with no quotes at all are filled flat with the first group's preclose, and
        // firstGroup.info.emptyIndex is set to the number of leading empty days, up to 4. Once any
        // earlier day has quotes, an empty day goes through fillAvgData5 instead and is padded
        // with the latest earlier close.
        if (!isFirstEmpty) {
            fillAvgData5(instrument, firstGroup, getTradeDateInterval(tradeDates[0], lastTradeDateTimeRanges), lastDayClose, true, true, true);
        } else {
            // 补数据
            firstGroup.info.emptyIndex = 1;
            fillAvgEmptyData5(instrument, firstGroup, getTradeDateInterval(tradeDates[0], lastTradeDateTimeRanges), lastDayClose);
        }
        if (isFirstEmpty && isSecondEmpty) {
            // 补数据
            firstGroup.info.emptyIndex = 2;
            fillAvgEmptyData5(instrument, secondGroup, getTradeDateInterval(tradeDates[1], lastTradeDateTimeRanges), lastDayClose);
        } else {
            float tempLastDayClose = !isFirstEmpty ? firstGroup.getLastData().close : lastDayClose;
            fillAvgData5(instrument, secondGroup, getTradeDateInterval(tradeDates[1], lastTradeDateTimeRanges), tempLastDayClose, true, true, true);
        }
        if (isFirstEmpty && isSecondEmpty && isThirdEmpty) {
            // 补数据
            firstGroup.info.emptyIndex = 3;
            fillAvgEmptyData5(instrument, thirdGroup, getTradeDateInterval(tradeDates[2], lastTradeDateTimeRanges), lastDayClose);
        } else {
            // Each day's opening padding uses the last close of the nearest earlier non-empty day,
            // falling back to preclose. For example, with day 1 empty and day 2 holding quotes,
            // day 3 starts from day 2's last close.
            float tempLastDayClose;
            if (!isSecondEmpty)  {
                tempLastDayClose = secondGroup.getLastData().close;
            } else if (!isFirstEmpty) {
                tempLastDayClose = firstGroup.getLastData().close;
            } else {
                tempLastDayClose = lastDayClose;
            }
            fillAvgData5(instrument, thirdGroup, getTradeDateInterval(tradeDates[2], lastTradeDateTimeRanges), tempLastDayClose, true, true, true);
        }
        if (isFirstEmpty && isSecondEmpty && isThirdEmpty && isFourthEmpty) {
            // 补数据
            firstGroup.info.emptyIndex = 4;
            fillAvgEmptyData5(instrument, fourthGroup, getTradeDateInterval(tradeDates[3], lastTradeDateTimeRanges), lastDayClose);
        } else {
            float tempLastDayClose;
            if (!isThirdEmpty)  {
                tempLastDayClose = thirdGroup.getLastData().close;
            } else if (!isSecondEmpty) {
                tempLastDayClose = secondGroup.getLastData().close;
            } else if (!isFirstEmpty) {
                tempLastDayClose = firstGroup.getLastData().close;
            } else {
                tempLastDayClose = lastDayClose;
            }
            fillAvgData5(instrument, fourthGroup, getTradeDateInterval(tradeDates[3], lastTradeDateTimeRanges), tempLastDayClose, true, true, true);
        }
        // Unlike days one to four, the fifth day is padded only when it has quotes, and without
        // fill-after, so no grid points are added after its last quote.
        if (!isFifthEmpty) {
            float tempLastDayClose;
            if (!isFourthEmpty) {
                tempLastDayClose = fourthGroup.getLastData().close;
            } else if (!isThirdEmpty)  {
                tempLastDayClose = thirdGroup.getLastData().close;
            } else if (!isSecondEmpty) {
                tempLastDayClose = secondGroup.getLastData().close;
            } else if (!isFirstEmpty) {
                tempLastDayClose = firstGroup.getLastData().close;
            } else {
                tempLastDayClose = lastDayClose;
            }
            fillAvgData5(instrument, fifthGroup, timeRanges, tempLastDayClose, true, true, false);
        }
        // Days two to five are appended to the first group with their first quote flagged
        // crossTradeDate, marking where a new trading day starts. The joined list then replaces
        // dataList.data.
        if (!secondGroup.data.isEmpty()) {
            secondGroup.getFirstData().crossTradeDate = true;
            firstGroup.data.addAll(secondGroup.data);
        }
        if (!thirdGroup.data.isEmpty()) {
            thirdGroup.getFirstData().crossTradeDate = true;
            firstGroup.data.addAll(thirdGroup.data);
        }
        if (!fourthGroup.data.isEmpty()) {
            fourthGroup.getFirstData().crossTradeDate = true;
            firstGroup.data.addAll(fourthGroup.data);
        }
        // The fifth group may still be empty here, so its first quote is null-checked; addAll of
        // an empty list adds nothing.
        QuoteData firstFifthData = fifthGroup.getFirstData();
        if (firstFifthData != null) {
            firstFifthData.crossTradeDate = true;
        }
        firstGroup.data.addAll(fifthGroup.data);
        dataList.data = firstGroup.data;
    }

    /**
     * Parses tradeDate as yyyyMMdd at midnight in the default time zone and turns each 'start-end'
     * pair of minute offsets into epoch seconds. For example, '570-690' becomes midnight plus
     * 34200 seconds, a dash, and midnight plus 41400 seconds, with ranges joined by ';' in their
     * original order.
     */
    public static String getTradeDateInterval(String tradeDate, String timeRanges) {
        DateTime date = DateTime.parse(tradeDate, DateTimeFormat.forPattern("yyyyMMdd"));
        String[] args = timeRanges.split(";");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < args.length; i++) {
            String tempRange[] = args[i].split("-");
            int start = Integer.valueOf(tempRange[0].trim());
            int end = Integer.valueOf(tempRange[1].trim());
            sb.append(date.plusMinutes(start).getMillis() / 1000).append("-").append(date.plusMinutes(end).getMillis() / 1000);
            if (i != args.length - 1) {
                sb.append(";");
            }
        }
        return sb.toString();
    }

    public static void fillAvg5DFuture(String instrument, QuoteDataList dataList, String lastDayTimeRanges, String currTimeRanges, DateTime lastTradeTime) {
    }

    /**
     * 填充分时均线
     */
    private static void fillAvgData5(String instrument, QuoteDataList dataList, String timeRanges, float lastClose, boolean fillBeforeData, boolean fillMidData, boolean fillAfterData) {
        // Five-minute version of fillAvgData that also accepts a day with no quotes; it pads with
        // lastClose instead of the list's preclose and applies no duplicate filter. The grid holds
        // the first start and 300-second steps from each range's start.
        if (TextUtils.isEmpty(timeRanges)) return;
        String[] args = timeRanges.split(";");
        // 预设的时间轴，包括间隔时间
        List<Long> timeLines = new ArrayList<>();
        long min = 0;
        long max = 0;
        for (int i = 0; i < args.length; i++) {
            String tempRange[] = args[i].split("-");
            long start = Long.valueOf(tempRange[0].trim());
            long end = Long.valueOf(tempRange[1].trim());
            // 开盘时间
            if (i == 0) {
                timeLines.add(0, start);
                min = start;
            }
            if (i == args.length - 1) {
                max = end;
            }
            // 填充时间线
            while (start < end) {
                start += 300;
                timeLines.add(start);
            }
        }
        // quoteList is the same list object as dataList.data, so the removal here and the in-place
        // sorts below act on one list.
        List<QuoteData> quoteList = dataList.data;
        // 过滤多余的分钟线, 防止分钟线超出交易时间段
        List<QuoteData> emptyList = new ArrayList<>();
        for (QuoteData quote : quoteList) {
            if (quote.updateTime == null || !timeLines.contains(getSeconds(quote.updateTime))) {
                emptyList.add(quote);
            }
        }
        if (!emptyList.isEmpty()) {
            quoteList.removeAll(emptyList);
        }

        // 分钟线时间轴
        List<Long> lineTimeline = new ArrayList<>();
        for (QuoteData quote : quoteList) {
            lineTimeline.add(getSeconds(quote.updateTime));
        }
        // 排序
        sort(dataList);
        // 开盘时间
        QuoteData openQuote = dataList.getFirstData();
        // With no quotes left, the open and close both fall back to max, so every grid point
        // before max is padded with lastClose and one lastClose quote is added at max itself.
        DateTime startTime = openQuote == null ? new DateTime(max * 1000) : openQuote.updateTime;
        long startTimeSeconds = getSeconds(startTime);
        long startSeconds = min;
        // 收盘时间
        QuoteData closeQuote = dataList.getLastData();
        DateTime endTime = closeQuote == null ? new DateTime(max * 1000) : closeQuote.updateTime;
        long endSeconds = getSeconds(endTime);
        long lastIndex = 0;
        // 临时集合
        List<QuoteData> tempList = new ArrayList<>();
        // 开始比较, 按照预设的时间轴填充
        while (startSeconds <= max) {
            if (timeLines.contains(startSeconds)) {
                if ((startSeconds < startTimeSeconds) && fillBeforeData) {
                    // 小于origin时间，填充值为上一个交易日最后时间结算价
                    QuoteData quote = new QuoteData();
                    quote.close = lastClose;
                    quote.avg = quote.close;
                    quote.tradeDate = dataList.info.tradeDate;
                    quote.updateTime = startTime.plusSeconds((int)(startSeconds - startTimeSeconds));
                    tempList.add(quote);
                }
                if (startSeconds > startTimeSeconds && startSeconds < endSeconds) {
                    // origin时间到end时间,填充分钟线时间点
                    if (fillMidData) {
                        // lastIndex counts real quotes passed after the first one, so
                        // quoteList.get(lastIndex) is the latest real quote before this point in
                        // the sorted list. Example: grid 600, 900, 1200, 1500 with quotes at 900
                        // and 1500 and lastClose L gives L at 600, a copy of the 900 quote at
                        // 1200, and nothing added at 900 or 1500.
                        if (lineTimeline.contains(startSeconds)) {
                            lastIndex++;
                        } else {
                            QuoteData quote = quoteList.get((int)lastIndex).avgCopy(startTime.plusSeconds((int)(startSeconds - startTimeSeconds)));
                            tempList.add(quote);
                        }
                    }
                } else if (startSeconds == endSeconds) {
                    if (closeQuote == null) {
                        QuoteData quote = new QuoteData();
                        quote.close = lastClose;
                        quote.avg = quote.close;
                        quote.tradeDate = dataList.info.tradeDate;
                        quote.updateTime = endTime;
                        tempList.add(quote);
                    }
                } else if (startSeconds > endSeconds && fillAfterData) {
                    // Only reached when there are quotes, since with none the close is max and no
                    // grid point lies past it.
                    tempList.add(closeQuote.avgCopy(startTime.plusSeconds((int)(startSeconds - startTimeSeconds))));
                }
            }
            startSeconds += 300;
        }
        // Sorting again places the synthetic quotes in time order among the real ones.
        if (!tempList.isEmpty()) {
            quoteList.addAll(tempList);
            sort(dataList);
        }
    }

    /**
     * 以给定收盘价填充整个交易日的分时数据
     */
    private static void fillAvgEmptyData5(String instrument, QuoteDataList dataList, String timeRanges, float lastClose) {
        // Puts a lastClose quote on every five-minute grid point of the ranges, alongside whatever
        // the list already holds, then sorts; each quote's tradeDate comes from dataList.info.
        if (TextUtils.isEmpty(timeRanges)) return;
        String[] args = timeRanges.split(";");
        // 预设的时间轴，包括间隔时间
        List<Long> timeLines = new ArrayList<>();
        long min = 0;
        long max = 0;
        for (int i = 0; i < args.length; i++) {
            String tempRange[] = args[i].split("-");
            long start = Long.valueOf(tempRange[0].trim());
            long end = Long.valueOf(tempRange[1].trim());
            // 开盘时间
            if (i == 0) {
                timeLines.add(0, start);
                min = start;
            }
            if (i == args.length - 1) {
                max = end;
            }
            // 填充时间线
            while (start < end) {
                start += 300;
                timeLines.add(start);
            }
        }
        List<QuoteData> quoteList = dataList.data;
        // 开盘时间
        DateTime openTime = new DateTime(min * 1000);
        long startTimeSeconds = getSeconds(openTime);
        long startSeconds = min;
        // 临时集合
        List<QuoteData> tempList = new ArrayList<>();
        // 开始比较, 按照预设的时间轴填充
        while (startSeconds <= max) {
            if (timeLines.contains(startSeconds)) {
                // 填充值为给定的收盘价
                QuoteData quote = new QuoteData();
                quote.close = lastClose;
                quote.avg = quote.close;
                quote.tradeDate = dataList.info.tradeDate;
                quote.updateTime = openTime.plusSeconds((int)(startSeconds - startTimeSeconds));
                tempList.add(quote);
            }
            startSeconds += 300;
        }
        if (!tempList.isEmpty()) {
            quoteList.addAll(tempList);
            sort(dataList);
        }
    }

    /**
     * 填充分时均线
     */
    private static void fillAvgData(String instrument,
                                    QuoteDataList dataList,
                                    LineType lineType,
                                    String timeRanges,
                                    boolean fillBeforeData,
                                    boolean fillMidData,
                                    boolean fillAfterData) {
        // Needs a non-empty list and uses a one-minute grid. Before the first quote it pads with
        // dataList.info.preclose, between the first and last quote it copies the latest real
        // quote, and after the last quote it copies the last quote, each step switched on by its
        // flag.
        if (listEmpty(dataList) || TextUtils.isEmpty(timeRanges)) return;
        String[] args = timeRanges.split(";");
        // 预设的时间轴，包括间隔时间
        List<Long> timeLines = new ArrayList<>();
        long min = 0;
        long max = 0;
        for (int i = 0; i < args.length; i++) {
            String tempRange[] = args[i].split("-");
            long start = Long.valueOf(tempRange[0].trim());
            long end = Long.valueOf(tempRange[1].trim());
            // 开盘时间
            if (i == 0) {
                timeLines.add(0, start);
                min = start;
            }
            if (i == args.length - 1) {
                max = end;
            }
            // 填充时间线
            while (start < end) {
                start += 60;
                timeLines.add(start);
            }
        }
        List<QuoteData> quoteList = dataList.data;
        // 过滤多余的分钟线, 防止分钟线超出交易时间段
        List<QuoteData> emptyList = new ArrayList<>();
        for (QuoteData quote : quoteList) {
            if (quote.updateTime == null || !timeLines.contains(getSeconds(quote.updateTime))) {
                emptyList.add(quote);
            }
        }
        if (!emptyList.isEmpty()) {
            quoteList.removeAll(emptyList);
            // Returns when filtering empties the list, since the open and close quotes below are
            // read without null checks.
            if (quoteList.isEmpty()) {
                return;
            }
        }

        // 过滤同一个时间点的重复分钟线
        filterRepeatData(instrument, dataList, lineType);

        // 分钟线时间轴
        List<Long> lineTimeline = new ArrayList<>();
        for (QuoteData quote : quoteList) {
            lineTimeline.add(getSeconds(quote.updateTime));
        }
        // 排序
        sort(dataList);
        // 开盘时间
        QuoteData openQuote = dataList.getFirstData();
        DateTime startTime = openQuote.updateTime;
        long startTimeSeconds = getSeconds(startTime);
        long startSeconds = min;
        // 收盘时间
        QuoteData closeQuote = dataList.getLastData();
        long endSeconds = getSeconds(closeQuote.updateTime);
        // lastIndex works as in fillAvgData5: it advances on each real quote strictly after the
        // first, so the copy source is the latest real quote before the gap.
        long lastIndex = 0;
        // 临时集合
        List<QuoteData> tempList = new ArrayList<>();
        // 开始比较, 按照预设的时间轴填充
        while (startSeconds <= max) {
            if (timeLines.contains(startSeconds)) {
                if ((startSeconds < startTimeSeconds) && fillBeforeData) {
                    // 小于origin时间，填充值为上一个交易日最后时间结算价
                    QuoteData quote = new QuoteData();
                    quote.close = dataList.info.preclose;
                    quote.avg = quote.close;
                    quote.tradeDate = dataList.info.tradeDate;
                    quote.updateTime = startTime.plusSeconds((int)(startSeconds - startTimeSeconds));
                    tempList.add(quote);
                }
                if (startSeconds > startTimeSeconds && startSeconds < endSeconds) {
                    // origin时间到end时间,填充分钟线时间点
                    if (fillMidData) {
                        if (lineTimeline.contains(startSeconds)) {
                            lastIndex++;
                        } else {
                            QuoteData quote = quoteList.get((int)lastIndex).avgCopy(startTime.plusSeconds((int)(startSeconds - startTimeSeconds)));
                            tempList.add(quote);
                        }
                    }
                } else if (startSeconds == endSeconds) {
                    // 时间刚好相等，说明可能有重复的分钟线，不对比
                } else if (startSeconds > endSeconds && fillAfterData) {
                    // 大于end时间
                    tempList.add(closeQuote.avgCopy(startTime.plusSeconds((int)(startSeconds - startTimeSeconds))));
                }
            }
            startSeconds += 60;
        }
        if (!tempList.isEmpty()) {
            quoteList.addAll(tempList);
            sort(dataList);
        }
        return;
    }

    /**
     * 填充分时均线
     */
    public static void fillAvgFuture(String instrument, QuoteDataList dataList, String dataSource, LineType lineType, String timeRanges) {
        if (listEmpty(dataList) || TextUtils.isEmpty(timeRanges)) {
            return;
        }
        // The provider is chosen by dataSource and lineType. With no last quote, the whole list is
        // cleared instead of padded.
        QuoteData lastQuote = QuoteDataProviderFactory.getDataProvider(dataSource, lineType).getLastQuoteData();
        if (lastQuote == null) {
            dataList.data.clear();
        } else {
            // The provider's last quote joins the list while padding runs. Afterwards, that quote
            // is removed again.
            dataList.data.add(0, lastQuote);
            // Only mid filling is on, so gaps are padded only between the earliest and latest of
            // the list and the provider quote. Adding that quote stretches this span to its time
            // and lets gaps after it copy from it.
            fillAvgData(instrument, dataList, lineType, timeRanges, false, true, false);
            // remove(Object) removes the first element equal to lastQuote, wherever the sort
            // placed it.
            dataList.data.remove(lastQuote);
        }
    }

    private static long getSeconds(DateTime dateTime) {
        // Truncates to the start of the minute and returns epoch seconds, with leftover
        // milliseconds dropped by the integer division. A null time yields 0.
        return dateTime == null ? 0 : (dateTime.withSecondOfMinute(0).getMillis() / 1000);
    }
}
