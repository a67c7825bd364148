/*
 * Holds a list of trade ticks for a RecyclerView and can replace it, add to its front or add to
 * its end. Each row is bound one-to-one from the list, and the price and volume text are tinted by
 * trade direction. In real-time mode, the prepend and append paths drop incoming ticks whose time
 * does not go past the current first or last row; this treats both lists as ordered with the
 * newest tick at index 0. When the list is empty, both paths hand the data to setDetails instead.
 */
package com.nortevio.stock.chart.widget.trade;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.util.PriceFormatter;
import com.nortevio.stock.chart.model.TradeDetail;
import com.nortevio.stock.chart.theme.ThemeConfig;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDateTime;

public class TradeDetailAdapter extends RecyclerView.Adapter {

    private List<TradeDetail> details = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TradeDetailViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_stock_individual_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TradeDetail detail = details.get(position);

        TradeDetailViewHolder detailHolder = (TradeDetailViewHolder) holder;
        // Buy and sell take the theme colours, and any other type, including null, falls back to
        // grey; the same colour tints both the price and the amount text.
        int color = detail.type == TradeDetail.Type.BUY ? ThemeConfig.defaultConfig.commonStyle.up_color : (detail.type == TradeDetail.Type.SELL ?
                ThemeConfig.defaultConfig.commonStyle.down_color : Color.parseColor("#999999"));
        detailHolder.timeText.setText(detail.getTime());
        detailHolder.priceText.setText(PriceFormatter.format(detail.price, 3));
        detailHolder.priceText.setTextColor(color);

        // Integer division drops the remainder, so 1999 becomes 19 before formatting.
        String volume = formatVolume(detail.volume / 100L);
        // A null type shows a dash instead of the type's value text.
        String typeText = detail.type != null ? detail.type.getValue() : "-";
        SpannableStringBuilder ssb = new SpannableStringBuilder(volume).append(typeText);
        detailHolder.amountText.setText(ssb);
        detailHolder.amountText.setTextColor(color);
    }

    private String formatVolume(long volume) {
        // Values below 1000 print as they are; from 1000 up they are divided by 1000, formatted to
        // one decimal and given a k suffix, so 12345 is formatted from 12.345.
        return volume < 1000 ? "" + volume :
                (PriceFormatter.format(volume / 1000d, 1) + "k");
    }

    public TradeDetail getDetail(int index) {
        // Returns null for an index at or past the end instead of throwing.
        return details != null && details.size() > index ? details.get(index) : null;
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    public void setDetails(List<TradeDetail> details) {
        this.details.clear();
        // The caller's list is adopted by reference, not copied, so later prepend and append calls
        // modify that same list.
        this.details = details;
        notifyDataSetChanged();
    }

    public void prependDetails(List<TradeDetail> data, boolean isRealTime) {
        if (data != null && !data.isEmpty()) {
            if (getItemCount() > 0) {
                if (isRealTime) {
                    LocalDateTime lastDate = details.get(0).getDateTime();
                    int addIndex = data.size();
                    // Scans the incoming data from its end. Each tick not strictly later than the
                    // current first row is dropped and logged, and the first later tick stops the
                    // scan, keeping data[0..i]. For example, with a first row at 10:00:05 and
                    // incoming 07, 06, 05, 04, the scan drops 04 and 05 and inserts two ticks. If
                    // no tick is later, addIndex ends at 0 and nothing is inserted.
                    for (int i = data.size() - 1; i >= 0; i--) {
                        if (lastDate.isBefore(data.get(i).getDateTime())) {
                            addIndex = i + 1;
                            break;
                        }
                        Log.i("DetailAdapter", "filter data: " + data.get(i).getDateTime().toString("HH:mm:ss"));
                        addIndex = i;
                    }
                    if (addIndex > 0) {
                        details.addAll(0, data.subList(0, addIndex));
                        notifyItemRangeInserted(0, addIndex);
                    }
                } else {
                    details.addAll(0, data);
                    notifyItemRangeInserted(0, data.size());
                }
            } else {
                setDetails(data);
            }
        }
    }

    public void appendDetails(List<TradeDetail> data, boolean isRealTime) {
        if (data != null && !data.isEmpty()) {
            if (getItemCount() > 0) {
                if (isRealTime) {
                    // The last row is the oldest. Incoming ticks at or after its time are skipped
                    // from the front until the first strictly older one; for example, with a last
                    // row at 09:59:58 and incoming 59, 58, 57, 56, two are skipped and 57 and 56
                    // are appended.
                    LocalDateTime lastDate = details.get(details.size() - 1).getDateTime();
                    int index = 0;
                    for (int i = 0; i < data.size(); i++) {
                        if (!lastDate.isAfter(data.get(i).getDateTime())) {
                            index++;
                        } else {
                            break;
                        }
                    }
                    if (index < data.size()) {
                        details.addAll(details.size(), data.subList(index, data.size()));
                        // The start is computed after addAll: the new size minus the count just
                        // added.
                        notifyItemRangeInserted(details.size() - (data.size() - index), data.size() - index);
                    }
                } else {
                    details.addAll(details.size(), data);
                    notifyItemRangeInserted(details.size() - data.size(), data.size());
                }
            } else {
                // On an empty adapter, the whole input is adopted without filtering, whatever
                // isRealTime says.
                setDetails(data);
            }
        }
    }

    static class TradeDetailViewHolder extends RecyclerView.ViewHolder {
        private final TextView timeText;
        private final TextView priceText;
        private final TextView amountText;

        public TradeDetailViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            amountText = (TextView) itemView.findViewById(R.id.tv_amount);
        }
    }
}
