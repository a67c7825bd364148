/*
 * Computes two RSI lines from the closing prices of QuoteData bars. The short and long periods
 * come from the shared RsiConfig values. A full pass builds the upward and downward moves for
 * every bar. It seeds each period with a simple mean, then smooths with a running (n-1)/n weighted
 * average, and replaces indexData with two named, coloured lines. The last smoothed up and down
 * averages of each period are kept in LastAvg holders, so range passes can continue the smoothing
 * from the previous bar instead of recomputing history.
 */
package com.nortevio.chart.index;

import android.graphics.Color;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

public class RSI extends IndexLineBase<QuoteData> {

    //RSI的曲线数据
    private static final int RSI_6_INDEX = 0;
    private static final int RSI_12_INDEX = 1;
    private static final int[] LINE_COLORS = {Color.parseColor("#333333"), Color.parseColor("#D3427D")};
    private static final String[] LINE_NAMES = {"RSI1", "RSI2"};

    /**
     * These four holders carry the last smoothed up or down average of one period between calls.
     * The full pass and range passes with isNeedUpdatePreAvg true write them; they stay NaN until
     * then.
     */
    private LastAvg lastUpAvg12 = new LastAvg();//ups 的前一个avg
    private LastAvg lastDownAvg12 = new LastAvg();//downs 的前一个avg
    private LastAvg lastUpAvg6 = new LastAvg();//ups 的前一个avg
    private LastAvg lastDownAvg6 = new LastAvg();//downs 的前一个avg

    public RSI() {
        super(RsiConfig.getInstance());
    }

    @Override
    public void computeIndexDataOfQuotePrice(List<QuoteData> totalData, int start, int end) {
        // Passing false leaves the carried averages untouched, so refreshing the newest quote
        // repeatedly does not advance the smoothing. Only the first value of each window is kept,
        // so the range must hold at least one bar.
        List<float[]> lineDatas = commonComputeIndexData(totalData, start, end, false);
        latestQuotePrice = new float[LINE_NAMES.length];
        latestQuotePrice[RSI_6_INDEX] = lineDatas.get(RSI_6_INDEX)[0];
        latestQuotePrice[RSI_12_INDEX] = lineDatas.get(RSI_12_INDEX)[0];
    }

    @Override
    protected void computeIndexData(List<QuoteData> totalData, int start, int end) {
        // Advances the carried averages to the end of this range and appends the window to the
        // existing lines, so indexData must already hold both lines from a full computation.
        List<float[]> lineDatas = commonComputeIndexData(totalData, start, end, true);
        indexData.get(RSI_6_INDEX).addLatest(lineDatas.get(RSI_6_INDEX));
        indexData.get(RSI_12_INDEX).addLatest(lineDatas.get(RSI_12_INDEX));
    }

    /**
     * Up/down moves are rebuilt over the whole list because the smoothing reads them by absolute
     * bar index; only [start, end) is smoothed. The short-period line is returned at index 0 and
     * the long one at 1.
     */
    private List<float[]> commonComputeIndexData(List<QuoteData> totalData, int start, int end, boolean isNeedUpdatePreAvg) {
        int[] values = getIndexValues();
        int shortDayRsi = values[0];
        int longDayRsi = values[1];

        float[] ups = new float[totalData.size()];
        float[] downs = new float[totalData.size()];
        computeUpDown(ups, downs, totalData);

        float[] rsi12 = computeRSI(longDayRsi, ups, downs, start, end, lastUpAvg12, lastDownAvg12, isNeedUpdatePreAvg);

        float[] rsi6 = computeRSI(shortDayRsi, ups, downs, start, end, lastUpAvg6, lastDownAvg6, isNeedUpdatePreAvg);

        List<float[]> lineDatas = new ArrayList<>(LINE_NAMES.length);
        // Inserting by index needs index 0 added first; add(1, ...) on an empty list would throw.
        lineDatas.add(RSI_6_INDEX, rsi6);
        lineDatas.add(RSI_12_INDEX, rsi12);
        return lineDatas;
    }

    /**
     * Range version of the smoothing: i walks absolute bar indexes while j fills the output window
     * of end - start entries.
     */
    private float[] computeRSI(int rsi, float[] ups, float[] downs, int start, int end, LastAvg lastUpAvg, LastAvg lastDownAvg, boolean isNeedUpdatePreAvg) {
        int count = end - start;
        float[] rsiAvgUps = new float[count];
        float[] rsiAvgDowns = new float[count];
        float[] results = new float[count];
        for (int i = start, j = 0; i < end; i++, j++) {
            // Move 0 is NaN, so before bar rsi there are not rsi real moves and the bar stays NaN.
            if (i < rsi) {
                rsiAvgUps[j] = Float.NaN;
                rsiAvgDowns[j] = Float.NaN;
                results[j] = Float.NaN;
            } else {
                if (i == rsi) {
                    // Seed is the simple mean of moves 1..rsi; with rsi 6, bar 6 gets
                    // (ups[1]+...+ups[6])/6.
                    rsiAvgUps[j] = computeAvg(ups, 1, rsi + 1, rsi);
                    rsiAvgDowns[j] = computeAvg(downs, 1, rsi + 1, rsi);
                }

                if (i >= rsi + 1) {
                    float avgUp;
                    float avgDown;
                    // At the first bar of a window that starts past the seed, the previous average
                    // is in LastAvg, not in this window's arrays. If no earlier pass stored one,
                    // it is NaN and the whole window becomes NaN.
                    if (i == start && start > rsi) {
                        avgUp = lastUpAvg.value;
                        avgDown = lastDownAvg.value;
                    } else {
                        avgUp = rsiAvgUps[j - 1];
                        avgDown = rsiAvgDowns[j - 1];
                    }
                    // With rsi 6, a previous average of 1.2 and a move of 0.6 give (1.2*5+0.6)/6 =
                    // 1.1.
                    rsiAvgUps[j] = (avgUp * (rsi - 1) + ups[i]) / rsi;
                    rsiAvgDowns[j] = (avgDown * (rsi - 1) + downs[i]) / rsi;
                }

                if (i >= rsi) {
                    // Upward share in percent: averages of 1.5 up and 0.5 down give 1.5*100/2.0 =
                    // 75.
                    results[j] = rsiAvgUps[j] * 100 / (rsiAvgUps[j] + rsiAvgDowns[j]);
                }
            }
        }
        // Stores the averages of bar end-1 as the starting point for a later range beginning at
        // end; an empty range would index -1 and throw.
        if (isNeedUpdatePreAvg) {
            lastUpAvg.value = rsiAvgUps[rsiAvgUps.length - 1];
            lastDownAvg.value = rsiAvgDowns[rsiAvgDowns.length - 1];
        }
        return results;
    }

