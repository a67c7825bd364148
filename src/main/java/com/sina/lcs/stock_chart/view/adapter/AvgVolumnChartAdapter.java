package com.sina.lcs.stock_chart.view.adapter;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.nortevio.chart.model.QuoteData;
import com.sina.lcs.stock_chart.constant.ColorValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds the volume bars under an intraday chart: one bar per minute at the same x as the price
 * point, red when the minute's price rose against the minute before, green when it fell, grey
 * when flat; the first minute is measured against the day's open (the previous close while the
 * open is unknown).
 */
public class AvgVolumnChartAdapter extends AvgChartAdapter {
    public static final String LABEL_VOLUME = "成交量";

    private float openPrice;

    public void setOpenPrice(float openPrice) {
        this.openPrice = openPrice;
    }

    public float getOpenPrice() {
        return openPrice;
    }

    /** The colour of the index-th bar. */
    public int getBarColor(int index) {
        QuoteData q = quoteDatas.get(index);
        float base;
        if (index > 0) {
            base = quoteDatas.get(index - 1).close;
        } else {
            base = openPrice != 0 ? openPrice : getPreClose();
        }
        return ColorValue.countColor(q.close, base);
    }

    @Override
    public CombinedData buildCombinedData() {
        List<BarEntry> bars = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        if (quoteDatas != null) {
            for (int i = 0; i < quoteDatas.size(); i++) {
                QuoteData q = quoteDatas.get(i);
                bars.add(new BarEntry(getX(q, i), q.volume, q));
                colors.add(getBarColor(i));
            }
        }
        BarDataSet set = new BarDataSet(bars, LABEL_VOLUME);
        if (!colors.isEmpty()) {
            set.setColors(colors);
        } else {
            set.setColor(ColorValue.COLOR_EQUAL);
        }
        set.setDrawValues(false);
        BarData barData = new BarData(set);
        barData.setBarWidth(0.6f);
        CombinedData data = new CombinedData();
        data.setData(barData);
        return data;
    }
}
