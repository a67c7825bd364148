/*
 * Line chart data that adds a previous close, a count of empty entries after the open, a line type
 * and the quotes behind the lines, plus lookup of a line by its label.
 */
package com.nortevio.chart.model;

import java.util.List;

public class AvgLineChartData<T extends DataEntry> extends LineChartData<T> {
    private int emptyIndex; //开盘后的空数据增加的条数
    private float preClose; //昨收
    /**
     * Null until setLineType is called.
     */
    private LineType lineType;
    /** The quotes the lines were made from; null unless set. */
    private List<QuoteData> quoteDataList;

    public AvgLineChartData(List<Line<T>> lineList, int decimalDigits, float preClose) {
        super(lineList, decimalDigits);
        // Assigns the inherited decimalDigits again, after the super constructor has received it.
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
     * Linear scan that compares labels by reference and returns the first match, or null when no
     * line has that label.
     */
    public Line<T> getLineByLabel(Line.Label label) {
        for (Line<T> line : getLines()) {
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

    public List<QuoteData> getQuoteDataList() {
        return quoteDataList;
    }

    public void setQuoteDataList(List<QuoteData> quoteDataList) {
        this.quoteDataList = quoteDataList;
    }

    public int getEmptyIndex() {
        return emptyIndex;
    }

    public void setEmptyIndex(int emptyIndex) {
        this.emptyIndex = emptyIndex;
    }
}
