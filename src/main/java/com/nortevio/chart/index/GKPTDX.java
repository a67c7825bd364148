/*
 * Builds five channel lines straight from GkpResponse.DataBean records. Each record's midCh, upCh,
 * lowCh, upUpCh and lowLowCh values are cast to float into parallel arrays, and each array is
 * paired with a name and color by position. Only the full-series computeIndexData does work: it
 * replaces indexData, categoryId and lineType. The range methods are empty, so incremental updates
 * change nothing.
 */
package com.nortevio.chart.index;

import android.graphics.Color;

import com.nortevio.chart.model.GkpResponse;
import com.nortevio.chart.model.LineType;

import java.util.ArrayList;
import java.util.List;

/**
 * 通道线
 */

public class GKPTDX extends IndexLineBase<GkpResponse.DataBean> {

    /**
     * Order must match the result list: midCh, upCh, lowCh, upUpCh, lowLowCh.
     */
    private static final String[] LINE_NAMES = {"中轨", "上轨", "下轨", "上上轨", "下下轨"};
    private static final int[] LINE_COLORS = {Color.parseColor("#333333"),
            Color.parseColor("#D3427D"),
            Color.parseColor("#EFBF3D"),
            0xff00A000,
            Color.parseColor("#2100FF")};

    public GKPTDX() {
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
        // Capacity 4 is only a starting size; five lines are added and the list grows.
        List<IndexLineData> indexLineData = new ArrayList<>(4);
        // Null data gives no lines, while categoryId and lineType are still replaced.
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
            // The only caller passes 0 and size, so the view covers every record.
            List<GkpResponse.DataBean> sumDataList = data.subList(lastValidIndex, currentIndex);
            float[] mid = new float[sumDataList.size()];
            float[] sky1 = new float[sumDataList.size()];
            float[] hum1 = new float[sumDataList.size()];
            float[] sky2 = new float[sumDataList.size()];
            float[] hum2 = new float[sumDataList.size()];

            for (int i = 0; i < sumDataList.size(); i++) {
                GkpResponse.DataBean dataBean = sumDataList.get(i);
                mid[i] = (float) dataBean.getMidCh();
                sky1[i] = (float) dataBean.getUpCh();
                hum1[i] = (float) dataBean.getLowCh();
                sky2[i] = (float) dataBean.getUpUpCh();
                hum2[i] = (float) dataBean.getLowLowCh();
            }

            // Adding order fixes which name and color each array receives.
            result = new ArrayList<>();
            result.add(mid);
            result.add(sky1);
            result.add(hum1);
            result.add(sky2);
            result.add(hum2);

        }

        return result;
    }

    private List<float[]> computeIndexData(List<GkpResponse.DataBean> data) {
        return data == null ? new ArrayList<float[]>() : computeIndexData(0, data.size(), data);
    }
}
