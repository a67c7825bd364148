/*
 * Builds the chart models for an intraday quote view: price and average lines, volume bars, time
 * and date axes, and an aggregate quote merged from pushed and stored quotes. Line points come
 * through convertQuotesToPoints, which drops quotes without an update time and keys each point by
 * that time in milliseconds. The line builders then choose which value each point carries. The
 * six-argument createAvgLineData builds on the four-argument one and may swap its average line in
 * place. Colours are read from ThemeConfig.themeConfig.kline at each call.
 */
package com.nortevio.chart.util;

import android.content.res.Resources;

import cn.yintech.chart.components.YAxis;
import cn.yintech.chart.data.Entry;
import cn.yintech.chart.data.LineDataSet;

import com.nortevio.base.util.DateFormatUtils;
import com.nortevio.chart.R;
import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.formatter.AxisXValueFormatter;
import com.nortevio.chart.formatter.AxisYValueFormatter;
import com.nortevio.chart.formatter.DefaultAxisYValueFormatter;
import com.nortevio.chart.model.AvgDataEntry;
import com.nortevio.chart.model.AvgLineChartData;
import com.nortevio.chart.model.AxisX;
import com.nortevio.chart.model.AxisY;
import com.nortevio.chart.model.Line;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.TimerAxis;
import com.nortevio.chart.model.VolumeChartData;
import com.nortevio.chart.model.VolumeDataEntry;
import com.nortevio.chart.model.XAxisValue;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

public class ChartUtil {

    /**
     * Right-axis labels: the value to two decimals followed by a percent sign, e.g. 1.5 becomes
     * 1.50%.
     */
    private static AxisYValueFormatter rightAxisFormatter = new AxisYValueFormatter() {
        @Override
        public String format(Float value) {
            return String.format("%.02f", value) + "%";
        }
    };

    /**
     * Hour and minute labels for the one-day time axis, such as 09:30.
     */
    private static AxisXValueFormatter avgAxisValueFormatter = new AxisXValueFormatter() {
        @Override
        public String format(DateTime value) {
            return value.toString("HH:mm");
        }
    };

    /**
     * Minimum gap, in minutes, between a stepped time label and the boundary it runs up to (the
     * session end or the first break). A stepped label closer than this to that boundary is
     * dropped.
     */
    private static int ninetyMinutes = 90;


    /**
     * Styles the data set with the given colour for both line and circles, a line width and circle
     * size of one, solid circles and the theme's highlight colour. drawCircle only toggles whether
     * circles are drawn; their style is set either way.
     */
    public static LineDataSet newLineDataSet(List<Entry> points, YAxis.AxisDependency dependency, String label, int color,
                                             boolean drawCircle) {
        LineDataSet lineDataSet = new LineDataSet(points, label);
        lineDataSet.setAxisDependency(dependency);
        lineDataSet.setDrawCircles(drawCircle);
        lineDataSet.setCircleColor(color);
        lineDataSet.setCircleSize(1);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setColor(color);
        lineDataSet.setHighLightColor(ThemeConfig.themeConfig.kline.high_light_color);
        return lineDataSet;
    }

    /**
     * Running mean of a line's values: point i carries the sum of the first i+1 values divided by
     * i+1, e.g. 10, 12, 11 give 10, 11, 11. Position, volume, updropValue and update time are
     * copied from each source point, so the result lines up with the input. An empty line gives an
     * empty AVG line.
     */
    public static Line<AvgDataEntry> getAvgLine(Line closeLine) {
        List<AvgDataEntry> avgDataEntries = closeLine.getPoints();
        List<AvgDataEntry> points = new ArrayList<>(avgDataEntries.size());
        float total = 0f;
        for (int i = 0; i < avgDataEntries.size(); i++) {
            AvgDataEntry entry = avgDataEntries.get(i);
            total += entry.value;
            points.add(new AvgDataEntry(
                    entry.position,
                    total / (i + 1),
                    entry.volume,
                    entry.updropValue,
                    entry.updateTime));
        }
        return new Line<>(points, Line.Label.AVG);
    }

