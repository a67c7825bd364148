/*
 * Feeds a RecyclerView with stock rank rows kept in one list the adapter owns: refresh replaces
 * that list and add appends a page, and each notifies the view so it rebinds. onBindViewHolder
 * writes name, code, last price and change rate, colouring both numbers by the rate. At tap time
 * the click handler reads the row's current position and passes it to the listener. The rank type
 * is fixed at construction and is only handed back by getRankType.
 */
package com.sina.lcs.aquote.quote.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalroto.javabean.StockRankBean;
import com.sina.lcs.aquote.quote.QuoteUtil;
import com.sina.lcs.aquote.quote.enums.HSRankType;
import com.sina.lcs.quotation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A ranked stock list: per row the name and code, the last price and the change rate (a
 * fraction, shown as a percentage), both coloured by the rate's sign; a tap goes to the item
 * click listener with the row's position.
 */
public class StockRankAdapter extends RecyclerView.Adapter<StockRankAdapter.RankVH> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    /**
     * Kept only for callers to read through getRankType; binding does not use it.
     */
    private final HSRankType rankType;
    private final List<StockRankBean> datas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public StockRankAdapter(Context context, HSRankType rankType) {
        this.context = context;
        this.rankType = rankType;
    }

    public HSRankType getRankType() {
        return rankType;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public List<StockRankBean> getDatas() {
        // This is the adapter's own list, not a copy, so rows changed through it show only after a
        // notify call.
        return datas;
    }

    public boolean isEmpty() {
        return datas.isEmpty();
    }

    /** Replaces the rows; null clears them. */
    public void refresh(List<StockRankBean> list) {
        datas.clear();
        if (list != null) datas.addAll(list);
        // The whole list may have changed, so every visible row is rebound.
        notifyDataSetChanged();
    }

    /** Appends a page of rows. */
    public void add(List<StockRankBean> list) {
        if (list == null || list.isEmpty()) return;
        // The size is taken before appending so the inserted range starts at the first new row: 30
        // rows plus a page of 20 reports rows 30 to 49.
        int start = datas.size();
        datas.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @NonNull
    @Override
    public RankVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the parent's layout params without attaching
        // it, since RecyclerView attaches rows itself.
        return new RankVH(LayoutInflater.from(context).inflate(R.layout.quote_item_stock_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RankVH holder, int position) {
        StockRankBean bean = datas.get(position);
        holder.tvName.setText(bean.getStockName());
        holder.tvCode.setText(bean.getStockId());
        holder.tvPrice.setText(QuoteUtil.formatWithDefault(bean.getLsPri(), 2));
        // The rate is a fraction, so -0.045 is passed on as -4.5 with two decimals.
        holder.tvRate.setText(QuoteUtil.formatPercentWithSymbol(bean.getRate() * 100.0, 2));
        // The price takes its colour from the rate's sign, not from its own value, so both numbers
        // of a row match.
        QuoteUtil.setStockColor(holder.tvPrice, bean.getRate());
        QuoteUtil.setStockColor(holder.tvRate, bean.getRate());
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time because inserts since the bind shift rows;
            // NO_POSITION means the row is leaving or the layout is pending, and such taps are
            // dropped.
            int pos = holder.getAdapterPosition();
            if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class RankVH extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvCode;
        final TextView tvPrice;
        final TextView tvRate;

        RankVH(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCode = itemView.findViewById(R.id.tv_code);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvRate = itemView.findViewById(R.id.tv_rate);
        }
    }
}
