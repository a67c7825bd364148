package com.sina.lcs.stock_chart.util;

import com.nortevio.chart.model.QuoteData;
import com.lorneza.data.Tick;
import com.nortevio.stock.chart.model.Amount;
import com.nortevio.stock.chart.model.QuotationType;
import com.sina.lcs.stock_chart.model.LineType;
import com.nortevio.stock.chart.model.TradeDetail;

import org.joda.time.DateTime;

import java.util.ArrayList;

import java.util.List;

/** Helpers of the stock charts. */
public class ChartUtil {

    /**
     * The tradable share count that holds on the bar's trade date: the amount of the latest entry
     * dated on or before it ("yyyy-MM-dd" dates compare as text); 0 when none is known.
     */
    public static double getFlowMoney(List<Amount> amounts, QuoteData data) {
        if (amounts == null || amounts.isEmpty() || data == null || data.tradeDate == null) {
            return 0;
        }
        String day = data.tradeDate.toString("yyyy-MM-dd");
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

    /**
     * The socket's ticks as trade rows, in the same order: time ("yyyy-MM-dd HH:mm:ss" of the
     * tick's epoch seconds), price, volume; a tick tells no side, so each row is NEUTRAL, and its
     * time is its id (the only key a tick carries). Null for null.
     */
    public static List<TradeDetail> dfToTradeDetails(List<Tick> ticks) {
        if (ticks == null) {
            return null;
        }
        List<TradeDetail> details = new ArrayList<>(ticks.size());
        for (Tick tick : ticks) {
            TradeDetail detail = new TradeDetail();
            detail.id = tick.time;
            detail.time = new DateTime(tick.time * 1000L).toString("yyyy-MM-dd HH:mm:ss");
            detail.price = tick.price;
            detail.volume = tick.volume;
            detail.type = TradeDetail.Type.NEUTRAL;
            details.add(detail);
        }
        return details;
    }

    /** The intraday and five-day lines. */
    public static boolean isAvgLineType(LineType lineType) {
        return lineType == LineType.avg || lineType == LineType.avg5d;
    }

    /** The minute K-lines (1 to 60 minutes). */
    public static boolean isMinuteLineType(LineType lineType) {
        return lineType == LineType.k1m || lineType == LineType.k5m || lineType == LineType.k15m
                || lineType == LineType.k30m || lineType == LineType.k60m;
    }

    /** The day, week and month K-lines. */
    public static boolean isDkChart(LineType lineType) {
        return lineType == LineType.k1d || lineType == LineType.k1w || lineType == LineType.k1M;
    }

    /** Prices can be adjusted (复权) on the day, week and month K-lines of a stock, not of an index. */
    public static boolean hasFQType(LineType lineType, String id) {
        return isDkChart(lineType) && QuoteUtil.getQuotationType(id) == QuotationType.INDIVIDUAL;
    }
}
