/*
 * Feeds an intraday or five-day price line chart and lays out its x-axis labels. loadQuotes goes
 * through ChartAdapter, which stores the quotes and registers them in QuoteDictionary;
 * buildCombinedData then reads the series back from that dictionary and wraps them in a LineData.
 * The axis depends on the line type. For LineType.avg the slot count is the TimerAxis minute
 * count, with labels every minuteStep minutes and a label at each rest period. For every other
 * type the count is the sum of the per-day counts in dayCounts, padded to five days.
 */
package com.nortevio.stock.chart.view.adapter;

import android.graphics.RectF;
import android.util.Log;

import com.nortevio.stock.chart.data.QuoteDatas;
import com.nortevio.stock.chart.data.QuoteDictionary;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.chart.model.TimerAxis;
import com.nortevio.stock.chart.model.XAxisValue;
import com.nortevio.stock.chart.utils.ChartUtils;
import com.nortevio.stock.chart.utils.TimerAxisUtils;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;
import org.joda.time.Minutes;

public class AvgChartAdapter extends ChartAdapter {


    protected com.nortevio.stock.chart.formatter.TimeFormatter timeFormatter = new com.nortevio.stock.chart.formatter.TimeFormatter("");
    protected DefaultValueFormatter valueFormatter = new DefaultValueFormatter(2);
    /**
     * Spacing in minutes between intraday tick labels; zero turns off the intermediate labels,
     * leaving only the open and close labels.
     */
    protected int minuteStep = 180;//minutes
    /**
     * Maps each trading date to its number of quote points, in the order dates first appear in
     * quoteDatas; buildDayXAxisValues draws segments in this order.
     */
    private LinkedHashMap<DateTime, Integer> dayCounts = new LinkedHashMap<>();
    /**
     * Minute count of the timer axis, cached on first use; zero means "not computed", so an axis
     * reporting zero minutes is recomputed on every call.
     */
    private int cachedCount = 0;

    @Override
    public int getMaxCount() {
        // One slot beyond the total, e.g. a total of 1200 allows 1201 entries.
        return getTotalCount() + 1;
    }

    /**
     * Always loads unadjusted (BFQ) data under an empty indicator name, which is the key
     * buildCombinedData later uses to look up QuoteDictionary.
     */
    public void loadQuotes(List<QuoteData> quotes, CategoryInfo categoryInfo, LineType lineType) {
        super.loadQuotes(quotes, categoryInfo, lineType, "", FQType.BFQ);
    }

