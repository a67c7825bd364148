/*
 * Computes the BIAS line: each bar's close as a percentage distance from its moving average over m
 * bars, where m is the first configured index value. The full-series computeIndexData builds the
 * whole line and replaces categoryId, lineType and indexData. The two range methods recompute only
 * indexes lastValidIndex up to currentIndex through commonComputeIndexData. One passes the result
 * to the existing line's addLatest, and the other keeps its first value as latestQuotePrice.
 */
package com.nortevio.chart.index;

import android.graphics.Color;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.util.IndexUtil;

import java.util.ArrayList;
import java.util.List;

public class BIAS extends IndexLineBase<QuoteData> {
    //LINE
    private static final String[] LINE_NAMES = {"BIAS"};
    private static final int[] LINE_COLORS = {Color.parseColor("#333333")};
    private static final int BIAS_INDEX = 0;

    public BIAS() {
        super(BiasConfig.getInstance());
    }

    @Override
    public void computeIndexDataOfQuotePrice(List<QuoteData> data, int lastValidIndex, int currentIndex) {
        // Requires currentIndex > lastValidIndex, because only bias[0], the value at
        // lastValidIndex, is kept.
        float[] bias = commonComputeIndexData(data, lastValidIndex, currentIndex);
        latestQuotePrice = new float[LINE_NAMES.length];
        latestQuotePrice[BIAS_INDEX] = bias[BIAS_INDEX];
    }

    @Override
    protected void computeIndexData(List<QuoteData> data, int lastValidIndex, int currentIndex) {
        float[] bias = commonComputeIndexData(data, lastValidIndex, currentIndex);
        // Relies on indexData already holding the line built by the full-series call.
        indexData.get(BIAS_INDEX).addLatest(bias);
    }

    private float[] commonComputeIndexData(List<QuoteData> data, int lastValidIndex, int currentIndex) {
        int m = getIndexValues()[BIAS_INDEX];
        float[] ma = MA.computeIndexData(data, m, lastValidIndex, currentIndex);
        float[] bias = new float[currentIndex - lastValidIndex];
        for (int i = lastValidIndex, l = 0; i < currentIndex; i++, l++) {
            // Indexes below the period get NaN; with m = 6, that is indexes 0 to 5.
            if (i < m) {
                bias[l] = Float.NaN;
            } else {
                // ma is indexed by the range offset l, like bias; a close of 10.5 over an ma of 10
                // gives (0.5 / 10) * 100 = 5.
                bias[l] = ((data.get(i).close - ma[l])/ma[l])*100f;
            }
        }
        return bias;
    }

    @Override
    public void computeIndexData(List<QuoteData> data, String categoryId, LineType lineType) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int m = getIndexValues()[BIAS_INDEX];
        int dataSize = data.size();
        // Returning here leaves any earlier categoryId, lineType and indexData in place.
        if (m > dataSize) {
            return;
        }
        float[] ma = MA.computeIndexData(data, m);
        float[] bias = new float[dataSize];
        IndexUtil.setNaN(bias, 0, m);
        for (int i = m; i < dataSize; i++) {
            bias[i] = ((data.get(i).close - ma[i])/ma[i])*100f;
        }
        List<IndexLineData> indexLineData = new ArrayList<>(LINE_NAMES.length);
        indexLineData.add(new IndexLineData(LINE_NAMES[0], bias, LINE_COLORS[0]));
        this.categoryId = categoryId;
        this.lineType = lineType;
        this.indexData = indexLineData;
    }
}
