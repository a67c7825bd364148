package com.nortevio.stock.chart.utils;

import android.graphics.Paint;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.nortevio.stock.chart.data.IndicatorLine;
import com.nortevio.stock.chart.model.Amount;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.theme.ThemeConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the chart data of a range of quotes [start, end) from an indicator's series. Entry x is
 * the quote's place in the range (0 for start), the entry's data the quote; NaN values make no
 * entry.
 */
public class ChartUtils {

    /** One line per line series of the indicator. */
    public static LineData buildLineData(List<QuoteData> quotes, List<IndicatorLine> lines, int start, int end) {
        List<ILineDataSet> sets = new ArrayList<>();
        end = end(quotes, end);
        for (IndicatorLine line : lines) {
            if (line.bar) {
                continue;
            }
            List<Entry> entries = new ArrayList<>();
            for (int i = Math.max(start, 0); i < end && i < line.values.length; i++) {
                if (!Float.isNaN(line.values[i])) {
                    entries.add(new Entry(i - start, line.values[i], quotes.get(i)));
                }
            }
            LineDataSet set = new LineDataSet(entries, line.name);
            set.setColor(line.color);
            set.setLineWidth(1f);
            set.setDrawCircles(false);
            set.setDrawValues(false);
            set.setHighLightColor(ThemeConfig.current.chartStyle.high_light_color);
            set.setDrawHorizontalHighlightIndicator(false);
            set.setAxisDependency(YAxis.AxisDependency.LEFT);
            sets.add(set);
        }
        return new LineData(sets);
    }

    /** The five-day minute line: the days' minutes one after the other, as buildLineData. */
    public static LineData buildFiveDayLineData(List<QuoteData> quotes, List<IndicatorLine> lines, int start, int end) {
        return buildLineData(quotes, lines, start, end);
    }

    /**
     * One bar set per bar series of the indicator, each bar in the rise colour when its quote
     * closed at or above the reference, else the fall colour. The reference is the previous
     * quote's close when againstPrevious (the first quote's own pre-close), else the quote's open.
     */
    public static BarData buildVolumeBarData(List<QuoteData> quotes, List<IndicatorLine> lines, boolean againstPrevious,
                                             float barWidth, int start, int end) {
        ThemeConfig.CommonStyle style = ThemeConfig.current.commonStyle;
        List<IBarDataSet> sets = new ArrayList<>();
        end = end(quotes, end);
        for (IndicatorLine line : lines) {
            if (!line.bar) {
                continue;
            }
            List<BarEntry> entries = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            for (int i = Math.max(start, 0); i < end && i < line.values.length; i++) {
                if (Float.isNaN(line.values[i])) {
                    continue;
                }
                QuoteData quote = quotes.get(i);
                float reference;
                if (againstPrevious) {
                    reference = i > 0 ? quotes.get(i - 1).close : quote.preClose;
                } else {
                    reference = quote.open;
                }
                entries.add(new BarEntry(i - start, line.values[i], quote));
                colors.add(quote.close >= reference ? style.up_color : style.down_color);
            }
            BarDataSet set = new BarDataSet(entries, line.name);
            set.setColors(colors);
            set.setDrawValues(false);
            set.setHighLightColor(ThemeConfig.current.chartStyle.high_light_color);
            set.setAxisDependency(YAxis.AxisDependency.LEFT);
            sets.add(set);
        }
        BarData data = new BarData(sets);
        if (barWidth > 0) {
            data.setBarWidth(barWidth);
        }
        return data;
    }

    /**
     * One bar set per bar series of the indicator (e.g. the MACD columns): a bar at or above zero in
     * the rise colour, below zero in the fall colour.
     */
    public static BarData buildBarData(List<QuoteData> quotes, List<IndicatorLine> lines, int start, int end) {
        ThemeConfig.CommonStyle style = ThemeConfig.current.commonStyle;
        List<IBarDataSet> sets = new ArrayList<>();
        end = end(quotes, end);
        for (IndicatorLine line : lines) {
            if (!line.bar) {
                continue;
            }
            List<BarEntry> entries = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            for (int i = Math.max(start, 0); i < end && i < line.values.length; i++) {
                if (!Float.isNaN(line.values[i])) {
                    entries.add(new BarEntry(i - start, line.values[i], quotes.get(i)));
                    colors.add(line.values[i] >= 0 ? style.up_color : style.down_color);
                }
            }
            BarDataSet set = new BarDataSet(entries, line.name);
            set.setColors(colors);
            set.setDrawValues(false);
            set.setAxisDependency(YAxis.AxisDependency.LEFT);
            sets.add(set);
        }
        return new BarData(sets);
    }

    /** The candles of quotes [start, end), in the K-line colours (rise, fall, flat). */
    public static CandleData buildCandleData(List<QuoteData> quotes, LineType lineType, int start, int end) {
        ThemeConfig.CandleStyle style = ThemeConfig.current.candleStyle;
        List<CandleEntry> entries = new ArrayList<>();
        end = end(quotes, end);
        for (int i = Math.max(start, 0); i < end; i++) {
            QuoteData q = quotes.get(i);
            entries.add(new CandleEntry(i - start, q.high, q.low, q.open, q.close, q));
        }
        CandleDataSet set = new CandleDataSet(entries, lineType == null ? "" : lineType.value);
        set.setIncreasingColor(style.candle_increasing_color);
        set.setIncreasingPaintStyle(Paint.Style.FILL);
        set.setDecreasingColor(style.candle_decreasing_color);
        set.setDecreasingPaintStyle(Paint.Style.FILL);
        set.setNeutralColor(style.candle_immobile_color);
        set.setShadowColorSameAsCandle(true);
        set.setHighLightColor(style.high_light_color);
        set.setDrawValues(false);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        return new CandleData(set);
    }

    /** The minute lines and the minute K lines: their points carry a time of day. */
    public static boolean isIntraday(LineType lineType) {
        return lineType != null && lineType.minutesOfAdjacentData < 60 * 24;
    }

    /** Day, week and month K lines. */
    public static boolean isDayLine(LineType lineType) {
        return lineType == LineType.k1d || lineType == LineType.k1w || lineType == LineType.k1M;
    }

    /**
     * The minute K lines, whose bars of one day all refer to that day's previous close (the last
     * quote's pre-close).
     */
    public static boolean usesLastQuotePreClose(LineType lineType) {
        return lineType == LineType.k5m || lineType == LineType.k15m
                || lineType == LineType.k30m || lineType == LineType.k60m;
    }

    /** The quote's trade date with the joda pattern; "" for an empty pattern. */
    public static String formatDate(QuoteData quote, String pattern) {
        if (quote == null || quote.tradeDate == null || pattern == null || pattern.isEmpty()) {
            return "";
        }
        return quote.tradeDate.toString(pattern);
    }

    /**
     * The tradable shares on the quote's trade date: the amount of the latest entry dated on or
     * before it ("yyyy-MM-dd" dates compare as text); 0 when none is known.
     */
    public static double findAmount(List<Amount> amounts, QuoteData quote) {
        if (amounts == null || quote == null || quote.tradeDate == null) {
            return 0;
        }
        String day = quote.tradeDate.toString("yyyy-MM-dd");
        Amount found = null;
        for (Amount amount : amounts) {
            if (amount == null || amount.date == null || amount.date.compareTo(day) > 0) {
                continue;
            }
            if (found == null || amount.date.compareTo(found.date) > 0) {
                found = amount;
            }
        }
        return found == null ? 0 : found.amount;
    }

    private static int end(List<QuoteData> quotes, int end) {
        return quotes == null ? 0 : Math.min(quotes.size(), end);
    }
}
