/*
 * Feeds a RecyclerView with plate rank rows kept in one list the adapter owns: refresh replaces
 * that list and add appends a page, and each notifies the view so it rebinds. onBindViewHolder
 * fills a row's four text fields from its bean, turns the fractional rates into percentages, and
 * sets a click handler. At tap time the handler reads the row's current position and passes it to
 * the listener from setOnItemClickListener, which can map it back to a bean through getItem.
 */
package com.sina.lcs.aquote.quote.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalroto.javabean.PlateRankBean;
import com.sina.lcs.aquote.quote.QuoteUtil;
import com.sina.lcs.quotation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A ranked plate list: per row the plate's name and change rate, its leading stock's name and
 * change rate (rates are fractions, shown as percentages coloured by sign); a tap goes to the
 * item click listener with the row's position.
 */
public class PlateRankAdapter extends RecyclerView.Adapter<PlateRankAdapter.PlateVH> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    /**
     * The only store of rows; every read, count and notify call goes through it, so changes belong
     * in refresh or add, which notify the view.
     */
    private final List<PlateRankBean> datas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public PlateRankAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public PlateRankBean getItem(int position) {
        // ArrayList.get throws for a position outside 0 to size-1.
        return datas.get(position);
    }

    public boolean isEmpty() {
        return datas.isEmpty();
    }

    /** Replaces the rows; null clears them. */
    public void refresh(List<PlateRankBean> list) {
        datas.clear();
        if (list != null) datas.addAll(list);
        // The whole list may have changed, so every visible row is rebound.
        notifyDataSetChanged();
    }

    /** Appends a page of rows. */
    public void add(List<PlateRankBean> list) {
        if (list == null || list.isEmpty()) return;
        // The size is taken before appending so the range starts at the first new row: with 20
        // rows and a page of 10, rows 20 to 29 are reported as inserted.
        int start = datas.size();
        datas.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @NonNull
    @Override
    public PlateVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the parent's layout params without attaching
        // it, since RecyclerView attaches rows itself.
        return new PlateVH(LayoutInflater.from(context).inflate(R.layout.quote_item_plate_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PlateVH holder, int position) {
        PlateRankBean bean = datas.get(position);
        holder.tvName.setText(bean.getPlateName());
        // The bean holds a fraction, so 0.0123 is passed on as 1.23 with two decimals.
        holder.tvRate.setText(QuoteUtil.formatPercentWithSymbol(bean.getPlateRate() * 100.0, 2));
        QuoteUtil.setStockColor(holder.tvRate, bean.getPlateRate());
        holder.tvTopName.setText(bean.getTopName());
        holder.tvTopRate.setText(QuoteUtil.formatPercentWithSymbol(bean.getTopRate() * 100.0, 2));
        QuoteUtil.setStockColor(holder.tvTopRate, bean.getTopRate());
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the tap happens, not taken from bind time, because inserts
            // since the bind shift rows; NO_POSITION means the row is leaving or the layout is
            // pending, and such taps are dropped.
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

    static class PlateVH extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvRate;
        final TextView tvTopName;
        final TextView tvTopRate;

        PlateVH(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvRate = itemView.findViewById(R.id.tv_rate);
            tvTopName = itemView.findViewById(R.id.tv_top_name);
            tvTopRate = itemView.findViewById(R.id.tv_top_rate);
        }
    }
}
