/*
 * Lists stocks from a YDayLimitBean in a RecyclerView, one row per entry, showing name, code,
 * price, a signed change colored by direction, and a rate column. refresh replaces the whole list
 * and redraws it. Each row stores its position as the view tag, which the shared click listener
 * reads to send an analytics event and open the stock's detail page.
 */
package com.sina.lcs.quotation.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelredex.EventSender;
import com.pelredex.ReportEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.model.YDayLimitBean;
import com.sina.lcs.quotation.util.StockDetailNavHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 昨日涨停/跌停今日表现页面 个股的适配器
 */
public class StockRateAdapter extends RecyclerView.Adapter<StockRateAdapter.Holder> {

    private String type;
    private List<YDayLimitBean.DataBean> data;

    public StockRateAdapter() {
        this.data = new ArrayList<>();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_rate, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        if (data.isEmpty()) {
            return;
        }
        holder.bind(data.get(position));

        // The tag is the position at bind time; the click listener below reads it back and
        // bounds-checks it.
        holder.item_view.setTag(position);
        holder.item_view.setOnClickListener(turn2DetailActivityListener);
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * A null bean just empties the list; otherwise the bean's entries and type replace the current
     * ones.
     */
    public void refresh(YDayLimitBean bean) {
        data.clear();
        if (bean != null) {
            data.addAll(bean.getData());
            type = bean.getType();
        }
        notifyDataSetChanged();
    }

    static class Holder extends RecyclerView.ViewHolder {
        View item_view;
        TextView tv_name, tv_price, tv_udr, tv_code;
        TextView tv_indicator3;

        Holder(View item_view) {
            super(item_view);
            this.item_view = item_view;
            tv_name = item_view.findViewById(R.id.tv_name);
            tv_price = item_view.findViewById(R.id.tv_price);
            tv_udr = item_view.findViewById(R.id.tv_udr);
            tv_code = item_view.findViewById(R.id.tv_code);
            tv_indicator3 = item_view.findViewById(R.id.tv_indicator3);
        }

        /**
         * Checks run in order: empty or containing "--" counts as missing, any "-" as a fall, a
         * leading "+" as a rise, exactly "0.00%" as flat, and anything else as an unsigned rise,
         * so "1.25%" is shown as "+1.25%" in the rise color.
         */
        private void formatUDR(String chg, TextView tv) {
            if (!TextUtils.isEmpty(chg) && !chg.contains("--")) {
                if (chg.contains("-")) { //跌
                    tv.setText(chg);
                    tv.setTextColor(Color.parseColor("#19BD7A"));
                } else if (chg.startsWith("+")) { //涨
                    tv.setText(chg);
                    tv.setTextColor(Color.parseColor("#F74143"));
                } else if (chg.equals("0.00%")) { //平
                    tv.setText(chg);
                    tv.setTextColor(Color.parseColor("#A5A5A5"));
                } else {
                    tv.setText("+" + chg);
                    tv.setTextColor(Color.parseColor("#F74143"));
                }

            } else {
                // A missing value is shown in the flat color.
                tv.setText("--%");
                tv.setTextColor(Color.parseColor("#A5A5A5"));
            }

        }

        public void bind(YDayLimitBean.DataBean stock) {
            if (null == stock) {
                return;
            }
            tv_name.setText(stock.getName());
            tv_code.setText(stock.getCode());
            formatUDR(stock.getChg(), tv_udr);
            tv_price.setText(stock.getPrice());
            // The price reuses the change text's color, so it must come after formatUDR.
            tv_price.setTextColor(tv_udr.getCurrentTextColor());
            // A rate containing "%" is shown as is; otherwise it is read as a board count, so "1"
            // shows 首板 and "3" shows 3连板.
            if (stock.getRate().contains("%")) {
                tv_indicator3.setText(stock.getRate());
            } else {
                tv_indicator3.setText(stock.getRate().equals("1") ? "首板" : stock.getRate() + "连板");
            }
        }
    }

    private View.OnClickListener turn2DetailActivityListener = view -> {
        // The range check skips the event and navigation when the tagged position no longer fits
        // the list, for example after a refresh with fewer entries; the click is still tracked.
        int position = (int) view.getTag();
        if (position >= 0 && position < data.size()) {
            YDayLimitBean.DataBean o1 = data.get(position);
            EventSender.sendAppClick(new ReportEvent().setElementContent("昨日涨停今日表现二级页_涨幅跌幅换手率榜股票").setSymbol(o1.getSymbol()));
            StockDetailNavHelper.startStockDetailActivity(view.getContext(), o1.getSymbol(), o1.getName());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    };


}