    /**
     * The intraday lines as {@link #createAvgLineData(boolean, List, int, float)} makes them, with
     * the average price line (showAvg) taken, unless closesOnly, from the turnover when the quotes
     * carry no average: turnover so far over volume so far times the units per lot
     * (tradingUnit), e.g. 10100 over 10 lots of 100 gives 10.1. Without turnover, and with
     * closesOnly, it is the running mean of the closes.
     */
    public static AvgLineChartData createAvgLineData(boolean showAvg, boolean closesOnly, List<QuoteData> quoteDatas,
                                                     int scale, float yesterdayClose, int tradingUnit) {
        AvgLineChartData chart = createAvgLineData(showAvg, quoteDatas, scale, yesterdayClose);
        Line<AvgDataEntry> avgLine = chart.getLineByLabel(Line.Label.AVG);
        // With no AVG line, showAvg was false and there is nothing to replace.
        if (avgLine == null) {
            return chart;
        }
        Line<AvgDataEntry> line;
        // closesOnly always recomputes the running mean from the close line, even when the quotes
        // carry their own averages. Otherwise the chart is kept as built when some quote has a
        // valid average (status set and avg above zero), or when no quote has both turnover and
        // volume above zero.
        if (closesOnly) {
            line = getAvgLine(chart.getLineByLabel(Line.Label.CLOSE));
        } else if (FluentIterable.from(quoteDatas).anyMatch(quote -> quote != null && quote.status && quote.avg > 0)
                || !FluentIterable.from(quoteDatas).anyMatch(quote -> quote != null && quote.Tuov > 0 && quote.volume > 0)) {
            // the quotes' own averages, or the running mean of the closes
            return chart;
        } else {
            // A trading unit of zero or less is treated as one, so the divisor is just the volume.
            final int unit = tradingUnit <= 0 ? 1 : tradingUnit;
            // Running turnover and volume totals, held in an array because the lambda can only
            // capture effectively final locals. convertQuotesToPoints calls the lambda once per
            // kept quote, in list order, so each point sees the totals up to and including its own
            // quote. Quotes without an update time add nothing.
            final float[] sums = new float[2];
            line = new Line<>(convertQuotesToPoints(quoteDatas, quote -> {
                sums[0] += quote.Tuov;
                sums[1] += quote.volume;
                // While no volume has been seen, the close stands in; a first quote with volume 0
                // plots its close instead of dividing by zero.
                return sums[1] > 0 ? sums[0] / (sums[1] * unit) : quote.close;
            }), Line.Label.AVG);
        }
        // The new line keeps the old one's colour and takes its index, so the AVG line stays ahead
        // of the CLOSE line in the order the four-argument builder gave them.
        line.setColor(avgLine.getColor());
        chart.getLines().set(chart.getLines().indexOf(avgLine), line);
        return chart;
    }

    /**
     * The volume bars of the quotes that have an update time (a bar's x is that time), coloured
     * by their closes.
     */
    public static VolumeChartData createVolumeLineData(List<QuoteData> quoteDatas) {
        List<VolumeDataEntry> entries = new ArrayList<>();
        // A null list gives an empty volume chart.
        if (quoteDatas != null) {
            for (QuoteData quote : quoteDatas) {
                if (quote != null && quote.updateTime != null) {
                    entries.add(new VolumeDataEntry(quote));
                }
            }
        }
        return new VolumeChartData(entries);
    }

    /** The five-day chart's volume bars, made the same way as the one-day chart's. */
    public static VolumeChartData createVolumeLineData5(List<QuoteData> quoteDatas) {
        return createVolumeLineData(quoteDatas);
    }

