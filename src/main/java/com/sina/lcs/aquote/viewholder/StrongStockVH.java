/*
 * Builds a card that lists stocks through a StrongStockAdapter in its five-strong-page mode, with
 * options turned off, plus a "view all" link. The link logs a click event and opens
 * StockRankActivity. onBind hands the list to the adapter. The two subscribe methods walk only the
 * rows currently attached to the inner RecyclerView and forward the call to each
 * StrongStockViewHolder, and the caller decides when to invoke them.
 */
package com.sina.lcs.aquote.viewholder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.aquote.quote.StockRankActivity;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.adapter.StrongStockAdapter;
import com.sina.lcs.quotation.model.NStockModel;

import java.util.List;

/**
 * 五日强势股vh
 *
 */
public class StrongStockVH extends RecyclerView.ViewHolder {
    /**
     * Inner vertical list. It is set up once in the constructor and is also what the subscribe
     * loops walk.
     */
    RecyclerView recyclerView;
    StrongStockAdapter adapter;

    public StrongStockVH(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_quotation_layout_strong_stock, parent, false));
        recyclerView = itemView.findViewById(R.id.recycler_view);
        // The page constant selects the adapter's five-strong mode. Options are disabled right
        // after, before the adapter is attached.
        adapter = new StrongStockAdapter(StrongStockAdapter.five_strong_page);
        adapter.setOptionEnable(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The tv_all click sends an AppClickEvent with a fixed element string, then starts
        // StockRankActivity from the item view's context. The enter/exit and trackViewOnClick
        // calls bracket this work for click instrumentation.
        itemView.findViewById(R.id.tv_all).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                EventSender.sendEvent(new AppClickEvent().setElementContent("行情_五日强势股_查看更多"));
                itemView.getContext().startActivity(new Intent(itemView.getContext(), StockRankActivity.class));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Whatever list arrives, including null or empty, is passed unchanged to setDataList.
     */
    public void onBind(List<NStockModel> datas) {
        if (datas != null && datas.size() > 0) {

        }
        adapter.setDataList(datas);
    }

    public void subscribeStockInfo() {
        // getChildCount counts attached child views, not adapter items. With 20 stocks and 5 rows
        // on screen, only those 5 holders are subscribed. The instanceof test also rejects a null
        // holder.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View childAt = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(childAt);
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(position);
            if (vh != null && vh instanceof StrongStockAdapter.StrongStockViewHolder) {
                StrongStockAdapter.StrongStockViewHolder holder = (StrongStockAdapter.StrongStockViewHolder) vh;
                holder.subscribeStockInfo();
            }
        }
    }

    /**
     * Mirrors subscribeStockInfo over the rows attached right now. If the list scrolled since
     * subscribing, this set can differ from the one that was subscribed.
     */
    public void unSubscribeStockInfo() {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View childAt = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(childAt);
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(position);
            if (vh != null && vh instanceof StrongStockAdapter.StrongStockViewHolder) {
                StrongStockAdapter.StrongStockViewHolder holder = (StrongStockAdapter.StrongStockViewHolder) vh;
                holder.unSubscribeStockInfo();
            }
        }
    }
}
