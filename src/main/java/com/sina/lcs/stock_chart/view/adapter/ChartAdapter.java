package com.sina.lcs.stock_chart.view.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.github.mikephil.charting.data.CombinedData;
import com.nortevio.chart.model.QuoteData;
import com.sina.lcs.stock_chart.model.CategoryInfo;
import com.sina.lcs.stock_chart.model.LineType;

import java.util.List;

/**
 * Feeds a ChartView: keeps the quotes of one instrument and line type and builds the chart data
 * from them; the views registered with it rebuild when it is told that the data changed.
 */
public abstract class ChartAdapter {

    private final DataSetObservable observable = new DataSetObservable();
    protected CategoryInfo categoryInfo;
    protected LineType lineType;
    protected List<QuoteData> quoteDatas;

    public void registerObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public void setData(List<QuoteData> quotes, CategoryInfo categoryInfo, LineType lineType) {
        this.quoteDatas = quotes;
        this.categoryInfo = categoryInfo;
        this.lineType = lineType;
        notifyDataSetChanged();
    }

    public List<QuoteData> getQuoteDatas() {
        return quoteDatas;
    }

    public void setCategoryInfo(CategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    public void setLineType(LineType lineType) {
        this.lineType = lineType;
    }

    public CategoryInfo getCategoryInfo() {
        return categoryInfo;
    }

    public LineType getLineType() {
        return lineType;
    }

    /** Decimals of the instrument's prices; two while no instrument is set. */
    public int getDecimalDigits() {
        return categoryInfo == null ? 2 : categoryInfo.getDecimalDigits();
    }

    public boolean isValid() {
        return categoryInfo != null && lineType != null && quoteDatas != null;
    }

    /** The chart data of the current quotes. */
    public abstract CombinedData buildCombinedData();
}
