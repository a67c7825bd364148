/*
 * A plain mutable pair: the caption text for one line and its colour.
 */
package com.nortevio.chart.model;

/**
 * 画在图表左上角的线条说明文字
 */
public class LineLabel {
    public String text;
    public int color;

    public LineLabel(String text, int color) {
        this.text = text;
        this.color = color;
    }
}
