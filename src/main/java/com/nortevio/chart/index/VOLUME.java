/*
 * Produces a volume series plus two simple moving averages of volume, with periods taken from
 * entries 0 and 1 of the shared VolumeConfig values. A full pass reads volume from every bar and
 * replaces indexData with three coloured lines. Range passes compute the same three series for
 * [start, end) only. They either append them to the existing lines or keep their first values as
 * the latest quote figures. The averages use a running sum that adds the newest volume and drops
 * the one maDays bars back.
 */
package com.nortevio.chart.index;

import android.graphics.Color;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

public class VOLUME extends IndexLineBase<QuoteData> {

    //VOLUME的曲线数据
    private static final int VOLUME_INDEX = 0;
    private static final int MA5_INDEX = 1;
    private static final int MA10_INDEX = 2;

    private static final int[] LINE_COLORS = {Color.parseColor("#333333"), Color.parseColor("#D3427D"), Color.parseColor("#EFBF3D")};
    private static final String[] LINE_NAMES = {"成交量", "MA5", "MA10"};


    public VOLUME() {
        super(VolumeConfig.getInstance());
    }

    @Override
    public void computeIndexDataOfQuotePrice(List<QuoteData> totalData, int start, int end) {
        int[] values = getIndexValues();
        float[] volume = commonComputeIndexData(totalData, start, end);
        // values[VOLUME_INDEX] is entry 0, the MA5 period, and values[MA5_INDEX] is entry 1, the
        // MA10 period. Only the first value of each window is kept, so the range must be
        // non-empty.
        float[] ma5 = computeIndexData(totalData, values[VOLUME_INDEX], start, end);
        float[] ma10 = computeIndexData(totalData, values[MA5_INDEX], start, end);

        latestQuotePrice = new float[LINE_NAMES.length];
        latestQuotePrice[VOLUME_INDEX] = volume[0];
        latestQuotePrice[MA5_INDEX] = ma5[0];
        latestQuotePrice[MA10_INDEX] = ma10[0];
    }

    @Override
    protected void computeIndexData(List<QuoteData> totalData, int start, int end) {
        int[] values = getIndexValues();
        float[] volume = commonComputeIndexData(totalData, start, end);
        float[] ma5 = computeIndexData(totalData, values[VOLUME_INDEX], start, end);
        float[] ma10 = computeIndexData(totalData, values[MA5_INDEX], start, end);

        // Appends to the three lines built by the full pass, so that pass must have run first.
        indexData.get(VOLUME_INDEX).addLatest(volume);
        indexData.get(MA5_INDEX).addLatest(ma5);
        indexData.get(MA10_INDEX).addLatest(ma10);
    }

    private float[] commonComputeIndexData(List<QuoteData> totalData, int start, int end) {
        List<QuoteData> dataList = totalData.subList(start, end);
        return pickAttribute(dataList, input -> input.volume);
    }

    @Override
    public void computeIndexData(List<QuoteData> totalData, String categoryId, LineType lineType) {
        if (totalData == null || totalData.isEmpty()) {
            return;
        }

        int[] values = getIndexValues();
        float[] volume = pickAttribute(totalData, input -> input.volume);
        float[] ma5 = computeIndexData(totalData, values[VOLUME_INDEX]);
        float[] ma10 = computeIndexData(totalData, values[MA5_INDEX]);

        // Line order must match VOLUME_INDEX, MA5_INDEX and MA10_INDEX, which the range pass uses
        // to append.
        List<IndexLineData> indexLineDataMap = new ArrayList<>(LINE_NAMES.length);
        indexLineDataMap.add(new IndexLineData(LINE_NAMES[0], volume, LINE_COLORS[0], true));
        indexLineDataMap.add(new IndexLineData(LINE_NAMES[1], ma5, LINE_COLORS[1]));
        indexLineDataMap.add(new IndexLineData(LINE_NAMES[2], ma10, LINE_COLORS[2]));

        this.categoryId = categoryId;
        this.lineType = lineType;
        indexData = indexLineDataMap;
    }

    /**
     * Seeds the running sum with up to maDays volumes before start, so after adding bar i and
     * dropping bar i-maDays it covers bars i-maDays+1..i. With maDays 5 and start 10, the seed is
     * bars 5..9; bar 10 adds v10 and drops v5, giving (v6+...+v10)/5.
     */
    public static float[] computeIndexData(List<QuoteData> totalData, int maDays, int start, int end) {
        float[] result = new float[end - start];
        float total = computeSumToIndex(totalData, start, maDays);
        for (int i = start, j = 0; i < end; i++, j++) {
            total += totalData.get(i).volume;

            // Fewer than maDays bars exist before index maDays-1, so the value is NaN while the
            // sum keeps accumulating.
            if (i < maDays - 1) {
                result[j] = Float.NaN;
            } else {
                int endIndex = i - maDays;
                if (endIndex >= 0) {
                    QuoteData minQuoteData = totalData.get(endIndex);
                    total -= minQuoteData.volume;
                }
                result[j] = total / maDays;
            }
        }
        return result;
    }

    /**
     * 计算当前点之前的求和
     */
    private static float computeSumToIndex(List<QuoteData> totalData, int toIndex, int maDays) {
        float total = 0f;
        // Clamped at 0 so that a start inside the first maDays bars sums only the bars that exist;
        // a start of 0 gives 0.
        int fromIndex = Math.max(toIndex - maDays, 0);
        for (int i = fromIndex; i < toIndex; i++) {
            total += totalData.get(i).volume;
        }
        return total;
    }

    /**
     * Same running sum, starting from zero: with maDays 5 the first value appears at bar 4 as the
     * mean of bars 0..4, and bar 5 adds v5 and drops v0.
     */
    public static float[] computeIndexData(List<QuoteData> totalData, int maDays) {
        int dataSize = totalData.size();
        float[] result = new float[dataSize];
        float total = 0;
        for (int i = 0; i < dataSize; i++) {
            total += totalData.get(i).volume;

            if (i < maDays - 1) {
                result[i] = Float.NaN;
            } else {
                int endIndex = i - maDays;
                if (endIndex >= 0) {
                    total -= totalData.get(endIndex).volume;
                }
                result[i] = total / maDays;
            }
        }
        return result;
    }
}