    /**
     * Sets an empty list rather than null, so buildCombinedData takes its empty branch; dayCounts
     * and cachedCount are left as they were.
     */
    public void clearQuotes() {
        this.quoteDatas = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public CombinedData buildCombinedData() {
        CombinedData combinedData;
        if (quoteDatas != null && !quoteDatas.isEmpty()) {
            // The series data comes from the shared dictionary entry filled by loadQuotes;
            // quoteDatas only supplies the entry count.
            QuoteDatas quotes = QuoteDictionary.findDatas(getCategoryId(), getIndicatorName());
            long point = System.currentTimeMillis();
            final int count = quoteDatas.size();
            LineData lineData;
            // avg5d uses the five-day builder; every other line type uses the plain line builder
            // over the same range 0..count.
            if (getLineType() == LineType.avg5d) {
                lineData = ChartUtils.buildFiveDayLineData(quotes.getQuotes(getCategoryId(), getLineType(), getFQType()), quotes.getIndicatorData(getCategoryId(), getLineType(), getFQType()), 0, count);
            } else {
                lineData = ChartUtils.buildLineData(quotes.getQuotes(getCategoryId(), getLineType(), getFQType()), quotes.getIndicatorData(getCategoryId(), getLineType(), getFQType()), 0, count);
            }
            //指数行情去掉空标签的数据集
            if ("HKINDEX".equals(categoryInfo.getMarket()) || "USINDEX".equals(categoryInfo.getMarket())) {
                ILineDataSet set1 = lineData.getDataSetByLabel("", true);
                if (set1 != null) {
                    lineData.removeDataSet(set1);
                }
            }

            lineData.setHighlightEnabled(true);
            // Precision follows the category's decimal digits and is set before the formatter is
            // attached, e.g. 3 digits renders 12.345.
            valueFormatter.setup(getDecimalDigits());
            lineData.setValueFormatter(valueFormatter);
            combinedData = new CombinedData();
            combinedData.setData(lineData);
            long cost = System.currentTimeMillis() - point;
            Log.i("TAG", "AvgChartAdapter----buildChartData: EntryCount" + lineData.getEntryCount() + ", use time" + cost);
        } else {
            Log.i("TAG", "AvgChartAdapter----buildChartData: quoteDatas is empty");
            combinedData = new CombinedData();
        }
        return combinedData;
    }

    public List<XAxisValue> getXAxisValues(RectF rectF) {
        long point = System.currentTimeMillis();
        List<XAxisValue> ret;
        // Only LineType.avg uses the timer axis; every other type, avg5d included, uses per-day
        // segments.
        if (getLineType() == LineType.avg) {
            ret = buildAvgXAxisValues(rectF);
        } else {
            ret = buildDayXAxisValues(rectF);
        }
        long cost = System.currentTimeMillis() - point;
        Log.i("TAG", "AvgChartAdapter----getXAxisValues: " + cost);
        return ret;
    }

    public int getTotalCount() {
        long point = System.currentTimeMillis();
        int total;
        if (getLineType() == LineType.avg) {
            total = computeAxisCount();
        } else {
            total = sumDayCounts();
        }
        long cost = System.currentTimeMillis() - point;
        Log.i("TAG", "AvgChartAdapter----getTotalCount: " + cost);
        return total;
    }

    public float getPreClose() {
        return categoryInfo == null ? 0 : categoryInfo.preClose;
    }


    private int computeAxisCount() {
        // Computed once and reused, so a timer axis set after the first nonzero result does not
        // change the count.
        if (cachedCount == 0) {
            cachedCount = TimerAxisUtils.getMinuteCount(getTimerAxis());
        }
        return cachedCount;
    }

    private synchronized int sumDayCounts() {
        // With no quotes, this assumes five full days, e.g. a daySize of 240 gives 1200.
        if (quoteDatas == null || quoteDatas.isEmpty()) {
            return categoryInfo.getDaySize() * 5;
        }
        // Rebuilds when fewer than five days are recorded (the initial empty map) or when the
        // first recorded day is earlier than the first quote's date, meaning the quote list now
        // starts on a later day.
        if (dayCounts == null || dayCounts.size() < 5) {
            fillDayCounts();
        } else if (dayCounts != null) {
            //数据集合已更新则重新fillDayCounts
            DateTime first = dayCounts.keySet().iterator().next();
            DateTime second = quoteDatas.get(0).tradeDate;
            if (DateTimeComparator.getDateOnlyInstance().compare(first, second) < 0) {
                fillDayCounts();
            }
        }
        int total = 0;
        // For example, four days of 240 plus today raised to 240 by fillDayCounts gives 1200.
        for (int v : dayCounts.values()) {
            total += v;
        }
        return total;
    }

    private List<XAxisValue> buildAvgXAxisValues(RectF rectF) {
        float width = rectF.width();
        float offset = rectF.left;
        TimerAxis timerAxis = getTimerAxis();
        int count = TimerAxisUtils.getMinuteCount(timerAxis);
        List<XAxisValue> ret = new ArrayList<>();
        // A zero-minute axis returns no labels at all, which also keeps the later offset divisions
        // from dividing by count 0.
        if (count == 0) {
            return ret;
        }
        DateTime openTime = timerAxis.getOpenTime();//开盘时间
        DateTime endTime = timerAxis.getEndTime();//收盘时间
        // The open label sits on the left edge with the flag set and the close label on the right
        // edge, so both ends are always labelled.
        ret.add(new XAxisValue(timeFormatter.format(openTime), offset, true));
        if (minuteStep != 0) {
            List<TimerAxis.RestTime> restTimeList = timerAxis.getRestTimeList();
            // With no breaks, a single session runs from open to close with no minute offset;
            // otherwise each break splits the axis.
            if (restTimeList == null || restTimeList.isEmpty()) {
                List<XAxisValue> list = buildSessionAxisValues(rectF, openTime, endTime, count, 0);
                ret.addAll(list);
            } else {
                List<XAxisValue> list = buildRestAxisValues(rectF, openTime, restTimeList, count);
                ret.addAll(list);
            }
        }
        ret.add(new XAxisValue(timeFormatter.format(endTime), offset + width));
        return ret;
    }

    /**
     * Labels the session before each rest, adds one label at the break joining its formatted start
     * and end with a slash, then continues from the break's end. offsetMinutes counts only trading
     * minutes, so breaks take no width: with open 09:30, a rest from 11:30 to 13:00 and count 240,
     * the break label lands at 120/240, mid-width. Only sessions that end at a rest get step
     * labels from this method.
     */
    private List<XAxisValue> buildRestAxisValues(RectF rectF, DateTime start, List<TimerAxis.RestTime> restTimeList, int count) {
        List<XAxisValue> ret = new ArrayList<>();
        int offsetMinutes = 0;
        for (TimerAxis.RestTime rest : restTimeList) {
            List<XAxisValue> list = buildSessionAxisValues(rectF, start, rest.getStartTime(), count, offsetMinutes);
            ret.addAll(list);

            int minutes = Minutes.minutesBetween(start, rest.getStartTime()).getMinutes();
            offsetMinutes += minutes;
            float offset = scaleToWidth(rectF, (float) offsetMinutes / count) + rectF.left;
            String label = timeFormatter.format(rest.getStartTime()) + "/" + timeFormatter.format(rest.getEndTime());
            ret.add(new XAxisValue(label, offset));

            start = rest.getEndTime();//下一个中段的startTime
        }
        return ret;
    }

    /**
     * Steps forward from start by minuteStep and stops once a step is not more than half a step
     * before end. Example: 09:30 to 15:00 with a step of 180 puts 12:30 (before 13:30) at (180 +
     * offsetMinutes)/count of the width; 15:30 stops the loop.
     */
    private List<XAxisValue> buildSessionAxisValues(RectF rectF, DateTime start, DateTime end, int count, int offsetMinutes) {
        List<XAxisValue> list = new ArrayList<>();

        //以开盘时间为基准, 加上offsetMinutes
        DateTime step = start.plusMinutes(minuteStep);
        while (step.isBefore(end.minusMinutes(minuteStep / 2))) {//剩余时间大于minuteStep的一半
            int minutes = Minutes.minutesBetween(start, step).getMinutes();
            minutes += offsetMinutes;
            float offset = scaleToWidth(rectF, (float) minutes / count) + rectF.left;
            list.add(new XAxisValue(timeFormatter.format(step), offset));
            step = step.plusMinutes(minuteStep);
        }
        return list;
    }

    /**
     * Calls sumDayCounts first, which refreshes dayCounts. Each day gets a segment proportional to
     * its share of the total, with a date label at the segment's middle and an unlabelled flagged
     * entry at its end. Example: five days of 240 on a width of 500 gives segments of 100, labels
     * at left+50 and lines at left+100.
     */
    public List<XAxisValue> buildDayXAxisValues(RectF rectF) {
        List<XAxisValue> ret = new ArrayList<>();
        int count = sumDayCounts();
        float offset = 0;
        ret.add(new XAxisValue("", rectF.left, true));
        if (!dayCounts.isEmpty()) {
            for (DateTime day : dayCounts.keySet()) {
                int dayCount = dayCounts.get(day);
                float width = scaleToWidth(rectF, (float) dayCount / count);
                ret.add(new XAxisValue(day.toString(""), rectF.left + offset + width / 2, false));//日期
                ret.add(new XAxisValue("", rectF.left + offset + width, true));//竖线
                offset += width;
            }
        }
        return ret;
    }


    /**
     * Clamps only the upper end, so a fraction above 1 cannot pass the right edge; negative
     * fractions are not clamped.
     */
    private float scaleToWidth(RectF rectF, float value) {
        float width = rectF.width();
        return Math.min(width * value, width);
    }


    /**
     * Groups consecutive quotes by calendar date using a date-only comparison and counts each run;
     * the reference-equality test is just a shortcut before the comparison.
     */
    private void fillDayCounts() {
        List<QuoteData> quotes = quoteDatas;
        DateTime prev = null;

        LinkedHashMap<DateTime, Integer> dayCounts = new LinkedHashMap<>();
        if (quotes != null && !quotes.isEmpty()) {
            Integer index;
            for (QuoteData quote : quoteDatas) {
                if (prev == null) {
                    prev = quote.tradeDate;
                }
                if (prev == quote.tradeDate || DateTimeComparator.getDateOnlyInstance().compare(prev, quote.tradeDate) == 0) {
                    index = dayCounts.get(prev);
                    index = index == null ? 1 : index + 1;
                } else {
                    prev = quote.tradeDate;
                    index = 1;
                }
                dayCounts.put(prev, index);
            }
        }

        this.dayCounts = dayCounts;
        int daySize = categoryInfo.getDaySize();
        // The most recent day is raised to a full daySize, so a partial trading day still gets a
        // full-width segment.
        if (this.dayCounts.get(prev) < daySize) {
            this.dayCounts.put(prev, daySize);
        }

        // Pads to five keys with the calendar days after the last one, each at daySize; e.g. three
        // days of data adds prev+1 and prev+2.
        int missingDays = 5 - this.dayCounts.keySet().size();
        for (int i = 0; i < missingDays; i++) {
            this.dayCounts.put(prev.plusDays(i + 1), daySize);
        }
    }
}
