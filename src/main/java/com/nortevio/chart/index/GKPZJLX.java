/*
 * Builds two lines from GkpResponse.DataBean records: capital flow copied as float, and HSL scaled
 * to 60 percent of its value. Only the full-series computeIndexData fills indexData, categoryId
 * and lineType. The range methods are empty, so incremental updates change nothing.
 */
package com.nortevio.chart.index;

import com.nortevio.chart.model.GkpResponse;
import com.nortevio.chart.model.LineType;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金流量
 */

public class GKPZJLX extends IndexLineBase<GkpResponse.DataBean> {

    private static final String[] LINE_NAMES = {"资金流量", "HSL"};
    /**
     * The HSL color 0x00ffffff has a zero alpha byte, so that line is transparent.
     */
    private static final int[] LINE_COLORS = {0xffff484a, 0x00ffffff};


    public GKPZJLX() {
        super(GKPZJLXConfig.getInstance());
    }

    @Override
    protected void computeIndexDataOfQuotePrice(List<GkpResponse.DataBean> data, int lastValidIndex, int currentIndex) {

    }

    @Override
    protected void computeIndexData(List<GkpResponse.DataBean> data, int lastValidIndex, int currentIndex) {

    }

    @Override
    public void computeIndexData(List<GkpResponse.DataBean> data, String categoryId, LineType lineType) {
        // Null data gives no lines but still replaces categoryId and lineType.
        List<IndexLineData> indexLineData = new ArrayList<>(4);
        List<float[]> kes = computeIndexData(data);

        for (int i = 0; i < kes.size(); i++) {
            if (kes.get(i) != null) {
                // The last argument is true only for the capital-flow line, at position 0.
                indexLineData.add(new IndexLineData(LINE_NAMES[i], kes.get(i), LINE_COLORS[i], i == 0));
            }
        }

        this.categoryId = categoryId;
        this.lineType = lineType;
        this.indexData = indexLineData;
    }

    private List<float[]> computeIndexData(int lastValidIndex, int currentIndex, List<GkpResponse.DataBean> data) {
        List<float[]> result;
        if (data == null) {
            result = new ArrayList<>(4);
        } else {//取对应个数
            // Bounds are always 0 and size from the only caller, so every record is used.
            List<GkpResponse.DataBean> sumDataList = data.subList(lastValidIndex, currentIndex);
            float[] capitalFlow = new float[sumDataList.size()];
            float[] hsl = new float[sumDataList.size()];

            for (int i = 0; i < sumDataList.size(); i++) {
                GkpResponse.DataBean dataBean = sumDataList.get(i);
                //赋值
                capitalFlow[i] = (float) dataBean.getCapitalFlow();
                // Scales HSL by 0.6, so an HSL of 5 is stored as 3.
                hsl[i] = (float) ((float) dataBean.getHsl() * 0.6);
            }

            result = new ArrayList<>();
            result.add(capitalFlow);
            result.add(hsl);

        }

        return result;
    }

    private List<float[]> computeIndexData(List<GkpResponse.DataBean> data) {
        return data == null ? new ArrayList<float[]>() : computeIndexData(0, data.size(), data);
    }
}
