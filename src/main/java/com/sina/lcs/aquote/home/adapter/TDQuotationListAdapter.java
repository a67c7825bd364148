package com.sina.lcs.aquote.home.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.aquote.home.model.TDStock;
import com.sina.lcs.aquote.viewholder.TDQuotationListViewHolder;
import com.sina.lcs.quotation.GlobalCommonStockCache;

import java.util.ArrayList;
import java.util.List;

/**
 * The gold (TD) contracts list: one row per contract, bound with its latest quote from the quote
 * cache; a tap goes to the listener with the row's TDStock as the view's tag.
 */
public class TDQuotationListAdapter extends RecyclerView.Adapter<TDQuotationListViewHolder> {

    private final View.OnClickListener clickListener;
    private final ArrayList<TDStock> data = new ArrayList<>();

    public TDQuotationListAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /** Replaces the rows with the given contracts; null leaves the list empty. */
    public void refresh(List<TDStock> stocks) {
        data.clear();
        if (stocks != null) {
            data.addAll(stocks);
        }
        notifyDataSetChanged();
    }

    public ArrayList<TDStock> getData() {
        return data;
    }

    /** The contract at a position, or null outside the list. */
    public TDStock getData(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @NonNull
    @Override
    public TDQuotationListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TDQuotationListViewHolder(parent, clickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull TDQuotationListViewHolder holder, int position) {
        TDStock stock = data.get(position);
        MCommonStockInfo info = GlobalCommonStockCache.getInstance()
                .getInfo(MCommonStockInfo.CombineKey(stock.getMarket(), stock.getCode()));
        holder.bind(stock, info);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