    /**
     * Builds the close line and, when showYesterday is set, an AVG line placed before it, then
     * configures both y axes. The AVG line uses each quote's own avg once any quote has status set
     * and avg above zero; otherwise it uses getAvgLine's running mean of the closes. quoteDatas
     * must be non-null, because convertQuotesToPoints reads its size.
     */
    public static AvgLineChartData createAvgLineData(boolean showYesterday, List<QuoteData> quoteDatas, int scale, float yesterdayClose) {
        ThemeConfig.Kline theme = ThemeConfig.themeConfig.kline;

        List<Line<AvgDataEntry>> lines = new ArrayList<>();

        List<AvgDataEntry> closePoints = convertQuotesToPoints(quoteDatas, new Function<QuoteData, Float>() {
            @Override
            public Float apply(QuoteData quote) {
                return quote.close;
            }
        });
        Line<AvgDataEntry> closeLine = new Line<>(closePoints, Line.Label.CLOSE);
        closeLine.setColor(theme.close_line_color);

        if (showYesterday) {
            Line<AvgDataEntry> avgLine;
            Optional<QuoteData> validAvgOptional = FluentIterable.from(quoteDatas).firstMatch(new Predicate<QuoteData>() {
                @Override
                public boolean apply(QuoteData quote) {
                    return quote != null && quote.status && quote.avg > 0;
                }
            });

            // Once one quote qualifies, every kept quote's avg is plotted, including any that are
            // zero or lack status.
            if (validAvgOptional.isPresent()) {
                List<AvgDataEntry> avgPoints = convertQuotesToPoints(quoteDatas, new Function<QuoteData, Float>() {
                    @Override
                    public Float apply(QuoteData quote) {
                        return quote.avg;
                    }
                });
                avgLine = new Line<>(avgPoints, Line.Label.AVG);
            } else {
                avgLine = getAvgLine(closeLine);
            }
            avgLine.setColor(theme.avg_line_color);
            lines.add(avgLine);

        }
        lines.add(closeLine);
        AvgLineChartData chart = new AvgLineChartData(lines, scale, yesterdayClose);

        AxisY leftAxisY = chart.getAxisYLeft();
        // The left axis shows prices at the given scale, with separate theme colours for its up
        // and below labels.
        leftAxisY.setFormatter(DefaultAxisYValueFormatter.DEFAULT_FORMATTER.withScale(scale));
        leftAxisY.setLabelColor(theme.left_axis_label_color);
        leftAxisY.setLabelColorUp(theme.left_axis_label_color_up);
        leftAxisY.setLabelColorBelow(theme.left_axis_label_color_below);

        AxisY rightAxisY = chart.getAxisYRight();
        // The right axis shows percentages through rightAxisFormatter, in the left axis's base
        // label colour.
        rightAxisY.setFormatter(rightAxisFormatter);
        rightAxisY.setLabelColor(theme.left_axis_label_color);

        return chart;
    }

    /**
     * Maps quotes to points keyed by update time in milliseconds, skipping null quotes and quotes
     * without an update time. valueFunction picks the plotted value and is called once per kept
     * quote, in list order. Each point also keeps the quote's volume, turnover and crossTradeDate
     * value, and the quote itself in data. A null list throws, since its size is read first.
     */
    public static List<AvgDataEntry> convertQuotesToPoints(List<QuoteData> quoteDatas, Function<QuoteData, Float> valueFunction) {
        final List<AvgDataEntry> points = new ArrayList<>(quoteDatas.size());
        for (QuoteData quote : quoteDatas) {
            if (quote == null || quote.updateTime == null) {
                continue;
            }
            AvgDataEntry point = new AvgDataEntry(quote.updateTime.getMillis(), valueFunction.apply(quote), quote.volume, quote.Tuov, quote.updateTime);
            point.setCrossTradeDate(quote.crossTradeDate);
            point.data = quote;
            points.add(point);
        }
        return points;
    }

    public static AxisX createBottomAxisOfAvg(TimerAxis axis, final Resources resources) {
        // The step in hours comes from the time_axis_hours_per_step integer resource.
        return createBottomAxisOfAvg(axis, resources.getInteger(R.integer.time_axis_hours_per_step));
    }

    /** Labels every two hours, the default step of time_axis_hours_per_step. */
    public static AxisX createBottomAxisOfAvg(TimerAxis axis) {
        return createBottomAxisOfAvg(axis, 2);
    }

