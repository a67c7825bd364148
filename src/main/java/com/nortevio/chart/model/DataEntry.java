package com.nortevio.chart.model;

/**
 * 图表上的一个点: position 是横坐标(时间毫秒), value 是纵坐标的值
 */
public class DataEntry {
    public long position;
    public float value;
    /** The quote the point was made from, null when it was made from none. */
    public Object data;

    public DataEntry(long position, float value) {
        this.position = position;
        this.value = value;
    }
}
