/*
 * Computes the K, D and J lines from bar highs, lows and closes, using three configured periods:
 * one for the RSV window and one each for K and D smoothing. The full pass fills all three lines
 * and caches the last K and D. Range updates resume from those cached values and move them
 * forward. The quote pass reads them without saving, so repeated quote updates always start from
 * the last stored bar. The first two bars are seeded at 50.
 */
package com.nortevio.chart.index;

import android.graphics.Color;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

public class KDJ extends IndexLineBase<QuoteData> {
    private static final String[] LINE_NAMES = new String[]{"K", "D", "J"};
    private static final int K_INDEX = 0;
    private static final int D_INDEX = 1;
    private static final int J_INDEX = 2;

    private static final int[] LINE_COLORS = new int[]{Color.parseColor("#333333"), Color.parseColor("#D3427D"), Color.parseColor("#EFBF3D")};
    /**
     * NaN until a full pass runs; range code is reached only after isComputed confirms indexData
     * was set.
     */
    private float lastK = Float.NaN;
    private float lastD = Float.NaN;

    public KDJ() {
        super(KdjConfig.getInstance());
    }

    @Override
    public void computeIndexDataOfQuotePrice(List<QuoteData> list, int startIndex, int endIndex) {
        // The range is only the last bar, so each returned array has one entry.
        List<float[]> result = commonComputeIndexData(list, startIndex, endIndex);

        latestQuotePrice = new float[LINE_NAMES.length];
        latestQuotePrice[K_INDEX] = result.get(K_INDEX)[0];
        latestQuotePrice[D_INDEX] = result.get(D_INDEX)[0];
        latestQuotePrice[J_INDEX] = result.get(J_INDEX)[0];
    }

    @Override
    protected void computeIndexData(List<QuoteData> list, int startIndex, int endIndex) {
        List<float[]> result = commonComputeIndexData(list, startIndex, endIndex);
        float[] latestK = result.get(K_INDEX);
        float[] latestD = result.get(D_INDEX);
        float[] latestJ = result.get(J_INDEX);

        indexData.get(K_INDEX).addLatest(latestK);
        indexData.get(D_INDEX).addLatest(latestD);
        indexData.get(J_INDEX).addLatest(latestJ);

        // 更新差值计算所需要的lastK、lastD值
        int lastArrayIndex = latestK.length - 1;
        lastK = latestK[lastArrayIndex];
        lastD = latestD[lastArrayIndex];
    }

    private List<float[]> commonComputeIndexData(List<QuoteData> list, int startIndex, int endIndex) {
        int[] indexValues = getIndexValues();
        int rsvPeriod = indexValues[0];
        int kPeriod = indexValues[1];
        int dPeriod = indexValues[2];
        int length = endIndex - startIndex;
        int index = 0;
        float[] rsv = new float[length];
        float[] k = new float[length];
        float[] d = new float[length];
        float[] j = new float[length];

        for (int i = startIndex; i < endIndex; i++) {
            // Bars 0 and 1 start at 50; bar 1 then gets its own RSV below.
            if (i < 2) {
                rsv[index] = 50;
                k[index] = 50;
                d[index] = 50;
                j[index] = 50;
            }
            if (i >= 1) {
                rsv[index] = computeRSV(list, i, rsvPeriod);
            }

            // 通过取出上一次的最新K、D值，来重新计算下次K、D
            float lastK;
            float lastD;

            // 差值计算，从当前的index开始，直接取缓存中上一次的K、D值
            if (i == startIndex) {
                // For example, a range from 100 to 102 takes K and D from the fields at bar 100
                // and from k[0], d[0] at bar 101.
                lastK = this.lastK;
                lastD = this.lastD;
            } else {
                lastK = k[index - 1];
                lastD = d[index - 1];
            }

            if (i == 1) {
                // Bar 1 smooths from the seed 50, matching rsv[0] in the full pass.
                k[index] = computeSMA(rsv[index], 50, kPeriod);
            } else if (i > 1) {
                k[index] = computeSMA(rsv[index], lastK, kPeriod);
            }

            if (i == 2) {
                // At bar 2, D is smoothed from the previous K, as d[2] is in the full pass.
                d[index] = computeSMA(k[index], lastK, dPeriod);
            } else if (i > 2) {
                d[index] = computeSMA(k[index], lastD, dPeriod);
            }

            if (i >= 2) {
                j[index] = 3 * k[index] - 2 * d[index];
            }
            index++;
        }

        List<float[]> result = new ArrayList<>(LINE_NAMES.length);
        result.add(K_INDEX, k);
        result.add(D_INDEX, d);
        result.add(J_INDEX, j);
        return result;
    }


