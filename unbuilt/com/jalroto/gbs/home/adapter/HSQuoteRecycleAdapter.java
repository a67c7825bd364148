/*
 * Binds HSQuoteItem titles into rows inflated from hs_quote_recycle_item, reading the list given
 * to the constructor by position.
 */
package com.jalroto.gbs.home.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalroto.gbs.R;
import com.jalroto.gbs.home.entity.HSQuoteItem;

import java.util.ArrayList;

public class HSQuoteRecycleAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * The caller's list is held by reference, so later changes to it reach the screen only after a
     * notify call on this adapter.
     */
    private ArrayList<HSQuoteItem> homeRecycleItems;

    public HSQuoteRecycleAdapter(Context context, ArrayList<HSQuoteItem> items) {
        mContext = context;
        homeRecycleItems = items;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hs_quote_recycle_item, parent, false);
        HomeRecycleHolder holder = new HomeRecycleHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HSQuoteItem item = homeRecycleItems.get(position);
        HomeRecycleHolder homeRecycleHolder = (HomeRecycleHolder) holder;
        homeRecycleHolder.stockName.setText(item.getTitle());
        homeRecycleHolder.stockQuote.setText(item.getTitle());

    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero items, so onBindViewHolder is never reached with a null
        // list.
        return isEmpty() ? 0 : homeRecycleItems.size();
    }

    public boolean isEmpty() {
        // True when the list is null or has no elements. The null test comes first, so the later
        // calls never run on null.
        return (homeRecycleItems == null) || homeRecycleItems.isEmpty() || homeRecycleItems.size() == 0;
    }

    class HomeRecycleHolder extends RecyclerView.ViewHolder {

        TextView stockName;
        TextView stockQuote;

        public HomeRecycleHolder(View view) {
            super(view);
        }
    }
}
