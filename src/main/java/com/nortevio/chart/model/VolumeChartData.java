/*
 * Adds the volume entries to the shared axes of ChartData, along with a line colour that starts as
 * #333333.
 */
package com.nortevio.chart.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * 成交量图数据
 */
public class VolumeChartData extends ChartData {
    private List<VolumeDataEntry> entries;
    private int lineColor = Color.parseColor("#333333");

    public VolumeChartData(List<VolumeDataEntry> entries) {
        // A null list becomes empty, so getEntries never returns null.
        this.entries = entries == null ? new ArrayList<>() : entries;
    }

    public List<VolumeDataEntry> getEntries() {
        return entries;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }
}
