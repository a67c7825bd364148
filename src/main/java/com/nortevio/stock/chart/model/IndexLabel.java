package com.nortevio.stock.chart.model;

/**
 * One index value label drawn above a chart: its text (name and value) and colour (that of the
 * index's line).
 */
public class IndexLabel {
    public final String text;
    public final int color;

    public IndexLabel(String text, int color) {
        this.text = text;
        this.color = color;
    }
}
