/*
 * Builds two resonance lines, Day and Week, from GkpResponse.DataBean records. Each record yields
 * one ResonanceKD per line, holding a direction value plus K and D values cast to float. Only the
 * full-series computeIndexData does work: it stores the lines with categoryId and lineType. The
 * range methods are empty, so incremental updates change nothing.
 */
package com.nortevio.chart.index;

import com.nortevio.chart.model.GkpResponse;
import com.nortevio.chart.model.LineType;

import java.util.ArrayList;
import java.util.List;

public class GKPGZ extends IndexLineBase<GkpResponse.DataBean> {

    private static final String[] LINE_NAMES = {"Day", "Week"};
    /**
     * 0x00ffffff has a zero alpha byte, so the Week line's color is fully transparent; 0xffff484a
     * is opaque.
     */
    private static final int[] LINE_COLORS = {0xffff484a, 0x00ffffff};

    public GKPGZ() {
        super(GKPGZConfig.getInstance());
    }

    @Override
    protected void computeIndexDataOfQuotePrice(List<GkpResponse.DataBean> data, int lastValidIndex, int currentIndex) {

    }

    @Override
    protected void computeIndexData(List<GkpResponse.DataBean> data, int lastValidIndex, int currentIndex) {

    }

    @Override
    public void computeIndexData(List<GkpResponse.DataBean> data, String categoryId, LineType lineType) {
        // Null data leaves an empty list but still replaces categoryId and lineType.
        List<IndexLineData> indexLineData = new ArrayList<>();
        List<IndexLineData.ResonanceKD[]> kes = computeIndexData(data);

        for (int i = 0; i < kes.size(); i++) {
            if (kes.get(i) != null) {
                // The last argument is true only for the Day line, at position 0.
                indexLineData.add(new IndexLineData(LINE_NAMES[i], kes.get(i), LINE_COLORS[i], i == 0));
            }
        }

        this.categoryId = categoryId;
        this.lineType = lineType;
        this.indexData = indexLineData;
    }

    private List<IndexLineData.ResonanceKD[]> computeIndexData(int lastValidIndex, int currentIndex, List<GkpResponse.DataBean> data) {
        List<IndexLineData.ResonanceKD[]> result;
        if (data == null) {
            result = new ArrayList<>();
        } else {//取KDJ对应个数
            // The only caller passes 0 and size, so every record produces one Day and one Week
            // entry.
            List<GkpResponse.DataBean> sumDataList = data.subList(lastValidIndex, currentIndex);
            IndexLineData.ResonanceKD[] dayKD = new IndexLineData.ResonanceKD[sumDataList.size()];
            IndexLineData.ResonanceKD[] weekKD = new IndexLineData.ResonanceKD[sumDataList.size()];

            for (int i = 0; i < sumDataList.size(); i++) {
                GkpResponse.DataBean eachData = sumDataList.get(i);
                dayKD[i] = new IndexLineData.ResonanceKD(eachData.getDirRes1(), (float) eachData.getDayK(), (float) eachData.getDayD());
                weekKD[i] = new IndexLineData.ResonanceKD(eachData.getDirRes2(), (float) eachData.getWeekK(), (float) eachData.getWeekD());
            }

            result = new ArrayList<>();
            // Adding order fixes the positions matched against LINE_NAMES and LINE_COLORS.
            result.add(dayKD);
            result.add(weekKD);

        }

        return result;
    }

    private List<IndexLineData.ResonanceKD[]> computeIndexData(List<GkpResponse.DataBean> data) {
        return data == null ? new ArrayList<IndexLineData.ResonanceKD[]>() : computeIndexData(0, data.size(), data);
    }
}
