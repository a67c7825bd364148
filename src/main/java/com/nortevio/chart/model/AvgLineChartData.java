package com.nortevio.chart.model;

import java.util.List;

public class AvgLineChartData extends LineChartData<AvgDataEntry> {
    /**
     * This is zero until setEmptyIndex is called.
     */
    private int emptyIndex; //开盘后的空数据增加的条数
    private float preClose; //昨收
    /**
     * This is null until setLineType is called.
     */
    private LineType lineType;

    public AvgLineChartData(List<Line<AvgDataEntry>> lineList, int decimalDigits, float preClose) {
        super(lineList, decimalDigits);
        this.decimalDigits = decimalDigits;
        this.preClose = preClose;
    }

    public float getPreClose() {
        return preClose;
    }

    public void setPreClose(float preClose) {
        this.preClose = preClose;
    }

    /**
     * Labels are compared by identity. The first match wins, and null is returned when no line
     * matches.
     */
    public Line<AvgDataEntry> getLineByLabel(Line.Label label) {
        for (Line<AvgDataEntry> line : getLines()) {
            if (line.getLabel() == label) {
                return line;
            }
        }
        return null;
    }

    public LineType getLineType() {
        return lineType;
    }

    public void setLineType(LineType lineType) {
        this.lineType = lineType;
    }

    public int getEmptyIndex() {
        return emptyIndex;
    }

    public void setEmptyIndex(int emptyIndex) {
        this.emptyIndex = emptyIndex;
    }
}
