/*
 * Computes DIF, DEA and the MACD bars from closing prices. DIF is the fast EMA minus the slow EMA,
 * DEA is an EMA of DIF over the signal period, and the bar value is twice their difference. The
 * full pass builds the three lines, marks the MACD line as bars and caches the last fast EMA, slow
 * EMA and DEA. Range updates resume the EMAs from those cached values and save the new ends. The
 * quote pass computes the last bar with saveLastEma false, so the cache stays on the last stored
 * bar.
 */
package com.nortevio.chart.index;

import android.graphics.Color;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.util.Functional;
import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.List;

public class MACD extends IndexLineBase<QuoteData> {

    private static final String[] LINE_NAMES = new String[]{"DIF", "DEA", "MACD"};
    private static final int DIF_INDEX = 0;
    private static final int DEA_INDEX = 1;
    private static final int MACD_INDEX = 2;

    private static final int[] LINE_COLORS = new int[]{Color.parseColor("#D3427D"), Color.parseColor("#EFBF3D"), Color.parseColor("#333333")};

    /**
     * NaN until a full pass stores them; they feed the first bar of each range computation.
     */
    private float lastAX = Float.NaN;
    private float lastBX = Float.NaN;
    private float lastDEA = Float.NaN;

    public MACD() {
        super(MacdConfig.getInstance());
    }

    @Override
    public void computeIndexDataOfQuotePrice(List<QuoteData> list, int startIndex, int endIndex) {
        // The one-bar range yields one-entry arrays, whose values become the quote.
        List<float[]> result = commonComputeIndexData(list, startIndex, endIndex, false);

        latestQuotePrice = new float[LINE_NAMES.length];
        latestQuotePrice[DIF_INDEX] = result.get(DIF_INDEX)[0];
        latestQuotePrice[DEA_INDEX] = result.get(DEA_INDEX)[0];
        latestQuotePrice[MACD_INDEX] = result.get(MACD_INDEX)[0];
    }

    @Override
    protected void computeIndexData(List<QuoteData> list, int startIndex, int endIndex) {
        List<float[]> result = commonComputeIndexData(list, startIndex, endIndex, true);
        indexData.get(DIF_INDEX).addLatest(result.get(DIF_INDEX));
        indexData.get(DEA_INDEX).addLatest(result.get(DEA_INDEX));
        indexData.get(MACD_INDEX).addLatest(result.get(MACD_INDEX));
    }

    private List<float[]> commonComputeIndexData(List<QuoteData> list, int startIndex, int endIndex, boolean saveLastEma) {
        int[] indexValues = getIndexValues();
        // closeList is indexed from 0 at startIndex, so the EMA helper reads it by position in the
        // range, not by bar index.
        float[] closeList = pickAttribute(list, startIndex, endIndex, quoteData -> quoteData.close);
        int fastPeriod = indexValues[0];
        int slowPeriod = indexValues[1];
        int signalPeriod = indexValues[2];

        // 差值计算，所需要的参数ax、bx、dea
        float[] ax = computeEMA(closeList, fastPeriod, startIndex, endIndex, lastAX);
        float[] bx = computeEMA(closeList, slowPeriod, startIndex, endIndex, lastBX);

        float[] dif = transform(ax, bx, (a, b) -> a - b);
        float[] dea = computeEMA(dif, signalPeriod, startIndex, endIndex, lastDEA);
        float[] macd = transform(dif, dea, (a, b) -> 2 * (a - b));
        List<float[]> result = new ArrayList<>(LINE_NAMES.length);
        result.add(DIF_INDEX, dif);
        result.add(DEA_INDEX, dea);
        result.add(MACD_INDEX, macd);
        if (saveLastEma) {
            // The last position of the range becomes the starting point for the next update.
            int lastArrayIndex = ax.length - 1;

            // 差值计算，更新计算所需要的变量
            lastAX = ax[lastArrayIndex];
            lastBX = bx[lastArrayIndex];
            lastDEA = dea[lastArrayIndex];
        }
        return result;
    }

