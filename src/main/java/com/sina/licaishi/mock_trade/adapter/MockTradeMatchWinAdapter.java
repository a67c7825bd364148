/*
 * Lists the match prizes won, one row each with a name and an amount. The adapter keeps its own
 * copy of the list, and setData replaces the rows and refreshes them. A null list shows no rows.
 */
package com.sina.licaishi.mock_trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.licaishi.mock_trade.R;
import com.sina.licaishi.mock_trade.model.MAccountData;

import java.util.ArrayList;
import java.util.List;

/**
 * The match prizes won: one row per prize with its name and amount.
 */
public class MockTradeMatchWinAdapter extends RecyclerView.Adapter<MockTradeMatchWinAdapter.WinHolder> {

    private final Context context;
    private final List<MAccountData.MatchIncome.ListBean> data = new ArrayList<>();

    public MockTradeMatchWinAdapter(Context context, List<MAccountData.MatchIncome.ListBean> data) {
        this.context = context;
        // The constructor loads its rows through setData, so null is handled there the same way.
        setData(data);
    }

    public void setData(List<MAccountData.MatchIncome.ListBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public WinHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WinHolder(LayoutInflater.from(context).inflate(R.layout.mock_trade_item_match_win, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WinHolder holder, int position) {
        MAccountData.MatchIncome.ListBean item = data.get(position);
        holder.name.setText(item.getName());
        // The amount is shown after a yuan sign, as getMoney gives it, with no formatting; money
        // 50 shows "￥50".
        holder.money.setText("￥" + item.getMoney());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds the name and amount views once per row.
     */
    static class WinHolder extends RecyclerView.ViewHolder {
        final TextView name, money;

        WinHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_match_win_name);
            money = itemView.findViewById(R.id.tv_match_win_money);
        }
    }
}
