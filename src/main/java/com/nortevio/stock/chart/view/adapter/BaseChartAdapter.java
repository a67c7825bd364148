package com.nortevio.stock.chart.view.adapter;

import com.github.mikephil.charting.data.CombinedData;
import com.nortevio.stock.chart.view.adapter.observer.DataSetObserverBase;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter that builds a chart's data and tells its observers (the chart views) when that data
 * changed.
 */
public abstract class BaseChartAdapter {
    private final List<DataSetObserverBase> observers = new ArrayList<>();

    public void registerObserver(DataSetObserverBase observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(DataSetObserverBase observer) {
        observers.remove(observer);
    }

    public void notifyDataSetChanged() {
        for (DataSetObserverBase observer : new ArrayList<>(observers)) {
            observer.onChanged();
        }
    }

    public abstract CombinedData buildCombinedData();
}
