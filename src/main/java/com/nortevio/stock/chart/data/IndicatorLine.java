package com.nortevio.stock.chart.data;

/**
 * One series of an indicator: its name (the chart's label), colour, whether it is drawn as bars,
 * and a value per quote (NaN where there is none).
 */
public class IndicatorLine {
    public final String name;
    public final int color;
    public final boolean bar;
    public final float[] values;

    public IndicatorLine(String name, int color, boolean bar, float[] values) {
        this.name = name;
        this.color = color;
        this.bar = bar;
        this.values = values;
    }
}
