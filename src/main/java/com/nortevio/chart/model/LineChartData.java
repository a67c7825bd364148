/*
 * Extends the shared axes of ChartData with a list of lines and the number of decimal digits that
 * prices are shown with.
 */
package com.nortevio.chart.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图数据: 若干条线和价格的小数位数
 */
public class LineChartData<T extends DataEntry> extends ChartData {
    protected List<Line<T>> lines;
    protected int decimalDigits;

    public LineChartData(List<Line<T>> lines, int decimalDigits) {
        // A null list becomes empty, so getLines returns an empty list rather than null.
        this.lines = lines == null ? new ArrayList<>() : lines;
        this.decimalDigits = decimalDigits;
    }

    public List<Line<T>> getLines() {
        return lines;
    }

    public int getDecimalDigits() {
        return decimalDigits;
    }
}