    @Override
    public void computeIndexData(List<QuoteData> totalData, String categoryId, LineType lineType) {
        if (totalData == null || totalData.isEmpty()) {
            return;
        }
        int[] values = getIndexValues();
        int length = totalData.size();
        int shortRsi = values[0];
        int longRsi = values[1];
        // Too few bars for a first value of either RSI: returns leaving the previous indexData,
        // categoryId and lineType in place.
        if (length <= Math.min(longRsi, shortRsi)) {
            return;
        }

        float[] ups = new float[length];
        float[] downs = new float[length];
        computeUpDown(ups, downs, totalData);

        // Each full pass overwrites the carried averages with those of the last bar, which later
        // range passes continue from.
        float[] rsi12 = computeRSI(longRsi, ups, downs, lastUpAvg12, lastDownAvg12);

        float[] rsi6 = computeRSI(shortRsi, ups, downs, lastUpAvg6, lastDownAvg6);

        List<IndexLineData> lineData = new ArrayList<>();
        lineData.add(new IndexLineData(LINE_NAMES[0], rsi6, LINE_COLORS[0]));
        lineData.add(new IndexLineData(LINE_NAMES[1], rsi12, LINE_COLORS[1]));
        this.categoryId = categoryId;
        this.lineType = lineType;
        indexData = lineData;
    }

    /**
     * Move 0 has no previous close and is NaN. Move i is the gain or the loss of close i against
     * close i-1, with the other set to 0: closes 10 then 9.5 give up 0 and down 0.5.
     */
    private void computeUpDown(float[] ups, float[] downs, List<QuoteData> totalData) {
        int length = totalData.size();
        for (int i = 0; i < length; i++) {
            if (i == 0) {
                ups[i] = Float.NaN;
                downs[i] = Float.NaN;
            } else {
                float curQuoteClose = totalData.get(i).close;
                float preQuoteClose = totalData.get(i - 1).close;
                ups[i] = Math.max(curQuoteClose - preQuoteClose, 0);
                downs[i] = Math.max(preQuoteClose - curQuoteClose, 0);
            }
        }
    }

    /**
     * Same smoothing as the range version, but it reads the previous average straight from this
     * array. When the series has no more than rsi bars, every entry is NaN and NaN is stored in
     * the holders.
     */
    private float[] computeRSI(int rsi, float[] ups, float[] downs, LastAvg lastUpAvg, LastAvg lastDownAvg) {
        int length = ups.length;
        float[] rsiAvgUps = new float[length];
        float[] rsiAvgDowns = new float[length];
        float[] results = new float[length];

        for (int i = 0; i < length; i++) {
            if (i < rsi) {
                rsiAvgUps[i] = Float.NaN;
                rsiAvgDowns[i] = Float.NaN;
                results[i] = Float.NaN;
            } else {

                if (i == rsi) {
                    rsiAvgUps[i] = computeAvg(ups, 1, rsi + 1, rsi);
                    rsiAvgDowns[i] = computeAvg(downs, 1, rsi + 1, rsi);
                }

                if (i >= rsi + 1) {
                    rsiAvgUps[i] = (rsiAvgUps[i - 1] * (rsi - 1) + ups[i]) / rsi;
                    rsiAvgDowns[i] = (rsiAvgDowns[i - 1] * (rsi - 1) + downs[i]) / rsi;
                }

                if (i >= rsi) {
                    results[i] = rsiAvgUps[i] * 100 / (rsiAvgUps[i] + rsiAvgDowns[i]);
                }
            }
        }

        lastUpAvg.value = rsiAvgUps[rsiAvgUps.length - 1];
        lastDownAvg.value = rsiAvgDowns[rsiAvgDowns.length - 1];
        return results;
    }

    /**
     * Sums array[start..end-1], counting NaN as 0, and divides by length rather than by the number
     * of entries read. The seed calls pass 1..rsi, which skips the NaN at index 0.
     */
    private float computeAvg(float[] array, int start, int end, int length) {
        float sum = 0;
        for (int i = start; i < end; i++) {
            float value = Float.isNaN(array[i]) ? 0 : array[i];
            sum += value;
        }
        return sum / length;
    }

    /**
     * Mutable float box that lets computeRSI write a carried average back into the caller's field.
     */
    class LastAvg {
        public float value = Float.NaN;
    }
}
