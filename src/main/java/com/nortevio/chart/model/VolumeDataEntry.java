/*
 * A volume point keyed by update time in milliseconds that also keeps the close price; updateTime
 * must not be null.
 */
package com.nortevio.chart.model;

public class VolumeDataEntry extends DataEntry {

    public double closePrice;

    public VolumeDataEntry(QuoteData data) {
        super(data.updateTime.getMillis(), data.volume);
        this.closePrice = data.close;
    }
}
