package com.nortevio.stock.chart.util;

import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;
import com.sina.lcs.lcs_quote_service.fd.DynaQuotation;
import com.sina.lcs.lcs_quote_service.fd.Stock;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;

/**
 * Merges pushed bars and the live quote into a chart's stored series. Every merge returns a new
 * list and leaves the lists and bars it was given as they were.
 */
public class QuoteDataUtil {

    /** The live bar of a dyna quote (time in epoch seconds) with the day's previous close; null without a quote. */
    public static QuoteData fromDyna(DynaQuotation dyna, Stock.Statistics statistics) {
        if (dyna == null) {
            return null;
        }
        QuoteData quoteData = new QuoteData();
        quoteData.tradeDate = new DateTime(dyna.time * 1000L);
        quoteData.open = (float) dyna.openPrice;
        quoteData.high = (float) dyna.highestPrice;
        quoteData.low = (float) dyna.lowestPrice;
        quoteData.close = (float) dyna.lastPrice;
        quoteData.avg = (float) dyna.avg;
        quoteData.volume = dyna.volume;
        quoteData.preClose = statistics == null ? 0 : (float) statistics.preClosePrice;
        quoteData.quotePrice = true;
        return quoteData;
    }

    /**
     * The older series up to the first newer bar, then the newer bars (a bar of the same time is
     * replaced by the newer one).
     */
    public static List<QuoteData> merge(LineType lineType, List<QuoteData> older, List<QuoteData> newer) {
        List<QuoteData> result = new ArrayList<>();
        if (newer == null || newer.isEmpty()) {
            if (older != null) {
                result.addAll(older);
            }
            return result;
        }
        DateTime first = newer.get(0).tradeDate;
        if (older != null) {
            for (QuoteData item : older) {
                if (item.tradeDate.isBefore(first)) {
                    result.add(item);
                }
            }
        }
        result.addAll(newer);
        return result;
    }

    /** The live quote on the minute line: it updates the minute it falls in, or adds the next one of the same day. */
    public static List<QuoteData> mergeAvg(List<QuoteData> quotes, QuoteData live) {
        if (quotes == null || quotes.isEmpty() || live == null) {
            return quotes;
        }
        List<QuoteData> result = new ArrayList<>(quotes);
        QuoteData last = result.get(result.size() - 1);
        if (DateTimeComparator.getDateOnlyInstance().compare(last.tradeDate, live.tradeDate) != 0) {
            return result;
        }
        DateTime minute = live.tradeDate.withSecondOfMinute(0).withMillisOfSecond(0);
        if (minute.isAfter(last.tradeDate)) {
            QuoteData point = copy(live);
            point.tradeDate = minute;
            point.volume = 0;
            point.preClose = last.close;
            result.add(point);
        } else if (!minute.isBefore(last.tradeDate)) {
            QuoteData point = copy(last);
            point.close = live.close;
            point.avg = live.avg != 0 ? live.avg : point.avg;
            point.quotePrice = true;
            result.set(result.size() - 1, point);
        }
        return result;
    }

    public static List<QuoteData> mergeDay(List<QuoteData> quotes, QuoteData live) {
        return mergePeriod(quotes, live, DateTimeComparator.getDateOnlyInstance().compare(lastDate(quotes, live), live == null ? null : live.tradeDate) == 0, true);
    }

    public static List<QuoteData> mergeWeek(List<QuoteData> quotes, QuoteData live) {
        DateTime last = lastDate(quotes, live);
        boolean same = live != null && last != null && last.getWeekyear() == live.tradeDate.getWeekyear()
                && last.getWeekOfWeekyear() == live.tradeDate.getWeekOfWeekyear();
        return mergePeriod(quotes, live, same, false);
    }

    public static List<QuoteData> mergeMonth(List<QuoteData> quotes, QuoteData live) {
        DateTime last = lastDate(quotes, live);
        boolean same = live != null && last != null && last.getYear() == live.tradeDate.getYear()
                && last.getMonthOfYear() == live.tradeDate.getMonthOfYear();
        return mergePeriod(quotes, live, same, false);
    }

    /**
     * A minute K line (bars stamped at the end of their period): the live quote updates the bar
     * whose period it falls in, or opens the bar of the period after the last one.
     */
    public static List<QuoteData> mergeMinute(List<QuoteData> quotes, QuoteData live, LineType lineType) {
        DateTime last = lastDate(quotes, live);
        if (last == null || live == null || live.close <= 0) {
            return mergePeriod(quotes, live, false, false);
        }
        boolean same = !live.tradeDate.isAfter(last) && live.tradeDate.isAfter(last.minusMinutes(lineType.minutesOfAdjacentData));
        if (!same && !live.tradeDate.isAfter(last)) {
            return new ArrayList<>(quotes);
        }
        List<QuoteData> result = mergePeriod(quotes, live, same, false);
        if (!same) {
            QuoteData bar = result.get(result.size() - 1);
            DateTime end = last.plusMinutes(lineType.minutesOfAdjacentData);
            while (end.isBefore(live.tradeDate)) {
                end = end.plusMinutes(lineType.minutesOfAdjacentData);
            }
            bar.tradeDate = end;
            bar.open = bar.high = bar.low = bar.close;
            bar.volume = 0;
        }
        return result;
    }

    private static DateTime lastDate(List<QuoteData> quotes, QuoteData live) {
        return quotes == null || quotes.isEmpty() ? null : quotes.get(quotes.size() - 1).tradeDate;
    }

    /**
     * The live quote on the last bar of its period (close, high, low; a day bar takes the day's
     * open, high, low and volume as they are), or as the next bar, linked to the last close.
     */
    private static List<QuoteData> mergePeriod(List<QuoteData> quotes, QuoteData live, boolean samePeriod, boolean wholeDay) {
        if (live == null || live.close <= 0) {
            return quotes == null ? null : new ArrayList<>(quotes);
        }
        List<QuoteData> result = quotes == null ? new ArrayList<QuoteData>() : new ArrayList<>(quotes);
        if (result.isEmpty()) {
            result.add(copy(live));
            return result;
        }
        QuoteData last = result.get(result.size() - 1);
        if (samePeriod) {
            QuoteData bar = copy(last);
            bar.close = live.close;
            if (wholeDay && live.high > 0) {
                bar.open = live.open;
                bar.high = live.high;
                bar.low = live.low;
                bar.volume = live.volume;
            } else {
                bar.high = Math.max(bar.high, live.close);
                bar.low = bar.low > 0 ? Math.min(bar.low, live.close) : live.close;
            }
            bar.quotePrice = true;
            result.set(result.size() - 1, bar);
        } else if (live.tradeDate.isAfter(last.tradeDate)) {
            QuoteData bar = copy(live);
            bar.preClose = last.close;
            result.add(bar);
        }
        return result;
    }

    private static QuoteData copy(QuoteData source) {
        QuoteData quoteData = new QuoteData();
        quoteData.tradeDate = source.tradeDate;
        quoteData.open = source.open;
        quoteData.high = source.high;
        quoteData.low = source.low;
        quoteData.close = source.close;
        quoteData.preClose = source.preClose;
        quoteData.avg = source.avg;
        quoteData.hfqClose = source.hfqClose;
        quoteData.volume = source.volume;
        quoteData.status = source.status;
        quoteData.fqType = source.fqType;
        quoteData.bs = source.bs;
        quoteData.quotePrice = source.quotePrice;
        return quoteData;
    }
}
