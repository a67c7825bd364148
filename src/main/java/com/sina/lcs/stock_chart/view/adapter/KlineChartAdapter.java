package com.sina.lcs.stock_chart.view.adapter;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.nortevio.chart.index.IndexLineData;
import com.nortevio.chart.model.GkpResponse;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.TimerAxis;
import com.nortevio.stock.chart.model.FQType;
import com.sina.lcs.stock_chart.index.IndexFactory;
import com.sina.lcs.stock_chart.model.CategoryInfo;
import com.sina.lcs.stock_chart.model.LineType;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds a K-line chart: one candle per bar, x being the bar's position in the quote list. The
 * chart page (ChartFragment) also gives it the window of bars to show (setRange), the index drawn
 * over the candles (MA, BOLL, ...; its lines are computed by the stock's IndexLine), the live quote
 * (the newest day bar follows it) and the offer price of a new stock (a level line when above 0).
 */
public class KlineChartAdapter extends ChartAdapter {
    protected int start;
    protected int end;
    protected int perScreenNumber = 50;
    protected String indexName;
    protected FQType fqType;
    private TimerAxis timerAxis;
    private boolean showDK;
    private float offerPrice;
    private QuoteData quotePrice;

    /** The period of one bar. */
    public LineType getPeriod() {
        return lineType;
    }

    /**
     * The price a bar's rise or fall is measured against: the close of the bar before it; for the
     * first bar the instrument's previous close, or the bar's own open when that is unknown.
     */
    public float getKLineParamForUpDown(QuoteData data, int index) {
        if (quoteDatas != null && index > 0 && index - 1 < quoteDatas.size()) {
            return quoteDatas.get(index - 1).close;
        }
        if (categoryInfo != null && categoryInfo.preClose != 0) {
            return categoryInfo.preClose;
        }
        return data == null ? 0 : data.open;
    }

    /** Whether the index is the newest bar. */
    public boolean isLatestIndex(int index) {
        return quoteDatas != null && !quoteDatas.isEmpty() && index == quoteDatas.size() - 1;
    }

    public void setTimerAxis(TimerAxis timerAxis) {
        this.timerAxis = timerAxis;
    }

    /** Bars shown while no window is set. */
    public void setPerScreenNumber(int perScreenNumber) {
        this.perScreenNumber = perScreenNumber;
    }

    /** The bars start (inclusive) to end (exclusive) are shown. */
    public void setRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /** The day K is shown as the long/short (多空) view; its MA lines are drawn as usual. */
    public void setShowDK(boolean showDK) {
        this.showDK = showDK;
    }

    public void setOfferPrice(float offerPrice) {
        this.offerPrice = offerPrice;
    }

    /** The live quote; the newest day bar of the same trade day takes its close, high and low. */
    public void setQuotePrice(QuoteData quotePrice) {
        this.quotePrice = quotePrice;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public String getCurrentIndex() {
        return indexName;
    }

    public List<QuoteData> getData() {
        return quoteDatas;
    }

    /**
     * All bars of the instrument, line type and adjustment, with the index to draw; the index is
     * computed over them. gkpDatas (the index server's high-control signals, one per bar), when
     * given, are those the high-control indexes (CBX, TDX, ZJLX, GKPGZ) are computed from.
     */
    public void setData(List<QuoteData> quotes, CategoryInfo categoryInfo, LineType lineType, String indexName,
                        FQType fqType, List<GkpResponse.DataBean> gkpDatas, boolean isForceUpdate) {
        this.indexName = indexName;
        this.fqType = fqType;
        this.quoteDatas = quotes;
        this.categoryInfo = categoryInfo;
        this.lineType = lineType;
        if (gkpDatas != null && categoryInfo != null) IndexFactory.setGkpDatas(categoryInfo.id, gkpDatas);
        computeIndex();
        notifyDataSetChanged();
    }

    /** The newest bars changed or were added: the same as setData with them. */
    public void addOrUpdateLastedData(List<QuoteData> quotes, CategoryInfo categoryInfo, LineType lineType,
                                      String indexName, FQType fqType) {
        setData(quotes, categoryInfo, lineType, indexName, fqType, null, false);
    }

    private void computeIndex() {
        if (isValid() && indexName != null) {
            IndexFactory.getIndexLine(categoryInfo.id, indexName).setDatas(categoryInfo.id, lineType, quoteDatas, fqType);
        }
    }

    /** The first and the end (exclusive) bar shown: the window set, else the newest perScreenNumber. */
    protected int[] window() {
        int size = quoteDatas == null ? 0 : quoteDatas.size();
        int from = start;
        int to = end;
        if (to <= from || to > size) {
            to = size;
            from = Math.max(0, size - perScreenNumber);
        }
        return new int[]{Math.max(0, from), to};
    }

    /** The lines of the current index over the window, the bar lines (MACD, VOLUME) as bars. */
    protected void addIndexLines(CombinedData data, int from, int to) {
        if (!isValid() || indexName == null) {
            return;
        }
        LineData lineData = new LineData();
        BarData barData = new BarData();
        for (IndexLineData line : IndexFactory.getIndexLine(categoryInfo.id, indexName).getLines()) {
            List<Entry> points = new ArrayList<>();
            List<BarEntry> bars = new ArrayList<>();
            for (int i = from; i < to && i < line.data.length; i++) {
                // a high-control line's 0 is a bar without a signal (as the chart module's main K-line reads it)
                if (!Float.isNaN(line.data[i]) && !(line.data[i] == 0 && ("CBX".equals(indexName) || "TDX".equals(indexName)))) {
                    if (line.barLine) {
                        bars.add(new BarEntry(i, line.data[i]));
                    } else {
                        points.add(new Entry(i, line.data[i]));
                    }
                }
            }
            if (line.barLine) {
                BarDataSet set = new BarDataSet(bars, line.name);
                set.setColor(line.color);
                set.setDrawValues(false);
                barData.addDataSet(set);
            } else {
                LineDataSet set = new LineDataSet(points, line.name);
                set.setColor(line.color);
                set.setDrawCircles(false);
                set.setDrawValues(false);
                lineData.addDataSet(set);
            }
        }
        if (lineData.getDataSetCount() > 0) {
            data.setData(lineData);
        }
        if (barData.getDataSetCount() > 0) {
            data.setData(barData);
        }
    }

    @Override
    public CombinedData buildCombinedData() {
        List<CandleEntry> entries = new ArrayList<>();
        int[] window = window();
        for (int i = window[0]; i < window[1]; i++) {
            QuoteData q = quoteDatas.get(i);
            float close = q.close;
            float high = q.high;
            float low = q.low;
            if (i == quoteDatas.size() - 1 && isLiveDayBar(q)) {
                close = quotePrice.close;
                high = Math.max(high, Math.max(quotePrice.close, quotePrice.high));
                low = Math.min(low, quotePrice.low > 0 ? Math.min(quotePrice.close, quotePrice.low) : quotePrice.close);
            }
            entries.add(new CandleEntry(i, high, low, q.open, close, q));
        }
        CombinedData data = new CombinedData();
        data.setData(new CandleData(new CandleDataSet(entries, "价格")));
        addIndexLines(data, window[0], window[1]);
        if (offerPrice > 0 && !entries.isEmpty()) {
            List<Entry> level = new ArrayList<>();
            level.add(new Entry(window[0], offerPrice));
            level.add(new Entry(window[1] - 1, offerPrice));
            LineDataSet set = new LineDataSet(level, "发行价");
            set.setDrawCircles(false);
            set.setDrawValues(false);
            LineData lineData = data.getLineData() == null ? new LineData() : data.getLineData();
            lineData.addDataSet(set);
            data.setData(lineData);
        }
        return data;
    }

    private boolean isLiveDayBar(QuoteData bar) {
        return quotePrice != null && lineType == LineType.k1d && quotePrice.close > 0
                && bar.tradeDate != null && quotePrice.tradeDate != null
                && bar.tradeDate.toLocalDate().equals(quotePrice.tradeDate.toLocalDate());
    }
}
