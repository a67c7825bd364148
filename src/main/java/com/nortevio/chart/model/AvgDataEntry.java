/*
 * A DataEntry that also carries the traded volume, the change value and an update time, on top of
 * the inherited timestamp and value. crossTradeDate starts false and changes only through its
 * setter.
 */
package com.nortevio.chart.model;

import org.joda.time.DateTime;

public class AvgDataEntry extends DataEntry {
    public float volume; //成交量
    public float updropValue; //涨跌值
    public DateTime updateTime; //更新时间
    private boolean crossTradeDate = false;

    public AvgDataEntry(long timestamp, float value, float volume, float updropValue, DateTime updateTime) {
        super(timestamp, value);
        this.volume = volume;
        this.updropValue = updropValue;
        this.updateTime = updateTime;
    }

    public boolean isCrossTradeDate() {
        return crossTradeDate;
    }

    public void setCrossTradeDate(boolean crossTradeDate) {
        this.crossTradeDate = crossTradeDate;
    }
}
