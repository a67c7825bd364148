package com.sina.lcs.aquote.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.model.MarketContentModel;

/**
 * 互动推荐 / 笔象: the market content card; shows the trading session and the date of the north
 * capital flow that the content distribution carries.
 */
public class QuotationCommentPublishVH extends RecyclerView.ViewHolder {
    private final TextView tvTradeTitle;
    private final TextView tvTradeTime;
    private final TextView tvNorthDate;

    public QuotationCommentPublishVH(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_quotation_item_comment_publish, parent, false));
        tvTradeTitle = itemView.findViewById(R.id.tv_trade_title);
        tvTradeTime = itemView.findViewById(R.id.tv_trade_time);
        tvNorthDate = itemView.findViewById(R.id.tv_north_date);
    }

    public void onBind(MarketContentModel model) {
        if (model == null) {
            model = new MarketContentModel();
        }
        tvTradeTitle.setText(model.getTrade_info() == null ? null : model.getTrade_info().getTrade_title());
        tvTradeTime.setText(model.getTrade_info() == null ? null : model.getTrade_info().getTrade_time());
        tvNorthDate.setText(model.getNorth_capital_flow() == null ? null : model.getNorth_capital_flow().getDate());
    }
}