    @Override
    public void computeIndexData(List<QuoteData> list, String categoryId, LineType lineType) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int[] indexValues = getIndexValues();
        int rsvPeriod = indexValues[0];
        int kPeriod = indexValues[1];
        int dPeriod = indexValues[2];
        int length = list.size();
        float[] rsv = new float[length];
        float[] k = new float[length];
        float[] d = new float[length];
        float[] j = new float[length];

        for (int i = 0; i < 2 && i < length; i++) {
            rsv[i] = 50;
            k[i] = 50;
            d[i] = 50;
            j[i] = 50;
        }

        // Starts at 1 because bar 0 keeps its seeded values; bar 1 also keeps D and J at 50.
        for (int i = 1; i < length; i++) {
            rsv[i] = computeRSV(list, i, rsvPeriod);
            if (i == 1) {
                k[i] = computeSMA(rsv[i], rsv[i - 1], kPeriod);
            } else if (i > 1) {
                k[i] = computeSMA(rsv[i], k[i - 1], kPeriod);
            }

            if (i == 2) {
                d[i] = computeSMA(k[i], k[i - 1], dPeriod);
            } else if (i > 2) {
                d[i] = computeSMA(k[i], d[i - 1], dPeriod);
            }
            if (i >= 2) {
                // For example, K 60 and D 55 give J = 180 - 110 = 70.
                j[i] = 3 * k[i] - 2 * d[i];
            }
        }
        List<IndexLineData> result = new ArrayList<>(indexValues.length);
        result.add(new IndexLineData(LINE_NAMES[K_INDEX], k, LINE_COLORS[K_INDEX]));
        result.add(new IndexLineData(LINE_NAMES[D_INDEX], d, LINE_COLORS[D_INDEX]));
        result.add(new IndexLineData(LINE_NAMES[J_INDEX], j, LINE_COLORS[J_INDEX]));

        // The pair is recorded only after the lines are built; an empty list returns early and
        // keeps any earlier state.
        this.categoryId = categoryId;
        this.lineType = lineType;
        int lastArrayIndex = k.length - 1;
        lastK = k[lastArrayIndex];
        lastD = d[lastArrayIndex];
        this.indexData = result;
    }

    private float computeSMA(float today, float yestoday, float n) {
        // Weighted smoothing: with n 3, yesterday 50 and today 80, the result is (50*2+80)/3 = 60.
        return (yestoday * (n - 1) + today) / n;
    }


    private float computeRSV(List<QuoteData> list, int index, int period) {
        float result;
        // Any index below period gives 50; from index period on, the window is the period bars
        // ending at index, e.g. period 9 at index 9 covers bars 1 to 9.
        if (index <= period - 1) {
            result = 50;
        } else {
            float max = list.get(index).high;
            float min = list.get(index).low;
            for (int i = index - period + 1; i < index; i++) {
                max = Math.max(list.get(i).high, max);
                min = Math.min(list.get(i).low, min);
            }
            // Equal high and low gives 50 instead of dividing by zero; e.g. high 12, low 8 and
            // close 11 give (11-8)/(12-8)*100 = 75.
            result = max == min ? 50 : (list.get(index).close - min) / (max - min) * 100;
        }
        return result;
    }

}
