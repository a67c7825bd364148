/*
 * Chart marker that, for a highlighted entry, writes the time, the price and its up/drop against
 * the previous close into three text views. The price and the change are colored with the theme's
 * up or down color.
 */
package com.nortevio.stock.chart.widget;

import android.widget.TextView;

import com.nortevio.stock.chart.util.PriceFormatter;
import com.nortevio.stock.chart.util.QuotationTypeResolver;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.theme.ThemeConfig;
import com.nortevio.stock.chart.view.AvgChartView;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import org.joda.time.DateTime;

public class AvgInfoView extends MarkerView {
    private AvgChartView chartView;
    TextView timeView;
    TextView priceView;
    TextView changeView;

    protected AvgInfoView() {
        super(null);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // A null entry leaves the texts as they were.
        if (e == null) {
            return;
        }

        QuoteData data = (QuoteData) e.getData();
        float preClose = chartView.getAdapter().getPreClose();
        float now = data.close;
        final DateTime displayDate;
        displayDate = data.tradeDate;

        // A close equal to the previous close counts as up: with preClose 10.00 and close 10.00,
        // the up color is used.
        int color = now >= preClose ? ThemeConfig.InfoPanelStyle.DEFAULT.value_up_color : ThemeConfig.InfoPanelStyle.DEFAULT.value_down_color;

        timeView.setText(displayDate.toString("HH:mm"));

        priceView.setText(PriceFormatter.format(now, chartView.getAdapter().getDecimalDigits()));
        priceView.setTextColor(color);

        // The change is formatted with the adapter's decimal digits, the same as the price.
        float change = QuotationTypeResolver.computeUpDrop(now, preClose);
        changeView.setText(PriceFormatter.format(change, chartView.getAdapter().getDecimalDigits()));
        changeView.setTextColor(color);
    }
}
