package com.nortevio.chart.dataProvider;

/**
 * What an extra data stream (ticks, trading status) of one instrument holds between its pushes;
 * {@link ExtraDataProviderFactory} keeps one per instrument and stream.
 */
public abstract class ExtraDataProvider {

    public abstract void clearData();
}
