package com.nortevio.stock.chart.view.adapter.observer;

/**
 * Told by a chart adapter that its data changed.
 */
public abstract class DataSetObserverBase {
    public abstract void onChanged();
}
