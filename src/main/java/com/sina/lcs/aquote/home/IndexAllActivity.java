/*
 * The six index rows live in indexes for the life of the page. On resume, each index is subscribed
 * through QuotationApi, and the snapshot it returns is drawn at once. Later pushes reach listener,
 * which moves to the UI thread and calls update. update finds the row by market and instrument,
 * turns the quote into display values with QuoteLogic.handle, copies them into that row's Result
 * and redraws only that row. On pause, listener is removed from the global cache and every index
 * is unsubscribed.
 */
package com.sina.lcs.aquote.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.lcs.QuotationApi;
import com.sina.lcs.aquote.application.BaseActivity;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.aquote.logic.QuoteLogic;
import com.sina.lcs.quotation.GlobalCommonStockCache;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.util.StockDetailNavHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多指数: every index of the index card, one row each with its live quote; a row opens that
 * index's detail page. Quotes are followed while the page is resumed.
 */
public class IndexAllActivity extends BaseActivity {
    /**
     * List order is row order. The adapter and update both address rows by their position in this
     * list.
     */
    private final List<QuoteLogic.Result> indexes = new ArrayList<>();
    private final QuoteLogic logic = new QuoteLogic();
    private IndexAdapter adapter;

    /**
     * Pushes may arrive off the main thread. runOnUiThread makes update touch indexes and the
     * adapter only on the main thread, and it runs the call at once when already there.
     */
    private final GlobalCommonStockCache.OnUpdateCommonStockInfoListener listener =
            new GlobalCommonStockCache.OnUpdateCommonStockInfoListener() {
                @Override
                public void onUpdate(String market, String instrument, MCommonStockInfo info) {
                    runOnUiThread(() -> update(market, instrument, info));
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_all);
        setTitle(R.string.aquote_index_all_title);
        indexes.add(new QuoteLogic.Result("sh000001", "sh", "000001", "上证指数"));
        indexes.add(new QuoteLogic.Result("sz399001", "sz", "399001", "深证指数"));
        indexes.add(new QuoteLogic.Result("sz399006", "sz", "399006", "创业板指"));
        indexes.add(new QuoteLogic.Result("sh000300", "sh", "000300", "沪深300"));
        indexes.add(new QuoteLogic.Result("sh000016", "sh", "000016", "上证50"));
        indexes.add(new QuoteLogic.Result("sh000688", "sh", "000688", "科创50"));
        RecyclerView list = findViewById(R.id.rv_index_all);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new IndexAdapter();
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (QuoteLogic.Result index : indexes) {
            // The returned snapshot may be null, for example before any quote has arrived. update
            // ignores null, so the row keeps its old text until a push comes.
            MCommonStockInfo cached = QuotationApi.getInstance().subscribeDyna(index.getMarket(), index.getInstrument(), listener);
            update(index.getMarket(), index.getInstrument(), cached);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        GlobalCommonStockCache.getInstance().removeOnUpdateCommonStockInfoListener(listener);
        for (QuoteLogic.Result index : indexes) {
            QuotationApi.getInstance().unsubscribeDyna(index.getMarket(), index.getInstrument());
        }
    }

    /**
     * A null info is dropped. An info for a market and instrument matching no row is also dropped.
     */
    private void update(String market, String instrument, MCommonStockInfo info) {
        if (info == null) {
            return;
        }
        // The search stops at the first match. For example, a push for sz and 399006 matches
        // position 2, so only row 2 is rebound.
        for (int i = 0; i < indexes.size(); i++) {
            QuoteLogic.Result index = indexes.get(i);
            if (TextUtils.equals(market, index.getMarket()) && TextUtils.equals(instrument, index.getInstrument())) {
                // copyNewData writes into the same Result object the adapter reads, so notifying
                // the row is enough to show the new price and change.
                index.copyNewData(logic.handle(index.getName(), index.getSymbol(), info, true));
                adapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * The adapter reads the activity's indexes list directly and keeps no copy of its own.
     */
    private class IndexAdapter extends RecyclerView.Adapter<IndexVH> {
        @NonNull
        @Override
        public IndexVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new IndexVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_all, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull IndexVH holder, int position) {
            QuoteLogic.Result index = indexes.get(position);
            holder.tvName.setText(index.getName());
            holder.tvPrice.setText(index.getPrice());
            holder.tvUdr.setText(index.getUdr());
            // The listener is set again on every bind, so a recycled row opens the symbol of the
            // index it now shows.
            holder.itemView.setOnClickListener(v ->
                    StockDetailNavHelper.startStockDetailActivity(v.getContext(), index.getSymbol()));
        }

        @Override
        public int getItemCount() {
            return indexes.size();
        }
    }

    private static class IndexVH extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvPrice;
        final TextView tvUdr;

        IndexVH(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_index_name);
            tvPrice = itemView.findViewById(R.id.tv_index_price);
            tvUdr = itemView.findViewById(R.id.tv_index_udr);
        }
    }
}
