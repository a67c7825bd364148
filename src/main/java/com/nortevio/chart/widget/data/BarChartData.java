package com.nortevio.chart.widget.data;

/**
 * One bar of a BarChartView: its x position, its value and the label shown under it.
 */
public class BarChartData {
    public float xValue;
    public float yValue;
    public String xAxisValue;
    /** The plate a bar stands for, when the chart ranks plates (code opens it, name in full). */
    public String plateCode;
    public String plateName;

    public BarChartData(float xValue, float yValue, String xAxisValue) {
        this.xValue = xValue;
        this.yValue = yValue;
        this.xAxisValue = xAxisValue;
    }
}