    /**
     * Builds the labels for one session: stepped labels every avgIntervalHours from the open, plus
     * boundary labels at the end and, when the session has breaks, at each break start. Labels are
     * appended as they are found, not in time order; when the end label is added on its own, it
     * comes first.
     */
    private static AxisX createBottomAxisOfAvg(TimerAxis axis, int avgIntervalHours) {
        int avgIntervalInMinutes = avgIntervalHours * 60;


        AxisX bottomAxis = new AxisX();
        List<XAxisValue> values = new ArrayList<>();
        bottomAxis.setValues(values);
        bottomAxis.setFormatter(avgAxisValueFormatter);
        bottomAxis.setLabelColor(ThemeConfig.themeConfig.kline.bottom_axis_label_color);

        if (axis.getRestTimeList().isEmpty()) {
            DateTime startTime = axis.getOpenTime();
            DateTime endTime = axis.getEndTime();

            int minutes = Minutes.minutesBetween(startTime, endTime).getMinutes();
            // The stepped labels land on the end only when the session length is a whole number of
            // steps; otherwise the end gets its own label. E.g. open 09:30, end 15:00 and a 2-hour
            // step give 330 % 120 = 90, so 15:00 is added; the loop then adds 09:30, 11:30 and
            // 13:30 and stops at 15:30.
            if (minutes % avgIntervalInMinutes != 0) {
                values.add(new XAxisValue(bottomAxis.format(endTime), endTime));
            }
            DateTime curTime = startTime;
            // A step is kept if it is on or before the end and is either the end itself or at
            // least ninetyMinutes before it. With open 09:00 and end 15:00 this yields 09:00,
            // 11:00, 13:00 and 15:00.
            while ((curTime.isBefore(endTime) || curTime.isEqual(endTime))
                    && (curTime.isEqual(endTime) || !curTime.plusMinutes(ninetyMinutes).isAfter(endTime))) {
                values.add(new XAxisValue(bottomAxis.format(curTime), curTime));
                curTime = curTime.plusHours(avgIntervalHours);
            }
        } else {
            DateTime startTime = axis.getOpenTime();
            List<TimerAxis.RestTime> restTimeList = axis.getRestTimeList();
            DateTime curTime = startTime;
            // The first entry's start is taken as the first break and the last entry's end as the
            // last. Only break starts are labelled, and no stepped labels are made between breaks.
            DateTime firstSplitTime = restTimeList.get(0).getStartTime();

            // Morning steps stop before the first break and skip any within ninetyMinutes of it.
            // E.g. open 09:30 with a break from 11:30 to 13:00: 09:30 is kept (11:00 is not after
            // 11:30), and 11:30 ends the loop.
            while (curTime.isBefore(firstSplitTime)
                    && (curTime.isEqual(firstSplitTime) || !curTime.plusMinutes(ninetyMinutes).isAfter(firstSplitTime))) {
                values.add(new XAxisValue(bottomAxis.format(curTime), curTime));
                curTime = curTime.plusHours(avgIntervalHours);
            }
            for (TimerAxis.RestTime restTime : restTimeList) {
                values.add(new XAxisValue(bottomAxis.format(restTime.getStartTime()), restTime.getStartTime()));
            }

            DateTime lastSplitTime = restTimeList.get(restTimeList.size() - 1).getEndTime();
            DateTime endTime = axis.getEndTime();

            int minutes = Minutes.minutesBetween(lastSplitTime, endTime).getMinutes();
            // As above, the end gets its own label unless the afternoon is a whole number of
            // steps. With a 13:00 restart, a 15:00 end and a 2-hour step, 120 % 120 = 0, so the
            // loop below labels 15:00 instead.
            if (minutes % avgIntervalInMinutes != 0) {
                values.add(new XAxisValue(bottomAxis.format(endTime), endTime));
            }

            curTime = lastSplitTime;
            // Steps before labelling, so the break end itself gets no label; this loop has no
            // ninetyMinutes check.
            while (curTime.isBefore(endTime) || curTime.isEqual(endTime)) {
                curTime = curTime.plusHours(avgIntervalHours);
                if (curTime.isAfter(endTime)) break;
                values.add(new XAxisValue(bottomAxis.format(curTime), curTime));
            }

        }

        return bottomAxis;
    }

