/*
 * Supplies rows to a RecyclerView adapter through IRecyclerViewIntermediary, keeping its own list
 * and binding every row into one shared layout. Position 0 is always treated as the title row and
 * gets column headers chosen by its status. Every later position shows an order or deal.
 * refreshData replaces or extends the rows, and it only redraws once setAdapter has given it an
 * adapter to notify.
 */
package com.sina.licaishi.mock_trade.intermediary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.adapter.IRecyclerViewIntermediary;
import com.sina.licaishi.mock_trade.R;
import com.sina.licaishi.mock_trade.model.MDelegateStockModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an order or deal list (MockTradeDelegateFragment). The first item is the list's
 * column title row, a placeholder whose status says which list it heads (2 deals, 1 orders); the
 * other items are the orders or deals: stock, buy or sell, price, amount and time.
 */
public class MockTradeDelegateListIntermediary implements IRecyclerViewIntermediary {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;

    private final Context context;
    /**
     * The rows handed to the constructor are copied in, so later changes to the caller's list do
     * not show up here.
     */
    private final List<MDelegateStockModel> list = new ArrayList<>();
    private final int type;
    private final boolean isMatch;
    private RecyclerView.Adapter adapter;

    public MockTradeDelegateListIntermediary(Context context, List<MDelegateStockModel> list, int type, boolean isMatch) {
        this.context = context;
        this.type = type;
        this.isMatch = isMatch;
        // A null list starts with no rows at all, not even a title row.
        if (list != null) {
            this.list.addAll(list);
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * A refresh puts this page after the title row in place of the old rows; a further page is
     * added at the end.
     */
    public void refreshData(List<MDelegateStockModel> data, boolean isRefresh) {
        if (isRefresh) {
            // The title row survives a refresh because element 0 is saved first. For example,
            // [title, a, b] refreshed with [c] becomes [title, c]. If the list was empty nothing
            // is saved, and the first new row lands at position 0.
            MDelegateStockModel title = list.isEmpty() ? null : list.get(0);
            list.clear();
            if (title != null) {
                list.add(title);
            }
        }
        if (data != null) {
            list.addAll(data);
        }
        // Without setAdapter the rows still change, but nothing is told to redraw.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public MDelegateStockModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position decides the type, never the item's contents.
        return position == 0 ? TYPE_TITLE : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same layout into the same Holder, and only the texts set in
        // onBindViewHolder differ.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.mock_trade_item_delegate_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Holder holder = (Holder) viewHolder;
        MDelegateStockModel item = list.get(position);
        if (getItemViewType(position) == TYPE_TITLE) {
            // Status 2 gives the deal headers (成交价, 成交量, 成交时间), and any other status gives the
            // order headers.
            boolean deals = item.status == 2;
            holder.name.setText("名称/代码");
            holder.direction.setText("买卖");
            holder.price.setText(deals ? "成交价" : "委托价");
            holder.amount.setText(deals ? "成交量" : "委托量");
            holder.time.setText(deals ? "成交时间" : "委托时间");
            // Returning here keeps the title row from being overwritten with order fields.
            return;
        }
        // Name and symbol share one cell on two lines, and each shows empty when missing.
        holder.name.setText((item.name == null ? "" : item.name) + "\n" + (item.symbol == null ? "" : item.symbol));
        holder.direction.setText(item.type == 2 ? "卖出" : "买入");
        holder.price.setText(item.order_price == null ? "--" : item.order_price);
        holder.amount.setText(item.order_amount == null ? "--" : item.order_amount);
        holder.time.setText(item.c_time == null ? "" : item.c_time);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, direction, price, amount, time;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_delegate_list_name);
            direction = itemView.findViewById(R.id.tv_delegate_list_direction);
            price = itemView.findViewById(R.id.tv_delegate_list_price);
            amount = itemView.findViewById(R.id.tv_delegate_list_amount);
            time = itemView.findViewById(R.id.tv_delegate_list_time);
        }
    }
}
