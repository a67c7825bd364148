/*
 * Fills a RecyclerView with one summary header followed by one row per big-order bill, all read
 * from a single BigOrder snapshot. Position 0 is view type 0 and gets a header whose pie chart and
 * three volume labels come from the snapshot's buy, sell and neutral totals. Every later position
 * is type 1 and shows the bill at index position − 1. onCreateViewHolder, onBindViewHolder and
 * getItemCount all depend on this numbering, so they must change together.
 */
package com.nortevio.stock.chart.widget.trade;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.util.PriceFormatter;
import com.nortevio.stock.chart.model.BigOrder;
import com.nortevio.stock.chart.model.Bill;
import com.nortevio.stock.chart.theme.ThemeConfig;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;

public class BigOrderAdapter extends RecyclerView.Adapter {
    /**
     * Snapshot behind every row; while it is null the list reports no rows, so the bind methods
     * are not reached without it.
     */
    private BigOrder bigOrder;

    /**
     * Only stores the reference and sends no change notification, so rows already on screen change
     * only when the adapter is refreshed elsewhere.
     */
    public void setBigOrder(BigOrder bigOrder) {
        this.bigOrder = bigOrder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is produced only for position 0, so the header layout serves the first row and
        // the bill layout serves all others.
        return (viewType == 0) ? createHeaderViewHolder(parent) : createItemViewHolder(parent);
    }

    private RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return new BigOrderHeaderViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.widget_stock_big_order_header, parent, false));
    }

    private RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return new BigOrderItemViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_normal_big_order, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            bindHeaderViewHolder((BigOrderHeaderViewHolder) holder, bigOrder.buySellData);
        } else {
            // Offset by one because the header takes position 0; position 1 shows items[0].
            bindItemViewHolder((BigOrderItemViewHolder) holder, bigOrder.items.get(position - 1));
        }
    }

    private void bindItemViewHolder(BigOrderItemViewHolder itemHolder, Bill detail) {
        itemHolder.timeText.setText(detail.getTime());
        itemHolder.dealPriceText.setText(PriceFormatter.format(detail.price, 2));
        // Raw volume is divided by 100 and printed with no decimals; for example, 25000 becomes
        // 250.0 before formatting.
        String volume = PriceFormatter.format(detail.volume / 100.0d, 0);
        // One direction letter follows the number: B for buy, S for sell, and a dash for any other
        // type, including null.
        String typeText = volume + (detail.type == Bill.Type.BUY ?
                "B" : (detail.type == Bill.Type.SELL ? "S" : "-"));
        SpannableStringBuilder ssb = new SpannableStringBuilder(typeText);
        int color = detail.type == Bill.Type.BUY ?
                ThemeConfig.defaultConfig.commonStyle.up_color : (detail.type == Bill.Type.SELL ? ThemeConfig.defaultConfig.commonStyle.down_color :
                Color.parseColor("#666666"));
        // The span covers only the single appended character, from volume.length() to
        // volume.length() + 1, so the letter is coloured and the number keeps the view's default
        // colour.
        ssb.setSpan(new ForegroundColorSpan(color), volume.length(), volume.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        itemHolder.dealAmountText.setText(ssb);
    }

    private void bindHeaderViewHolder(BigOrderHeaderViewHolder headerHolder, final BigOrder.BuySellData buySellData) {
        // Without totals, the header views and chart are left as they are.
        if (buySellData == null) return;
        fillPieChart(headerHolder.pieChart, buySellData);
        headerHolder.buyVolumText.setText(PriceFormatter.format(buySellData.buyValue / 100.0d, 0) + "手");
        headerHolder.sellVolumText.setText(PriceFormatter.format(buySellData.sellValue / 100.0d, 0) + "手");
        headerHolder.neutralVolumText.setText(PriceFormatter.format(buySellData.neutralValue / 100.0d, 0) + "手");
    }

    private void fillPieChart(PieChart chart, final BigOrder.BuySellData buySellData) {
        // Percent mode shows each slice as a share of the slices drawn; PercentFormatter then adds
        // the percent sign.
        chart.setUsePercentValues(true);
        ArrayList<PieEntry> entries = new ArrayList<>();
        // Colours are added in step with entries, so colour i belongs to slice i; a skipped slice
        // also skips its colour.
        ArrayList<Integer> colors = new ArrayList<>();
        // Slices below the significance threshold are left out, so the chart can end up with zero
        // to three slices.
        if (isSignificantShare(buySellData, buySellData.buyValue)) {
            entries.add(new PieEntry(buySellData.buyValue, "", 0));
            colors.add(ThemeConfig.defaultConfig.commonStyle.up_color);
        }
        if (isSignificantShare(buySellData, buySellData.sellValue)) {
            entries.add(new PieEntry(buySellData.sellValue, "", 0));
            colors.add(ThemeConfig.defaultConfig.commonStyle.down_color);
        }
        if (isSignificantShare(buySellData, buySellData.neutralValue)) {
            entries.add(new PieEntry(buySellData.neutralValue, "", 0));
            colors.add(ThemeConfig.defaultConfig.tabStyle.neutralColor);
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(colors);
        dataSet.setValueFormatter(new PercentFormatter());
        PieData pieData = new PieData(dataSet);
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.WHITE);
        chart.setData(pieData);
    }

    /**
     * True only when value is nonzero and is at least 0.05% of the three totals combined. For
     * example, with a sum of 10000, a value of 10 gives 0.001 and is kept, while 2 gives 0.0002
     * and is dropped. A sum of zero or less rejects every value.
     */
    private boolean isSignificantShare(BigOrder.BuySellData buySellData, float value) {
        float sum = buySellData.sellValue + buySellData.buyValue + buySellData.neutralValue;
        return value != 0 && sum > 0 && value / sum >= 0.0005d;
    }

    @Override
    public int getItemCount() {
        // Bill rows plus one header; items must be non-null whenever bigOrder is set.
        return bigOrder == null ? 0 : bigOrder.items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    static class BigOrderHeaderViewHolder extends RecyclerView.ViewHolder {
        private final PieChart pieChart;
        private final TextView buyVolumText;
        private final TextView sellVolumText;
        private final TextView neutralVolumText;

        public BigOrderHeaderViewHolder(View itemView) {
            super(itemView);
            pieChart = (PieChart) itemView.findViewById(R.id.pie_chart);
            buyVolumText = (TextView) itemView.findViewById(R.id.tv_buy_value);
            sellVolumText = (TextView) itemView.findViewById(R.id.tv_sell_value);
            neutralVolumText = (TextView) itemView.findViewById(R.id.tv_neutral_value);
            initChart();
        }

        /**
         * Styling is applied once per holder (no hole, legend or description, no tap highlight or
         * rotation), so binding only has to supply data.
         */
        private void initChart() {
            pieChart.setUsePercentValues(true);
            pieChart.getDescription().setEnabled(false);
            pieChart.setDrawCenterText(false);
            pieChart.setDrawHoleEnabled(false);
            pieChart.getLegend().setEnabled(false);
            pieChart.setHighlightPerTapEnabled(false);
            pieChart.setRotationEnabled(false);
        }
    }

    static class BigOrderItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView timeText;
        private final TextView dealPriceText;
        private final TextView dealAmountText;

        public BigOrderItemViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            dealPriceText = (TextView) itemView.findViewById(R.id.tv_deal_price);
            dealAmountText = (TextView) itemView.findViewById(R.id.tv_deal_amount);
        }
    }
}