    private static AxisXValueFormatter avg2dAxisValueFormatter = new AxisXValueFormatter() {
        @Override
        public String format(DateTime value) {
            return value.toString("MM/dd");
        }
    };

    /**
     * Two labels only, the first and last day, formatted MM/dd by avg2dAxisValueFormatter.
     */
    public static AxisX createBottomAxisOfAvg2d(DateTime startTime, DateTime endTime) {
        AxisX bottomAxis = new AxisX();
        List<XAxisValue> values = new ArrayList<>();
        bottomAxis.setValues(values);
        bottomAxis.setLabelColor(ThemeConfig.themeConfig.kline.bottom_axis_label_color);

        bottomAxis.setFormatter(avg2dAxisValueFormatter);
        values.add(new XAxisValue(bottomAxis.format(startTime), startTime));
        values.add(new XAxisValue(bottomAxis.format(endTime), endTime));

        return bottomAxis;
    }

    /**
     * Makes five text-only labels, one per trade date, converted from yyyyMMdd to MM-dd.
     * tradeDates must hold at least five entries, or indexing throws
     * ArrayIndexOutOfBoundsException; entries past the fifth are ignored.
     */
    public static AxisX createBottomAxisOfAvg5d(String[] tradeDates) {
        AxisX bottomAxis = new AxisX();
        List<XAxisValue> values = new ArrayList<>();
        bottomAxis.setValues(values);
        bottomAxis.setLabelColor(ThemeConfig.themeConfig.kline.bottom_axis_label_color);

        String d1 = DateFormatUtils.formatDate(tradeDates[0], "yyyyMMdd", "MM-dd");
        values.add(new XAxisValue(d1));
        String d2 = DateFormatUtils.formatDate(tradeDates[1], "yyyyMMdd", "MM-dd");
        values.add(new XAxisValue(d2));
        String d3 = DateFormatUtils.formatDate(tradeDates[2], "yyyyMMdd", "MM-dd");
        values.add(new XAxisValue(d3));
        String d4 = DateFormatUtils.formatDate(tradeDates[3], "yyyyMMdd", "MM-dd");
        values.add(new XAxisValue(d4));
        String d5 = DateFormatUtils.formatDate(tradeDates[4], "yyyyMMdd", "MM-dd");
        values.add(new XAxisValue(d5));

        return bottomAxis;
    }

    /**
     * 按报价计算汇总行情
     *
     * @param qtQuote   最新推送的行情
     * @param quoteList 冲洗插入到图表的行情列表
     */
    public static QuoteData computeQuoteDataByQuotePrice(QuoteData qtQuote, List<QuoteData> quoteList) {
        // Merges the chart's quotes for the current bar with the latest push. Open comes from the
        // first list entry; close, avg, trade date and update time come from qtQuote; high and low
        // are taken over the whole list. Returns null for a null or empty list; otherwise qtQuote
        // must be non-null.
        QuoteData crrRealTcQuoteData = null;
        if (quoteList != null && !quoteList.isEmpty()) {
            float sumVolume = 0;
            float sumTuov = 0;
            crrRealTcQuoteData = new QuoteData();
            crrRealTcQuoteData.tradeDate = qtQuote.tradeDate;
            crrRealTcQuoteData.updateTime = qtQuote.updateTime;
            crrRealTcQuoteData.open = quoteList.get(0).open;
            crrRealTcQuoteData.close = qtQuote.close;
            crrRealTcQuoteData.avg = qtQuote.avg;
            float maxHigh = -Float.MAX_VALUE;
            float minLow = Float.MAX_VALUE;
            for (int i = 0; i < quoteList.size(); i++) {
                QuoteData rQuoteData = quoteList.get(i);
                // The last entry's volume and turnover are left out of the sums, so for that entry
                // only qtQuote's totals count. E.g. volumes 100, 200, 300 with totalVolume 50 give
                // 50 + 100 + 200 = 350.
                if (i != quoteList.size() - 1) {
                    sumVolume += rQuoteData.volume;
                    sumTuov += rQuoteData.Tuov;
                }
                if (rQuoteData.high > maxHigh) {
                    maxHigh = rQuoteData.high;
                }
                if (rQuoteData.low < minLow) {
                    minLow = rQuoteData.low;
                }
            }
            crrRealTcQuoteData.volume = qtQuote.totalVolume + sumVolume;
            crrRealTcQuoteData.Tuov = qtQuote.totalTuov + sumTuov;
            // A high or low of exactly zero discards the whole result, and null is returned.
            if (maxHigh != 0 && minLow != 0) {
                crrRealTcQuoteData.high = maxHigh;
                crrRealTcQuoteData.low = minLow;
            } else {
                crrRealTcQuoteData = null;
            }
        }
        return crrRealTcQuoteData;
    }

