/*
 * Keeps a copy of the ranking rows handed to setmData, with null giving an empty list. The type
 * fixed at construction is consulted by rateOf on every bind to choose which field fills the last
 * column. The first three columns are the same for every ranking.
 */
package com.sina.lcs.aquote.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.model.NStockModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One STAR market ranking: name, symbol, price and the ranked column, which is the change for the
 * rise ("1") and fall ("2") lists, the turnover rate for "4" and the swing for "8".
 */
public class QuotationKeChuangQuotaAdapter extends RecyclerView.Adapter<QuotationKeChuangQuotaAdapter.ViewHolder> {
    private final Context context;
    /**
     * Fixed for the adapter's life, so one adapter serves exactly one ranking; a different ranking
     * needs its own adapter.
     */
    private final String type;
    private List<NStockModel> mData = new ArrayList<>();

    public QuotationKeChuangQuotaAdapter(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    public void setmData(List<NStockModel> data) {
        // Copying keeps the caller's list and the adapter's rows independent; null leaves an empty
        // list, so getItemCount returns 0.
        mData = data == null ? new ArrayList<NStockModel>() : new ArrayList<>(data);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.kc_item_quota, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NStockModel item = mData.get(position);
        holder.name.setText(item.getName());
        holder.symbol.setText(item.getSymbol());
        holder.price.setText(item.getPrice());
        // The last column depends on which ranking this adapter shows, not on the row itself.
        holder.rate.setText(rateOf(item));
    }

    /**
     * The field is chosen by comparing strings, with "4" and "8" checked first and everything else
     * falling through.
     */
    private String rateOf(NStockModel item) {
        // For example, type "4" shows getRate and type "8" shows getSwing. Any other type, "1",
        // "2" or even null, falls through to getChg.
        if ("4".equals(type)) {
            return item.getRate();
        } else if ("8".equals(type)) {
            return item.getSwing();
        }
        return item.getChg();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView symbol;
        final TextView price;
        final TextView rate;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.kc_quota_name);
            symbol = itemView.findViewById(R.id.kc_quota_symbol);
            price = itemView.findViewById(R.id.kc_quota_price);
            rate = itemView.findViewById(R.id.kc_quota_rate);
        }
    }
}
