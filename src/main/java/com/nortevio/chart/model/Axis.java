/*
 * Base for chart axes: a light grey line colour and a #333333 label colour, with accessors only
 * for the label colour.
 */
package com.nortevio.chart.model;

import android.graphics.Color;

public abstract class Axis {
    protected int lineColor = Color.LTGRAY;
    protected int labelColor = Color.parseColor("#333333");

    public int getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }
}
