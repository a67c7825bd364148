/* Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served). */
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

/** Looks through every part of combined data; each highlight keeps the index of its part. */
public class CombinedHighlighter extends ChartHighlighter<BarLineScatterCandleBubbleDataProvider> {

    public CombinedHighlighter(BarLineScatterCandleBubbleDataProvider chart) {
        super(chart);
    }

    @Override
    protected List<Highlight> getHighlightsAtXValue(float xVal, float x, float y) {
        mHighlightBuffer.clear();
        if (!(mChart.getData() instanceof CombinedData)) {
            return super.getHighlightsAtXValue(xVal, x, y);
        }
        List<BarLineScatterCandleBubbleData> dataObjects = ((CombinedData) mChart.getData()).getAllData();
        for (int i = 0; i < dataObjects.size(); i++) {
            BarLineScatterCandleBubbleData dataObject = dataObjects.get(i);
            for (int j = 0, dataSetCount = dataObject.getDataSetCount(); j < dataSetCount; j++) {
                IDataSet dataSet = dataObject.getDataSetByIndex(j);
                if (!dataSet.isHighlightEnabled()) {
                    continue;
                }
                // Bar data goes through the same x-based search here as any other data, whereas
                // the library's combined highlighter hands bar data to a separate bar highlighter.
                for (Highlight high : buildHighlights(dataSet, j, xVal, DataSet.Rounding.CLOSEST)) {
                    high.setDataIndex(i);
                    mHighlightBuffer.add(high);
                }
            }
        }
        return mHighlightBuffer;
    }
}