    private float[] pickAttribute(List<QuoteData> list, int startIndex, int endIndex, Function<QuoteData, Float> getValue) {
        float[] result = new float[endIndex - startIndex];
        int index = 0;
        for (int i = startIndex; i < endIndex; i++) {
            // Each Float from getValue is unboxed into the array at its position in the range.
            result[index] = getValue.apply(list.get(i));
            index++;
        }
        return result;
    }

    /**
     * 计算指数平均数EMA，采用差值计算法，其中startIndex、endIndex内的startIndex-1用作差值计算
     *
     * @param source      原始数据；
     * @param period      周期；
     * @param startIndex  需要计算的起始得index
     * @param endIndex    需要计算的终止index
     * @param beforeValue 前一个值
     */
    private float[] computeEMA(float[] source, int period, int startIndex, int endIndex, float beforeValue) {
        float[] result = new float[endIndex - startIndex];
        float multiplier = getMultiplier(period);
        int index = 0;
        for (int i = startIndex; i < endIndex; i++) {
            // Bar 0 of the series, not of the range, takes its own value; any other range start
            // continues from beforeValue.
            if (i == 0) { // 上一个值不存在的话，自己取自己的值
                result[index] = source[index];
            } else {
                float previousValue = i == startIndex ? beforeValue : result[index - 1];
                // For example, period 12 gives multiplier 2/13; a previous value of 10 and a
                // source of 13 give 10 + 3*2/13 ≈ 10.46.
                result[index] = previousValue + (source[index] - previousValue) * multiplier;
            }
            index++;
        }

        return result;
    }

    private float getMultiplier(int period) {
        // Uses a float denominator to avoid integer division; period 12 gives about 0.154.
        return 2 / (period + 1.0f);
    }

    @Override
    public void computeIndexData(List<QuoteData> list, String categoryId, LineType lineType) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int[] indexValues = getIndexValues();
        // Uses the base class's static pickAttribute over the whole list.
        float[] closeList = pickAttribute(list, quoteData -> quoteData.close);
        int fastPeriod = indexValues[0];
        int slowPeriod = indexValues[1];
        int signalPeriod = indexValues[2];

        // 差值计算，所需要的参数ax、bx、dea
        float[] ax = computeEMA(closeList, fastPeriod);
        float[] bx = computeEMA(closeList, slowPeriod);

        float[] dif = transform(ax, bx, (a, b) -> a - b);
        float[] dea = computeEMA(dif, signalPeriod);
        float[] macd = transform(dif, dea, (a, b) -> 2 * (a - b));

        List<IndexLineData> result = new ArrayList<>(LINE_NAMES.length);
        result.add(new IndexLineData(LINE_NAMES[DIF_INDEX], dif, LINE_COLORS[DIF_INDEX]));
        result.add(new IndexLineData(LINE_NAMES[DEA_INDEX], dea, LINE_COLORS[DEA_INDEX]));
        // Only the MACD line is flagged to draw as bars.
        result.add(new IndexLineData(LINE_NAMES[MACD_INDEX], macd, LINE_COLORS[MACD_INDEX], true));

        this.categoryId = categoryId;
        this.lineType = lineType;

        // All arrays have the list length, which is at least 1 after the empty check, so this
        // index is valid.
        int lastArrayIndex = ax.length - 1;

        // 差值计算，更新计算所需要的变量
        lastAX = ax[lastArrayIndex];
        lastBX = bx[lastArrayIndex];
        lastDEA = dea[lastArrayIndex];

        this.indexData = result;
    }

    private float[] transform(float[] srcA, float[] srcB, Functional<Float, Float, Float> functional) {
        float[] result = new float[srcA.length];
        for (int i = 0; i < srcA.length; i++) {
            // Pairs entries by position; srcB needs at least srcA's length.
            result[i] = functional.apply(srcA[i], srcB[i]);
        }
        return result;
    }

    /**
     * 指数平均数EMA
     */
    private float[] computeEMA(float[] source, int period) {
        int length = source.length;
        float[] result = new float[length];
        float multiplier = getMultiplier(period);

        for (int i = 0; i < length; i++) {
            if (i == 0) {
                // The series start seeds the EMA with its own value, so EMA and source match at
                // bar 0.
                result[i] = source[i];
            } else {
                float previousResult = result[i - 1];
                result[i] = previousResult + (source[i] - previousResult) * multiplier;
            }
        }
        return result;
    }
}
