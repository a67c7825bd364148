/*
 * Supplies candlestick chart data: candles from quoteDatas with an indicator line overlay from
 * QuoteDictionary, both over the index window start to end. Load and refresh record whether the
 * indicator name was empty before handing off to ChartAdapter. getDateLabels formats dates for the
 * same window. computeReferencePrice derives a reference price for a quote from basePrice, the
 * cached lastQuote or the quote's own fields.
 */
package com.nortevio.stock.chart.view.adapter;

import com.nortevio.stock.chart.data.QuoteDatas;
import com.nortevio.stock.chart.data.QuoteDictionary;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.utils.ChartUtils;
import com.nortevio.stock.chart.util.NumberUtil;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class CandleChartAdapter extends ChartAdapter {

    //记录 rang
    private int start;//起始索引
    /**
     * Stays -1 until setRange or buildRangeData runs, which must happen before getDateLabels
     * slices quoteDatas by start and end.
     */
    private int end = -1;//结束索引
    //记录最后一个quoteData
    private QuoteData lastQuote;
    //记录basePrice
    private double basePrice;

    private DefaultValueFormatter valueFormatter = new DefaultValueFormatter(2);

    /**
     * Both flags are set together and are true exactly when the last load or refresh got an empty
     * indicator name.
     */
    private boolean blankKey,blankName;//默认false


    public void setLastQuote(QuoteData lastQuote) {
        this.lastQuote = lastQuote;
    }

    public void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
    }

    public void setRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public boolean isBlankKey() {
        return blankKey;
    }

    public boolean isBlankName() {
        return blankName;
    }

    @Override
    public void refreshQuotes(List<QuoteData> quotes, CategoryInfo categoryInfo, LineType lineType, String indicatorName, FQType fqType) {
        String seriesName = indicatorName;
        //空指标名字的特殊处理
        if(indicatorName.equals("")){
            this.blankKey = true;
        }else {
            this.blankKey = false;
        }

        if(indicatorName.equals("")){
            this.blankName = true;
            seriesName = "";
        }else {
            this.blankName = false;
        }

        super.refreshQuotes(quotes, categoryInfo, lineType, seriesName, fqType);
    }

    @Override
    public void loadQuotes(List<QuoteData> quotes, CategoryInfo categoryInfo, LineType lineType, String indicatorName, FQType fqType) {
        String seriesName = indicatorName;
        //空指标名字的特殊处理
        if(indicatorName.equals("")){
            this.blankKey = true;
        }else {
            this.blankKey = false;
        }

        if(indicatorName.equals("")){
            this.blankName = true;
            seriesName = "";
        }else {
            this.blankName = false;
        }
        super.loadQuotes(quotes, categoryInfo, lineType, seriesName, fqType);
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    @Override
    protected boolean shouldRedraw() {
        // Same trailing-run rule as BarLineChartAdapter but compared against end: ten quotes with
        // the last three flagged as quotePrice gives 8, so a repaint needs end >= 8.
        int size = quoteDatas.size();
        for (int i = quoteDatas.size() - 1; i >= 0; i--) {
            if (quoteDatas.get(i).quotePrice) {
                size = i + 1;
            } else {
                break;
            }
        }
        return size > 0 && end >= size;
    }

    @Override
    public CombinedData buildCombinedData() {
        CombinedData combinedData = null;
        if (this.quoteDatas != null && !this.quoteDatas.isEmpty()) {
            int start = getStart();
            int end = getEnd();
            QuoteDatas quotes = QuoteDictionary.findDatas(getCategoryId(), getIndicatorName());
            // Candles come straight from quoteDatas while the overlay comes from the dictionary
            // entry for this category and indicator.
            CandleData data = ChartUtils.buildCandleData(this.quoteDatas, getLineType(), start, end);
            data.setValueFormatter(valueFormatter);
            data.setHighlightEnabled(true);

            LineData lineData = ChartUtils.buildLineData(quotes.getQuotes(getCategoryId(), getLineType(), getFQType()),
                    quotes.getIndicatorData(getCategoryId(), getLineType(), getFQType()), start, end);
            // The overlay never highlights, so touches select candles.
            lineData.setHighlightEnabled(false);
            combinedData = new CombinedData();
            combinedData.setData(data);
            combinedData.setData(lineData);

        }
        // null when no quotes are loaded.
        return combinedData;
    }


    public CombinedData buildRangeData(int start, int end) {
        this.start = start;
        this.end = end;
        return buildCombinedData();
    }

    public List<String> getDateLabels() {
        List<String> list = new ArrayList<>();
        // Daily-type lines date every entry; other lines give a date and time only to the first
        // and last entries and pass the blank pattern for the rest.
        boolean day = ChartUtils.isDayLine(getLineType());
        List<QuoteData> subList = quoteDatas.subList(start, end);
        String s;
        for (int i = 0; i < subList.size(); i++) {
            s = day ? "yyyy-MM-dd" : (i == 0 || i == subList.size() - 1) ? "yyyy-MM-dd HH:mm" : "";
            list.add(ChartUtils.formatDate(subList.get(i), s));
        }

        return list;
    }

    /**
     * A nonzero lastClose is never returned; it only skips the basePrice and lastQuote lookups.
     * For daily-type lines whose quote has no preClose, basePrice is used, scaled under QFQ by
     * close/hfqClose: base 10, close 5, hfqClose 20 gives 2.5. On other lines, lastQuote's
     * preClose is used when the dates match and the line type allows it.
     */
    public float computeReferencePrice(QuoteData quote, float lastClose) {
        float refPrice = 0;

        //在日k、周k、月k中, 尝试通过basePrice和缓存的lastQuote去计算preclose
        if(lastClose == 0){
            if(ChartUtils.isDayLine(getLineType())){
                if(NumberUtil.isEqual(quote.preClose, 0)){
                    if(getFQType() == FQType.QFQ){//前复权
                        float afterdivide = 1;
                        // Both prices must be nonzero to avoid dividing by zero; otherwise the
                        // factor stays 1 and basePrice is used unscaled.
                        if(quote.hfqClose != 0 && quote.close != 0){
                            afterdivide = quote.close / quote.hfqClose;
                        }
                        refPrice = (float) (basePrice * afterdivide);
                    }else{
                        refPrice = (float) basePrice;
                    }
                }
            }else if(lastQuote != null
                    && lastQuote.preClose != 0
                    && ChartUtils.usesLastQuotePreClose(getLineType())
                    && quote.tradeDate.toString("yyyy-MM-dd")
                    .equals(lastQuote.tradeDate.toString("yyyy-MM-dd"))){
                refPrice = lastQuote.preClose;
            }
        }

        // Final fallbacks run in order: the quote's own preClose, then its open.
        if (refPrice == 0) {
            if(quote.preClose != 0){
                refPrice = quote.preClose;
            }else{
                refPrice = quote.open;
            }
        }

        return refPrice;
    }
}
