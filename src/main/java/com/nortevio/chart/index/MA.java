/*
 * Computes simple moving averages of the close, one line per configured period, with names and
 * colours taken by position from the fixed arrays. The full pass builds every line with a running
 * sum. Range updates and the quote pass reuse the range method, which first sums the closes just
 * before the range so the window continues without rescanning from bar 0.
 */
package com.nortevio.chart.index;

import android.graphics.Color;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

public class MA extends IndexLineBase<QuoteData> {

    private static final String[] LINE_NAMES = new String[]{"MA5", "MA10", "MA20"};
    private static final int[] LINE_COLORS = new int[]{Color.parseColor("#333333"), Color.parseColor("#D3427D"), Color.parseColor("#EFBF3D")};

    public MA() {
        super(MaConfig.getInstance());
    }

    @Override
    public void computeIndexData(List<QuoteData> list, String categoryId, LineType lineType) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int[] indexValues = getIndexValues();
        List<IndexLineData> result = new ArrayList<>(LINE_NAMES.length);
        for (int i = 0; i < indexValues.length; i++) {
            result.add(new IndexLineData(LINE_NAMES[i], computeIndexData(list, indexValues[i]), LINE_COLORS[i]));
        }

        this.categoryId = categoryId;
        this.lineType = lineType;
        indexData = result;
    }

    @Override
    public void computeIndexDataOfQuotePrice(List<QuoteData> list, int startIndex, int endIndex) {
        int[] indexValues = getIndexValues();
        latestQuotePrice = new float[indexValues.length];

        for (int i = 0; i < indexValues.length; i++) {
            float[] result = computeIndexData(list, indexValues[i], startIndex, endIndex);
            // Stops if the field was reset to null, e.g. by clearLatestQuotePrice or clear, while
            // the loop ran.
            if (latestQuotePrice == null) { // 可能置为了null
                break;
            }
            latestQuotePrice[i] = result[0];
        }
    }

    @Override
    protected void computeIndexData(List<QuoteData> list, int startIndex, int endIndex) {
        int[] indexValues = getIndexValues();
        for (int i = 0; i < indexValues.length; i++) {
            float[] result = computeIndexData(list, indexValues[i], startIndex, endIndex);
            // Line i must correspond to period i; the range results are appended to it in place.
            indexData.get(i).addLatest(result);
        }
    }

    /**
     * 计算list列表中startIndex到endIndex-1位置的MA值
     */
    public static float[] computeIndexData(List<QuoteData> list, int period, int startIndex, int endIndex) {

        float[] result = new float[endIndex - startIndex];
        int index = 0;

        // 先计算startIndex位置前一个数的累加结果
        float sum = computeSumToIndex(list, startIndex, period);
        // For example, with period 5 and startIndex 7, the prefix sums closes 2 to 6; bar 7 adds
        // its close and removes close 2, leaving closes 3 to 7.
        for (int i = startIndex; i < endIndex; i++) {
            sum += list.get(i).close;
            if (i < period - 1) {
                // Bars before the first full window are NaN, e.g. bars 0 to 3 for period 5.
                result[index] = Float.NaN;
            } else {
                int removeIndex = i - period;
                if (removeIndex >= 0) {
                    sum -= list.get(removeIndex).close;
                }
                result[index] = sum / period;
            }
            index++;
        }
        return result;
    }

    /**
     * 计算index位置前period个close的总和,不包含index位置的值；index为0时返回0
     */
    private static float computeSumToIndex(List<QuoteData> list, int index, int period) {
        float sum = 0;
        if (index == 0) {
            sum = 0;
        } else {
            // Clamped at 0 so a start index smaller than period sums only the closes that exist.
            int startIndex = Math.max(index - period, 0);
            for (int i = startIndex; i < index; i++) {
                sum += list.get(i).close;
            }
        }
        return sum;
    }

    public static float computeIndexData(int index, List<QuoteData> list, int period) {
        float result;
        // Sums the period closes ending at index; any index below period yields NaN.
        if (index < period) {
            result = Float.NaN;
        } else {
            float sum = 0;
            for (int i = index - period + 1; i <= index; i++) {
                sum += list.get(i).close;
            }
            result = (sum / period);
        }
        return result;
    }

    public static float[] computeIndexData(List<QuoteData> list, int period) {
        int length = list.size();
        float[] result = new float[length];
        float sum = 0;
        for (int i = 0; i < length; i++) {
            sum += list.get(i).close;
            // Running sum over the whole list: with period 3, bars 0 and 1 are NaN, bar 2 averages
            // closes 0 to 2, and bar 3 adds close 3 and drops close 0.
            if (i < period - 1) {
                result[i] = Float.NaN;
            } else {
                int removeIndex = i - period;
                if (removeIndex >= 0) {
                    sum -= list.get(removeIndex).close;
                }
                result[i] = sum / period;
            }
        }
        return result;
    }
}
