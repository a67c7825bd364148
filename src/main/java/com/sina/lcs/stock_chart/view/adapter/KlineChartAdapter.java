package com.sina.lcs.stock_chart.view.adapter;

import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.nortevio.chart.model.QuoteData;
import com.sina.lcs.stock_chart.model.LineType;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds a K-line chart: one candle per bar, x being the bar's position in the quote list.
 */
public class KlineChartAdapter extends ChartAdapter {

    /** The period of one bar. */
    public LineType getPeriod() {
        return lineType;
    }

    /**
     * The price a bar's rise or fall is measured against: the close of the bar before it; for the
     * first bar the instrument's previous close, or the bar's own open when that is unknown.
     */
    public float getKLineParamForUpDown(QuoteData data, int index) {
        if (quoteDatas != null && index > 0 && index - 1 < quoteDatas.size()) {
            return quoteDatas.get(index - 1).close;
        }
        if (categoryInfo != null && categoryInfo.preClose != 0) {
            return categoryInfo.preClose;
        }
        return data == null ? 0 : data.open;
    }

    /** Whether the index is the newest bar. */
    public boolean isLatestIndex(int index) {
        return quoteDatas != null && !quoteDatas.isEmpty() && index == quoteDatas.size() - 1;
    }

    @Override
    public CombinedData buildCombinedData() {
        List<CandleEntry> entries = new ArrayList<>();
        if (quoteDatas != null) {
            for (int i = 0; i < quoteDatas.size(); i++) {
                QuoteData q = quoteDatas.get(i);
                entries.add(new CandleEntry(i, q.high, q.low, q.open, q.close, q));
            }
        }
        CombinedData data = new CombinedData();
        data.setData(new CandleData(new CandleDataSet(entries, "价格")));
        return data;
    }
}
