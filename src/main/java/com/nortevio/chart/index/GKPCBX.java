/*
 * Builds four chart lines straight from GkpResponse.DataBean records rather than computing them.
 * Each record's mid, sky, peo and gra values are copied into parallel float arrays, and each array
 * is paired with a name and color by position. Only the full-series computeIndexData does work: it
 * stores the lines along with categoryId and lineType. The two range methods are empty, so
 * incremental updates leave these lines unchanged.
 */
package com.nortevio.chart.index;

import android.graphics.Color;

import com.nortevio.chart.model.GkpResponse;
import com.nortevio.chart.model.LineType;

import java.util.ArrayList;
import java.util.List;

/**
 * 财博线
 */

public class GKPCBX extends IndexLineBase<GkpResponse.DataBean> {

    /**
     * Names and colors pair with the result arrays by position: mid, sky, peo, gra.
     */
    private static final String[] LINE_NAMES = {"中枢线", "天", "人", "地"};
    private static final int[] LINE_COLORS = {Color.parseColor("#333333"),
            Color.parseColor("#D3427D"),
            Color.parseColor("#EFBF3D"),
            0xff00A000};


    public GKPCBX() {
        super(GKPCBXConfig.getInstance());
    }

    @Override
    protected void computeIndexDataOfQuotePrice(List<GkpResponse.DataBean> data, int lastValidIndex, int currentIndex) {

    }

    @Override
    protected void computeIndexData(List<GkpResponse.DataBean> data, int lastValidIndex, int currentIndex) {

    }

    @Override
    public void computeIndexData(List<GkpResponse.DataBean> data, String categoryId, LineType lineType) {
        // Null data yields an empty line list, yet categoryId and lineType are still replaced.
        List<IndexLineData> indexLineData = new ArrayList<>(4);
        List<float[]> kes = computeIndexData(data);

        for (int i = 0; i < kes.size(); i++) {
            if (kes.get(i) != null) {
                indexLineData.add(new IndexLineData(LINE_NAMES[i], kes.get(i), LINE_COLORS[i]));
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
            // subList is a view over data, and both bounds must lie within 0..size; the only
            // caller passes 0 and size.
            List<GkpResponse.DataBean> sumDataList = data.subList(lastValidIndex, currentIndex);
            float[] mid = new float[sumDataList.size()];
            float[] sky = new float[sumDataList.size()];
            float[] peo = new float[sumDataList.size()];
            float[] gra = new float[sumDataList.size()];

            for (int i = 0; i < sumDataList.size(); i++) {
                GkpResponse.DataBean dataBean = sumDataList.get(i);
                // Each getter's value is narrowed to float for the chart arrays.
                mid[i] = (float) dataBean.getMid();
                sky[i] = (float) dataBean.getSky();
                peo[i] = (float) dataBean.getPeo();
                gra[i] = (float) dataBean.getGra();
            }

            result = new ArrayList<>();
            // Adding order fixes which name and color each array receives.
            result.add(mid);
            result.add(sky);
            result.add(peo);
            result.add(gra);

        }

        return result;
    }

    private List<float[]> computeIndexData(List<GkpResponse.DataBean> data) {
        // Null gives an empty list; otherwise the whole series is converted.
        return data == null ? new ArrayList<float[]>() : computeIndexData(0, data.size(), data);
    }
}
