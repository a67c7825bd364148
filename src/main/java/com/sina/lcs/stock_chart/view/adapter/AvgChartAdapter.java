package com.sina.lcs.stock_chart.view.adapter;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.TimerAxis;
import com.nortevio.stock.chart.model.FQType;
import com.sina.lcs.stock_chart.model.LineType;
import com.sina.lcs.stock_chart.theme.ThemeConfig;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

/**
 * Feeds an intraday chart: the price line and the average-price line of the session's minutes.
 * On the one-day line a point stands at its minute of the trading session (TimerAxis: open to
 * close without the rests), so the line fills the axis as the day goes on; on the five-day line
 * the points follow each other.
 */
public class AvgChartAdapter extends ChartAdapter {
    public static final String LABEL_PRICE = "价格";
    public static final String LABEL_AVG = "均价";

    private TimerAxis timerAxis;
    private FQType fqType = FQType.BFQ;
    private float preClose;
    /** Fill under the price line; none when null. */
    private Drawable lineBackground;

    public AvgChartAdapter() {
    }

    public AvgChartAdapter(Drawable lineBackground) {
        this.lineBackground = lineBackground;
    }

    /** Forgets the quotes; the chart is drawn empty. */
    public void clear() {
        quoteDatas = null;
        notifyDataSetChanged();
    }

    public void setTimerAxis(TimerAxis timerAxis) {
        this.timerAxis = timerAxis;
    }

    public TimerAxis getTimerAxis() {
        return timerAxis;
    }

    public void setFqType(FQType fqType) {
        this.fqType = fqType;
    }

    public FQType getFqType() {
        return fqType;
    }

    /** The previous close the line is measured against (the middle of the price axis). */
    public void setPreClose(double preClose) {
        this.preClose = (float) preClose;
    }

    public float getPreClose() {
        if (preClose == 0 && categoryInfo != null) {
            return categoryInfo.preClose;
        }
        return preClose;
    }

    /**
     * Points the x axis holds: the session's minutes and its closing minute on the one-day line,
     * five such days on the five-day line; the number of quotes when there is no session axis.
     */
    public int getMaxCount() {
        int minutes = getMinuteCount(timerAxis);
        if (minutes <= 0) {
            return quoteDatas == null ? 0 : quoteDatas.size();
        }
        return lineType == LineType.avg5d ? (minutes + 1) * 5 : minutes + 1;
    }

    /** The x of the index-th quote. */
    public float getX(QuoteData data, int index) {
        if (lineType == LineType.avg5d || timerAxis == null) {
            return index;
        }
        DateTime time = data.tradeDate != null ? data.tradeDate : data.updateTime;
        return time == null ? index : getMinuteIndex(timerAxis, time);
    }

    @Override
    public CombinedData buildCombinedData() {
        List<Entry> prices = new ArrayList<>();
        List<Entry> avgs = new ArrayList<>();
        if (quoteDatas != null) {
            for (int i = 0; i < quoteDatas.size(); i++) {
                QuoteData q = quoteDatas.get(i);
                float x = getX(q, i);
                prices.add(new Entry(x, q.close, q));
                avgs.add(new Entry(x, q.avg, q));
            }
        }
        ThemeConfig.AvgLine style = ThemeConfig.themeConfig.avgLine;
        LineDataSet priceSet = new LineDataSet(prices, LABEL_PRICE);
        priceSet.setColor(style.price_line_color);
        priceSet.setLineWidth(1f);
        priceSet.setDrawCircles(false);
        priceSet.setDrawValues(false);
        if (lineBackground != null) {
            priceSet.setDrawFilled(true);
            priceSet.setFillDrawable(lineBackground);
        }
        LineDataSet avgSet = new LineDataSet(avgs, LABEL_AVG);
        avgSet.setColor(style.avg_line_color);
        avgSet.setLineWidth(1f);
        avgSet.setDrawCircles(false);
        avgSet.setDrawValues(false);
        avgSet.setHighlightEnabled(false);

        LineData lineData = new LineData();
        lineData.addDataSet(priceSet);
        lineData.addDataSet(avgSet);
        CombinedData data = new CombinedData();
        data.setData(lineData);
        return data;
    }

    /** Trading minutes of the session: open to close without its rests; 0 without an axis. */
    public static int getMinuteCount(TimerAxis axis) {
        if (axis == null || axis.getOpenTime() == null || axis.getEndTime() == null) {
            return 0;
        }
        int minutes = Minutes.minutesBetween(axis.getOpenTime(), axis.getEndTime()).getMinutes();
        if (axis.getRestTimeList() != null) {
            for (TimerAxis.RestTime rest : axis.getRestTimeList()) {
                minutes -= Minutes.minutesBetween(rest.getStartTime(), rest.getEndTime()).getMinutes();
            }
        }
        return minutes;
    }

    /**
     * The trading minute of the session that the time of day stands at: minutes since the open,
     * less the rests before it. A time within a rest stands at the rest's start, one before the
     * open at 0 and one after the close at the last minute. Only the time of day counts, so a
     * quote of any trading day finds its place.
     */
    public static int getMinuteIndex(TimerAxis axis, DateTime time) {
        DateTime open = axis.getOpenTime();
        DateTime local = time.withZone(open.getZone());
        DateTime at = open.withTime(local.getHourOfDay(), local.getMinuteOfHour(), 0, 0);
        if (at.isBefore(open)) {
            DateTime next = at.plusDays(1);
            if (next.isAfter(axis.getEndTime())
                    && Minutes.minutesBetween(at, open).getMinutes() < Minutes.minutesBetween(axis.getEndTime().minusDays(1), at).getMinutes()) {
                // before the open: nearer to it than to the last close
                at = open;
            } else {
                // a night session: the time belongs to the part after midnight (else it is after
                // the close, below)
                at = next;
            }
        }
        if (at.isAfter(axis.getEndTime())) {
            // after midnight on a day session, or after the close
            DateTime before = at.minusDays(1);
            at = before.isBefore(open) ? axis.getEndTime() : before;
        }
        int index = Minutes.minutesBetween(open, at).getMinutes();
        if (axis.getRestTimeList() != null) {
            for (TimerAxis.RestTime rest : axis.getRestTimeList()) {
                if (!at.isBefore(rest.getEndTime())) {
                    index -= Minutes.minutesBetween(rest.getStartTime(), rest.getEndTime()).getMinutes();
                } else if (at.isAfter(rest.getStartTime())) {
                    index -= Minutes.minutesBetween(rest.getStartTime(), at).getMinutes();
                }
            }
        }
        return Math.max(0, Math.min(index, getMinuteCount(axis)));
    }
}
