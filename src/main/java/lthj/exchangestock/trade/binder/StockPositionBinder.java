/*
 * Binds a held stock's figures to a row and keeps at most one row expanded. The expanded field
 * holds that stock itself, and each bind shows the action bar only on the row bound to that same
 * object. Tapping a row opens it, or closes it if it was open, and redraws the whole list so the
 * row opened before closes. The buy and sell buttons build an EntrustStock from the position,
 * close the open row and pass the stock to the callback as action 1. stop closes the open row from
 * outside.
 */
package lthj.exchangestock.trade.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.action.ActionPoster;
import lthj.exchangestock.trade.entity.EntrustStock;
import lthj.exchangestock.trade.entity.PositionStock;
import lthj.exchangestock.trade.utils.NumberUtils;
import me.drakeet.multitype.ItemViewBinder;

/**
 * A held stock's row: name, code, shares held and usable, last and cost price, profit. A tap opens
 * the row's buy and sell buttons (one row at a time), which hand the stock to the order tab
 * through the frame; stop closes the open row.
 */
public class StockPositionBinder extends ItemViewBinder<PositionStock, StockPositionBinder.ViewHolder> {

    private final ActionPoster callback;
    /**
     * Compared by identity, so after a refresh that brings new PositionStock objects every row
     * shows closed.
     */
    private PositionStock expanded;

    public StockPositionBinder(ActionPoster callback) {
        this.callback = callback;
    }

    /**
     * Redraws only when a row was open; otherwise the call does nothing.
     */
    public void stop() {
        if (expanded != null) {
            expanded = null;
            getAdapter().notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_lthj_assets_position, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final PositionStock stock) {
        holder.name.setText(stock.stockName);
        holder.code.setText(stock.stockCode);
        holder.amount.setText(stock.curAmt);
        holder.usable.setText(stock.enAmt);
        holder.lastPrice.setText(stock.lastPrice);
        holder.costPrice.setText(stock.costPrice);
        // Both the text and its colour come from the same raw profit value.
        holder.profit.setText(NumberUtils.formatProfit(stock.profit, false, true));
        NumberUtils.setProfitColor(holder.profit, stock.profit);
        holder.actions.setVisibility(stock == expanded ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the open row closes it, and tapping another moves the open state to that
                // row. Example: with row A open, tapping B sets expanded to B, and A closes on the
                // redraw.
                expanded = expanded == stock ? null : stock;
                getAdapter().notifyDataSetChanged();
            }
        });
        holder.buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                order(stock, true);
            }
        });
        holder.sell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                order(stock, false);
            }
        });
    }

    private void order(PositionStock position, boolean buy) {
        // Only the stock's identity, its account fields and the direction are copied; prices and
        // amounts are not.
        EntrustStock stock = new EntrustStock();
        stock.stockCode = position.stockCode;
        stock.stockName = position.stockName;
        stock.stockType = position.stockType;
        stock.stkAcnt = position.stkAcnt;
        stock.stkType = position.stkType;
        stock.buy = buy;
        // The row is closed before the callback, so the list is already collapsed when the frame
        // switches tabs.
        expanded = null;
        getAdapter().notifyDataSetChanged();
        if (callback != null) {
            // 1 is the index of the order tab, which the frame switches to and hands the stock.
            callback.onDataChanged(1, stock);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView code;
        final TextView amount;
        final TextView usable;
        final TextView lastPrice;
        final TextView costPrice;
        final TextView profit;
        final View actions;
        final View buy;
        final View sell;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_lthj_assets_position_name);
            code = itemView.findViewById(R.id.tv_lthj_assets_position_code);
            amount = itemView.findViewById(R.id.tv_lthj_assets_position_amount);
            usable = itemView.findViewById(R.id.tv_lthj_assets_position_usable);
            lastPrice = itemView.findViewById(R.id.tv_lthj_assets_position_last);
            costPrice = itemView.findViewById(R.id.tv_lthj_assets_position_cost);
            profit = itemView.findViewById(R.id.tv_lthj_assets_position_profit);
            actions = itemView.findViewById(R.id.ly_lthj_assets_position_actions);
            buy = itemView.findViewById(R.id.bt_lthj_assets_position_buy);
            sell = itemView.findViewById(R.id.bt_lthj_assets_position_sell);
        }
    }
}
