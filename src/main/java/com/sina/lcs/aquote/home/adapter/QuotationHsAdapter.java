package com.sina.lcs.aquote.home.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.lcs.aquote.bean.MultiQuotationHsModel;
import com.sina.lcs.aquote.viewholder.HandicapChangeVH;
import com.sina.lcs.aquote.viewholder.HotPlateVH;
import com.sina.lcs.aquote.viewholder.HsQuoteIndexBlocksVH;
import com.sina.lcs.aquote.viewholder.MarketChanceViewHolder;
import com.sina.lcs.aquote.viewholder.StockRankVH;
import com.sina.lcs.aquote.viewholder.StrongStockVH;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 沪深列表: one row per server card, in the server's order. A row's view type is its card type
 * ({@link MultiQuotationHsModel#type}); the row is drawn by the holder registered under that type,
 * and the row's data is handed to that holder. A "strong_stock" row without a registered holder
 * gets a new {@link StrongStockVH}, registered in turn; an unknown type gets an empty row. The
 * "stock_ranking" row loads its ranking itself when it first appears (later the page's refresh
 * reloads it).
 */
public class QuotationHsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final HashMap<String, RecyclerView.ViewHolder> viewHolders;
    private final List<MultiQuotationHsModel> dataList = new ArrayList<>();
    /** The card types seen so far; a type's index here is its view type. */
    private final List<String> types = new ArrayList<>();
    private boolean isRefresh;

    public QuotationHsAdapter(HashMap<String, RecyclerView.ViewHolder> viewHolders) {
        this.viewHolders = viewHolders;
    }

    /**
     * Takes a copy of the rows (the caller may clear its list). isRefresh marks a pull refresh,
     * which redraws the charts from scratch.
     */
    public void updateData(List<MultiQuotationHsModel> models, boolean isRefresh) {
        this.isRefresh = isRefresh;
        dataList.clear();
        if (models != null) {
            dataList.addAll(models);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        String type = dataList.get(position).type;
        int index = types.indexOf(type);
        if (index < 0) {
            types.add(type);
            index = types.size() - 1;
        }
        return index;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        String type = types.get(viewType);
        RecyclerView.ViewHolder holder = viewHolders.get(type);
        if (holder == null && "strong_stock".equals(type)) {
            holder = new StrongStockVH(parent);
            viewHolders.put(type, holder);
        }
        if (holder == null) {
            holder = new EmptyVH(new View(parent.getContext()));
        }
        if (holder instanceof StockRankVH) {
            ((StockRankVH) holder).refresh();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MultiQuotationHsModel model = dataList.get(position);
        if (holder instanceof StrongStockVH) {
            ((StrongStockVH) holder).onBind(model.strong_stock);
        } else if (holder instanceof MarketChanceViewHolder) {
            ((MarketChanceViewHolder) holder).onBindStrongStock(model.strong_stock);
        } else if (holder instanceof HotPlateVH) {
            ((HotPlateVH) holder).onBind(model.plate, false);
        } else if (holder instanceof HandicapChangeVH) {
            HandicapChangeVH handicapChangeVH = (HandicapChangeVH) holder;
            handicapChangeVH.onBind(model.charts, model.plate_changes, null, null,
                    isRefresh || !handicapChangeVH.isInitialized(), false);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof HsQuoteIndexBlocksVH) {
            ((HsQuoteIndexBlocksVH) holder).subscribeQuote();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof HsQuoteIndexBlocksVH) {
            ((HsQuoteIndexBlocksVH) holder).unSubscribeQuote();
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class EmptyVH extends RecyclerView.ViewHolder {
        EmptyVH(@NonNull View itemView) {
            super(itemView);
        }
    }
}
