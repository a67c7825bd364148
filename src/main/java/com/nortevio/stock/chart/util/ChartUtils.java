package com.nortevio.stock.chart.util;

import com.lorneza.data.FdzqQuotation;
import com.nortevio.chart.model.QueryType;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * The quote providers' rules for loaded bars: cache lifetimes, previous closes and forward
 * adjustment (前复权) from the unadjusted (不复权) and back-adjusted (后复权) pairs.
 */
public class ChartUtils {

    /** Minute lines: a cached series serves for one day only. */
    public static boolean expiresInOneDay(LineType lineType) {
        return lineType.minutesOfAdjacentData < LineType.k1d.minutesOfAdjacentData;
    }

    /** Day, week and month lines come unadjusted, back-adjusted and forward-adjusted. */
    public static boolean isAdjustableLineType(LineType lineType) {
        return lineType == LineType.k1d || lineType == LineType.k1w || lineType == LineType.k1M;
    }

    /**
     * Links each bar to the one before it: its previous close is that bar's close. A FUTURE page's
     * first bar takes the close of the newest cached bar older than it; the first bar of a NORMAL
     * or HISTORY page keeps its own.
     */
    public static void prepareQuotes(List<QuoteData> quotes, List<QuoteData> cached, QueryType queryType) {
        if (quotes == null || quotes.isEmpty()) {
            return;
        }
        for (int i = 1; i < quotes.size(); i++) {
            quotes.get(i).preClose = quotes.get(i - 1).close;
        }
        if (queryType == QueryType.FUTURE && cached != null) {
            QuoteData first = quotes.get(0);
            for (int i = cached.size() - 1; i >= 0; i--) {
                QuoteData old = cached.get(i);
                if (first.tradeDate == null || old.tradeDate == null || old.tradeDate.isBefore(first.tradeDate)) {
                    first.preClose = old.close;
                    break;
                }
            }
        }
    }

    /**
     * The base of a forward adjustment: the newest unadjusted close (close) beside the newest
     * back-adjusted close (hfqClose) of the cached series; null when either is empty.
     */
    public static QuoteData computeQfqBase(List<QuoteData> bfq, List<QuoteData> hfq, QuoteData latestQuote) {
        if (bfq == null || bfq.isEmpty() || hfq == null || hfq.isEmpty()) {
            return null;
        }
        QuoteData base = new QuoteData();
        QuoteData lastBfq = bfq.get(bfq.size() - 1);
        base.tradeDate = lastBfq.tradeDate;
        base.close = lastBfq.close;
        base.hfqClose = hfq.get(hfq.size() - 1).close;
        return base;
    }

    /**
     * Forward-adjusted bars: each back-adjusted bar of the same trade date times the base's
     * unadjusted/back-adjusted ratio (the base's, when it carries both closes, else that of the
     * lists' newest bars). Volume and signals come from the unadjusted bar; a bar with no
     * back-adjusted partner keeps its unadjusted prices.
     */
    public static List<QuoteData> computeQfq(List<QuoteData> bfq, List<QuoteData> hfq, QuoteData base) {
        List<QuoteData> result = new ArrayList<>();
        if (bfq == null || bfq.isEmpty()) {
            return result;
        }
        if (base == null || base.close <= 0 || base.hfqClose <= 0) {
            base = computeQfqBase(bfq, hfq, null);
        }
        double ratio = base == null || base.hfqClose <= 0 ? 1 : (double) base.close / base.hfqClose;
        Map<Long, QuoteData> hfqByDate = new HashMap<>();
        if (hfq != null) {
            for (QuoteData item : hfq) {
                if (item.tradeDate != null) {
                    hfqByDate.put(item.tradeDate.getMillis(), item);
                }
            }
        }
        for (QuoteData item : bfq) {
            QuoteData qfq = new QuoteData();
            qfq.tradeDate = item.tradeDate;
            qfq.volume = item.volume;
            qfq.avg = item.avg;
            qfq.status = item.status;
            qfq.bs = item.bs;
            qfq.quotePrice = item.quotePrice;
            qfq.fqType = FQType.QFQ.getValue();
            QuoteData partner = item.tradeDate == null ? null : hfqByDate.get(item.tradeDate.getMillis());
            if (partner == null) {
                qfq.open = item.open;
                qfq.high = item.high;
                qfq.low = item.low;
                qfq.close = item.close;
                qfq.preClose = item.preClose;
            } else {
                qfq.open = (float) (partner.open * ratio);
                qfq.high = (float) (partner.high * ratio);
                qfq.low = (float) (partner.low * ratio);
                qfq.close = (float) (partner.close * ratio);
                qfq.preClose = (float) (partner.preClose * ratio);
                qfq.hfqClose = partner.close;
            }
            result.add(qfq);
        }
        return result;
    }

    /**
     * Minute K lines: the HTTP history lags behind the day, so the bars after its last one come
     * from the quote socket.
     */
    public static boolean needSupplementFromSocket(LineType lineType) {
        return lineType != LineType.avg && lineType != LineType.avg5d && expiresInOneDay(lineType);
    }

    /** The quote service's bars (time in epoch seconds) as chart bars, each linked to the close before it. */
    public static List<QuoteData> convertQuotations(List<FdzqQuotation> quotations) {
        List<QuoteData> quotes = new ArrayList<>();
        if (quotations == null) {
            return quotes;
        }
        for (FdzqQuotation quotation : quotations) {
            QuoteData quoteData = new QuoteData();
            quoteData.tradeDate = new DateTime(quotation.time * 1000L);
            quoteData.open = (float) quotation.open;
            quoteData.high = (float) quotation.high;
            quoteData.low = (float) quotation.low;
            quoteData.close = (float) quotation.close;
            quoteData.volume = quotation.volume;
            quotes.add(quoteData);
        }
        prepareQuotes(quotes, null, QueryType.NORMAL);
        return quotes;
    }

    /** Day bars folded into week bars (Monday to Sunday), each dated by its last day. */
    public static List<QuoteData> toWeekQuotes(List<QuoteData> days) {
        return foldDays(days, true);
    }

    /** Day bars folded into month bars, each dated by its last day. */
    public static List<QuoteData> toMonthQuotes(List<QuoteData> days) {
        return foldDays(days, false);
    }

    /**
     * A bar per week or month: the first day's open and previous close, the last day's close,
     * the highest high, the lowest low and the summed volume.
     */
    private static List<QuoteData> foldDays(List<QuoteData> days, boolean byWeek) {
        List<QuoteData> result = new ArrayList<>();
        if (days == null) {
            return result;
        }
        QuoteData bar = null;
        for (QuoteData day : days) {
            boolean samePeriod = bar != null && (byWeek
                    ? bar.tradeDate.getWeekyear() == day.tradeDate.getWeekyear() && bar.tradeDate.getWeekOfWeekyear() == day.tradeDate.getWeekOfWeekyear()
                    : bar.tradeDate.getYear() == day.tradeDate.getYear() && bar.tradeDate.getMonthOfYear() == day.tradeDate.getMonthOfYear());
            if (samePeriod) {
                bar.high = Math.max(bar.high, day.high);
                bar.low = Math.min(bar.low, day.low);
            } else {
                bar = new QuoteData();
                bar.open = day.open;
                bar.high = day.high;
                bar.low = day.low;
                bar.preClose = day.preClose;
                bar.fqType = day.fqType;
                result.add(bar);
            }
            bar.close = day.close;
            bar.volume += day.volume;
            bar.tradeDate = day.tradeDate;
        }
        return result;
    }
}
