/*
 * Builds indicator-panel data: bars and lines taken from QuoteDictionary over a window given by
 * start and count, plus hidden-body candles when the indicator is BOLL. setRange or buildRangeData
 * sets the window before building. shouldRedraw tells ChartAdapter.refreshQuotes whether a refresh
 * should repaint.
 */
package com.nortevio.stock.chart.view.adapter;

import com.nortevio.stock.chart.data.QuoteDatas;
import com.nortevio.stock.chart.data.QuoteDictionary;
import com.nortevio.stock.chart.theme.ThemeConfig;
import com.nortevio.stock.chart.utils.ChartUtils;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;

public class BarLineChartAdapter extends ChartAdapter {

    private int start;//起始索引
    /**
     * -1 means the whole list: getCount then returns the current quote count, or 0 with no list.
     */
    private int count = -1;//数量

    public void setRange(int start, int count) {
        this.start = start;
        this.count = count;
    }


    public int getStart() {
        return start;
    }

    public int getCount() {
        if (count == -1) {
            return quoteDatas == null ? 0 : quoteDatas.size();
        }
        return count;
    }

    @Override
    public CombinedData buildCombinedData() {
        CombinedData combinedData = null;
        if (quoteDatas != null && !quoteDatas.isEmpty()) {


            int start = getStart();
            int count = getCount();
            QuoteDatas quotes = QuoteDictionary.findDatas(getCategoryId(), getIndicatorName());
            BarData barData = ChartUtils.buildBarData(quotes.getQuotes(getCategoryId(), getLineType(), getFQType()),
                    quotes.getIndicatorData(getCategoryId(), getLineType(), getFQType()), start, count);

            LineData lineData = ChartUtils.buildLineData(quotes.getQuotes(getCategoryId(), getLineType(), getFQType()),
                    quotes.getIndicatorData(getCategoryId(), getLineType(), getFQType()), start, count);

            // Highlighting goes to the lines whenever any line entry exists and otherwise to the
            // bars, so only one layer responds to touches.
            if (lineData != null && lineData.getEntryCount() > 0) {
                barData.setHighlightEnabled(false);
                lineData.setHighlightEnabled(true);
            } else {
                barData.setHighlightEnabled(true);
                lineData.setHighlightEnabled(false);
            }
            combinedData = new CombinedData();

            // For BOLL, candles built from quoteDatas are added with all three colours set to the
            // theme's up colour and the bodies hidden, and they never highlight.
            if (this.getIndicatorName().equals("BOLL")) {
                CandleData candleData = ChartUtils.buildCandleData(quoteDatas, getLineType(), start, count);
                CandleDataSet candleDataSet = (CandleDataSet) candleData.getDataSets().get(0);
                candleDataSet.setDecreasingColor(ThemeConfig.current.commonStyle.up_color);
                candleDataSet.setIncreasingColor(ThemeConfig.current.commonStyle.up_color);
                candleDataSet.setNeutralColor(ThemeConfig.current.commonStyle.up_color);
                candleDataSet.setShowCandleBar(false);
                candleData.setHighlightEnabled(false);
                combinedData.setData(candleData);
            }
            combinedData.setData(barData);
            combinedData.setData(lineData);
        }
        // Returns null, not an empty CombinedData, when no quotes are loaded, so callers must
        // handle null.
        return combinedData;
    }


    /**
     * Stores the window before building, so later getStart and getCount report it.
     */
    public CombinedData buildRangeData(int start, int count) {
        this.start = start;
        this.count = count;
        return buildCombinedData();
    }

    @Override
    protected boolean shouldRedraw() {
        // Walks back over the trailing run of quotePrice entries, so size becomes the index of the
        // run's first entry plus one. Example: ten quotes with the last three flagged gives 8, so
        // a repaint needs count >= 8. With count still -1 the result is false.
        int size = quoteDatas.size();
        for (int i = quoteDatas.size() - 1; i >= 0; i--) {
            if (quoteDatas.get(i).quotePrice) {
                size = i + 1;
            } else {
                break;
            }
        }
        return size > 0 && count >= size;
    }
}
