package com.nortevio.stock.chart.utils;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.nortevio.stock.chart.data.IndicatorLine;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.theme.ThemeConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the chart data of a range of quotes from an indicator's series. Entry x is the quote's
 * index in the list, the entry's data the quote; NaN values make no entry.
 */
public class ChartUtils {

    /** One line per line series of the indicator, over quotes [start, start + count). */
    public static LineData buildLineData(List<QuoteData> quotes, List<IndicatorLine> lines, int start, int count) {
        List<ILineDataSet> sets = new ArrayList<>();
        int end = end(quotes, start, count);
        for (IndicatorLine line : lines) {
            if (line.bar) {
                continue;
            }
            List<Entry> entries = new ArrayList<>();
            for (int i = Math.max(start, 0); i < end && i < line.values.length; i++) {
                if (!Float.isNaN(line.values[i])) {
                    entries.add(new Entry(i, line.values[i], quotes.get(i)));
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
    public static LineData buildFiveDayLineData(List<QuoteData> quotes, List<IndicatorLine> lines, int start, int count) {
        return buildLineData(quotes, lines, start, count);
    }

    /**
     * One bar set per bar series of the indicator, each bar in the rise colour when its quote
     * closed at or above the reference, else the fall colour. The reference is the previous
     * quote's close when againstPrevious (the first quote's own pre-close), else the quote's open.
     */
    public static BarData buildVolumeBarData(List<QuoteData> quotes, List<IndicatorLine> lines, boolean againstPrevious,
                                             float barWidth, int start, int count) {
        ThemeConfig.CommonStyle style = ThemeConfig.current.commonStyle;
        List<IBarDataSet> sets = new ArrayList<>();
        int end = end(quotes, start, count);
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
                entries.add(new BarEntry(i, line.values[i], quote));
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

    private static int end(List<QuoteData> quotes, int start, int count) {
        return quotes == null ? 0 : Math.min(quotes.size(), start + count);
    }
}