    /**
     * 按报价计算汇总行情
     *
     * @param qtQuote            最新推送的行情
     * @param quoteList          冲洗插入到图表的行情列表
     * @param IncompleteDataList 实时推送不完整的数据集合
     * @param completeDataList   行情服务器补全的数据集合
     */
    public static QuoteData computeQuoteDataByQuotePrice(QuoteData qtQuote, List<QuoteData> quoteList, List<QuoteData> IncompleteDataList, List<QuoteData> completeDataList) {
        // Like the two-list version, except that completeDataList can stand in for an empty
        // quoteList, and volume and turnover are the pushed totals minus what IncompleteDataList
        // already holds. Null comes back when quoteList and completeDataList are both empty, when
        // high or low is exactly zero, or when a null qtQuote, list or entry raises a
        // NullPointerException.
        QuoteData quoteData = null;
        // True when completeDataList is null or empty.
        boolean isEmptyIncompleteDataList = completeDataList == null || completeDataList.isEmpty();
        boolean isEmptyQuoteList = quoteList == null || quoteList.isEmpty();
        if (isEmptyQuoteList && isEmptyIncompleteDataList) {
            return null;
        }
        try {
            float sumVolume = 0;
            float sumTuov = 0;
            quoteData = new QuoteData();
            quoteData.tradeDate = qtQuote.tradeDate;
            quoteData.updateTime = qtQuote.updateTime;
            // With no quoteList, the first completed entry's close serves as the open.
            quoteData.open = isEmptyQuoteList ? completeDataList.get(0).close : quoteList.get(0).open;
            quoteData.close = qtQuote.close;
            quoteData.avg = qtQuote.avg;
            float maxHigh = -Float.MAX_VALUE;
            float minLow = Float.MAX_VALUE;
            if (!isEmptyIncompleteDataList) {
                // Completed entries contribute only their closes to high and low; quoteList
                // entries contribute their highs and lows.
                for (QuoteData rQuoteData : completeDataList) {
                    if (rQuoteData.close > maxHigh) {
                        maxHigh = rQuoteData.close;
                    }
                    if (rQuoteData.close < minLow) {
                        minLow = rQuoteData.close;
                    }
                }
            }
            if (!isEmptyQuoteList) {
                for (QuoteData rQuoteData : quoteList) {
                    if (rQuoteData.high > maxHigh) {
                        maxHigh = rQuoteData.high;
                    }
                    if (rQuoteData.low < minLow) {
                        minLow = rQuoteData.low;
                    }
                }
            }

            if (maxHigh != 0 && minLow != 0) {
                quoteData.high = maxHigh;
                quoteData.low = minLow;
            } else {
                return null;
            }
            // IncompleteDataList must be non-null even when empty. A null list makes this loop
            // throw, and the catch turns that into a null result.
            for (QuoteData rQuoteData : IncompleteDataList) {
                sumVolume += rQuoteData.volume;
                sumTuov += rQuoteData.Tuov;
            }
            // Clamped at zero: totalVolume 1000 less pushes of 300 and 200 gives 500, while less
            // 1200 gives 0.
            quoteData.volume = Math.max(qtQuote.totalVolume - sumVolume, 0);
            quoteData.Tuov = Math.max(qtQuote.totalTuov - sumTuov, 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
            quoteData = null;
        }
        return quoteData;
    }
}
