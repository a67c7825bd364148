/*
 * Computes three band lines. MID is the n-bar moving average, and UP and DOWN add and subtract p
 * times md, the root-mean-square distance of the last n closes from that average. n and p are the
 * first two configured values. The full-series computeIndexData builds all three lines and
 * replaces categoryId, lineType and indexData. The range methods recompute only lastValidIndex up
 * to currentIndex through commonComputeIndexData; one appends the results to the existing lines,
 * and the other keeps each line's first value as latestQuotePrice.
 */
package com.nortevio.chart.index;

import android.graphics.Color;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.util.IndexUtil;

import java.util.ArrayList;
import java.util.List;

public class BOLL extends IndexLineBase<QuoteData> {
    //LINE
    private static final String[] LINE_NAMES = {"UP", "MID", "DOWN"};
    private static final int[] LINE_COLORS = {Color.parseColor("#333333"),
            Color.parseColor("#D3427D"),
            Color.parseColor("#EFBF3D")};
    private static final int UP_INDEX = 0;
    private static final int MID_INDEX = 1;
    private static final int DOWN_INDEX = 2;

    public BOLL() {
        super(BollConfig.getInstance());
    }

    @Override
    public void computeIndexDataOfQuotePrice(List<QuoteData> data, int lastValidIndex, int currentIndex) {
        List<float[]> bolls = commonComputeIndexData(data, lastValidIndex, currentIndex);
        latestQuotePrice = new float[LINE_NAMES.length];
        // Keeps only the first entry of each line, the one at lastValidIndex, so the range must
        // not be empty.
        latestQuotePrice[UP_INDEX] = bolls.get(UP_INDEX)[0];
        latestQuotePrice[MID_INDEX] = bolls.get(MID_INDEX)[0];
        latestQuotePrice[DOWN_INDEX] = bolls.get(DOWN_INDEX)[0];
    }

    @Override
    protected void computeIndexData(List<QuoteData> data, int lastValidIndex, int currentIndex) {
        List<float[]> bolls = commonComputeIndexData(data, lastValidIndex, currentIndex);
        // indexData must already hold the UP, MID and DOWN lines in that order from the
        // full-series call.
        List<IndexLineData> indexLineData = indexData;
        indexLineData.get(UP_INDEX).addLatest(bolls.get(UP_INDEX));
        indexLineData.get(MID_INDEX).addLatest(bolls.get(MID_INDEX));
        indexLineData.get(DOWN_INDEX).addLatest(bolls.get(DOWN_INDEX));
    }

    private List<float[]> commonComputeIndexData(List<QuoteData> data, int lastValidIndex, int currentIndex) {
        int[] boolIndexValues = getIndexValues();
        int n = boolIndexValues[0];
        // p is an int, so the band width is always a whole multiple of md.
        int p = boolIndexValues[1];
        float[] ma = MA.computeIndexData(data, n, lastValidIndex, currentIndex);
        float[] md = computeMD(data, ma, n, lastValidIndex, currentIndex);
        float[] upLine = new float[currentIndex - lastValidIndex];
        float[] middleLine = new float[currentIndex - lastValidIndex];
        float[] downLine = new float[currentIndex - lastValidIndex];
        for (int i = lastValidIndex, l = 0; i < currentIndex; i++, l++) {
            // Indexes below n are NaN on all three lines; with n = 20, that is indexes 0 to 19.
            if (i < n) {
                upLine[l] = Float.NaN;
                middleLine[l] = Float.NaN;
                downLine[l] = Float.NaN;
            } else {
                upLine[l] = ma[l] + md[l] * p;
                middleLine[l] = ma[l];
                downLine[l] = ma[l] - md[l] * p;
            }
        }

        // Insertion order sets the list positions that UP_INDEX, MID_INDEX and DOWN_INDEX read
        // back.
        List<float[]> result = new ArrayList<>(LINE_NAMES.length);
        result.add(UP_INDEX, upLine);
        result.add(MID_INDEX, middleLine);
        result.add(DOWN_INDEX, downLine);
        return result;
    }

    /**
     * start is the period n. md[l] is the square root of the mean squared distance of the n closes
     * ending at i from ma[l], which is the average at i.
     */
    private float[] computeMD(List<QuoteData> data, float[] ma, int start, int lastValidIndex, int currentIndex) {
        float[] md = new float[currentIndex - lastValidIndex];

        for (int i = lastValidIndex, l = 0; i < currentIndex; i++, l++) {
            if (i < start) {
                md[l] = Float.NaN;
            } else {
                float sum = 0;
                // With i = 25 and start 20, j runs from 6 to 25, exactly 20 closes.
                for (int j = i - start + 1; j <= i; j++) {
                    sum += Math.pow(data.get(j).close - ma[l], 2);
                }
                // Divides by start, not start - 1.
                md[l] = (float) Math.sqrt(sum / start);
            }
        }
        return md;
    }

    /**
     * Full-series counterpart indexed by data position. Entries below n keep the array default 0,
     * and the caller reads md only from n onward.
     */
    private float[] computeMD(List<QuoteData> data, float[] ma, int n) {
        float[] md = new float[data.size()];

        for (int i = n; i < data.size(); i++) {
            float sum = 0;
            for (int j = i - n + 1; j <= i; j++) {
                // Every deviation in the window is measured from ma[i], the average at the
                // window's last bar.
                sum += Math.pow(data.get(j).close - ma[i], 2);
            }
            md[i] = (float) Math.sqrt(sum / n);
        }
        return md;
    }

    @Override
    public void computeIndexData(List<QuoteData> data, String categoryId, LineType lineType) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int[] boolIndexValues = getIndexValues();
        int n = boolIndexValues[0];
        int p = boolIndexValues[1];
        int dataSize = data.size();
        // With fewer bars than n, this returns early and keeps the earlier categoryId, lineType
        // and indexData.
        if (n > dataSize) {
            return;
        }
        float[] ma = MA.computeIndexData(data, n);
        float[] md = computeMD(data, ma, n);
        float[] upLine = new float[dataSize];
        float[] middleLine = new float[dataSize];
        float[] downLine = new float[dataSize];
        IndexUtil.setNaN(upLine, 0, n);
        IndexUtil.setNaN(middleLine, 0, n);
        IndexUtil.setNaN(downLine, 0, n);
        // Bands start at index n; the entries before it were handed to IndexUtil.setNaN.
        for (int i = n; i < upLine.length; i++) {
            upLine[i] = ma[i] + md[i] * p;
            middleLine[i] = ma[i];
            downLine[i] = ma[i] - md[i] * p;
        }
        // Lines are added in UP, MID, DOWN order, so the index constants match the positions the
        // range update reads.
        List<IndexLineData> indexLineData = new ArrayList<>(LINE_NAMES.length);
        indexLineData.add(new IndexLineData(LINE_NAMES[UP_INDEX], upLine, LINE_COLORS[UP_INDEX]));
        indexLineData.add(new IndexLineData(LINE_NAMES[MID_INDEX], middleLine, LINE_COLORS[MID_INDEX]));
        indexLineData.add(new IndexLineData(LINE_NAMES[DOWN_INDEX], downLine, LINE_COLORS[DOWN_INDEX]));
        this.categoryId = categoryId;
        this.lineType = lineType;
        this.indexData = indexLineData;
    }
}
