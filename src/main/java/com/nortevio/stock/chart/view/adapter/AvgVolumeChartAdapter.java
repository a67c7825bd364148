/*
 * Volume-bar counterpart of AvgChartAdapter: it inherits the axis layout and counting and replaces
 * only loading and data building. Quotes are registered unadjusted under the "VOLUME" indicator,
 * and buildCombinedData reads that dictionary entry back into a single BarData drawn at barWidth.
 */
package com.nortevio.stock.chart.view.adapter;

import android.util.Log;

import com.nortevio.stock.chart.data.QuoteDatas;
import com.nortevio.stock.chart.data.QuoteDictionary;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.utils.ChartUtils;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;

import java.util.List;

public class AvgVolumeChartAdapter extends AvgChartAdapter {

    /**
     * Passed to the bar builder on every buildCombinedData and defaults to 0, so it must be set
     * before data is built.
     */
    private float barWidth;

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    @Override
    public void loadQuotes(List<QuoteData> quotes, CategoryInfo categoryInfo, LineType lineType) {
        // Calls the inherited five-argument loader with the "VOLUME" key, so buildCombinedData
        // finds the volume series.
        super.loadQuotes(quotes, categoryInfo, lineType, "VOLUME", FQType.BFQ);
    }

    @Override
    public CombinedData buildCombinedData() {
        CombinedData combinedData;
        if (quoteDatas != null && !quoteDatas.isEmpty()) {
            long point = System.currentTimeMillis();
            QuoteDatas quotes = QuoteDictionary.findDatas(getCategoryId(), getIndicatorName());
            int count = quoteDatas.size();
            BarData barData = ChartUtils.buildVolumeBarData(quotes.getQuotes(getCategoryId(), getLineType(), getFQType()),
                    quotes.getIndicatorData(getCategoryId(), getLineType(), getFQType()), true, barWidth, 0, count);
            barData.setHighlightEnabled(true);
            combinedData = new CombinedData();
            combinedData.setData(barData);
            long cost = System.currentTimeMillis() - point;
            Log.i("TAG", "AvgVolumnChartAdapter----buildChartData: " + cost);
        } else {
            // With nothing loaded the chart gets an empty CombinedData rather than null.
            combinedData = new CombinedData();
        }
        return combinedData;
    }

}
