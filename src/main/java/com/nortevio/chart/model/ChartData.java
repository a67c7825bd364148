/*
 * Base of the chart data types, holding the left and right Y axes, the bottom X axis and an
 * optional timer axis that every subclass shares.
 */
package com.nortevio.chart.model;

/**
 * 图表数据的基类: 左右两条 Y 轴、底部 X 轴和分时的时间轴
 */
public abstract class ChartData {
    protected AxisY axisYLeft = new AxisY();
    protected AxisY axisYRight = new AxisY();
    protected AxisX axisXBottom = new AxisX();
    /**
     * Unlike the other axes, this stays null until setTimerAxis is called, so readers must check
     * it.
     */
    protected TimerAxis timerAxis;

    public AxisY getAxisYLeft() {
        return axisYLeft;
    }

    public void setAxisYLeft(AxisY axisYLeft) {
        this.axisYLeft = axisYLeft;
    }

    public AxisY getAxisYRight() {
        return axisYRight;
    }

    public void setAxisYRight(AxisY axisYRight) {
        this.axisYRight = axisYRight;
    }

    public AxisX getAxisXBottom() {
        return axisXBottom;
    }

    public void setAxisXBottom(AxisX axisXBottom) {
        this.axisXBottom = axisXBottom;
    }

    public TimerAxis getTimerAxis() {
        return timerAxis;
    }

    public void setTimerAxis(TimerAxis timerAxis) {
        this.timerAxis = timerAxis;
    }
}
