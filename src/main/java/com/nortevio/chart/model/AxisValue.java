/*
 * Holds one axis tick, leaving the label and position types to subclasses; getValue returns the
 * label, and the position is set only through setPosition.
 */
package com.nortevio.chart.model;

/**
 * 坐标轴上的一个刻度: label 是显示的值, position 是刻度的位置, labelColor 是标签颜色
 */
public abstract class AxisValue<L, P> {
    protected L label;
    protected P position;
    protected int labelColor;

    /**
     * This form leaves labelColor at 0 until setLabelColor is called.
     */
    public AxisValue(L label) {
        this.label = label;
    }

    public AxisValue(L label, int labelColor) {
        this.label = label;
        this.labelColor = labelColor;
    }

    public L getValue() {
        return label;
    }

    public P getPosition() {
        return position;
    }

    public void setPosition(P position) {
        this.position = position;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }
}
