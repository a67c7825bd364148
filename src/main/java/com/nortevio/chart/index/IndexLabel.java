package com.nortevio.chart.index;

/**
 * One coloured piece of text in a chart's index label row.
 */
public class IndexLabel {
    public String text;
    public int color;

    public IndexLabel(String text, int color) {
        this.text = text;
        this.color = color;
    }
}
