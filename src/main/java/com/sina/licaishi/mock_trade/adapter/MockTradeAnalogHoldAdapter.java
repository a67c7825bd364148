/*
 * Lists the stocks held in a mock account, one row each. A tap on a row toggles an operation bar,
 * and openPosition keeps at most one bar open. Taps on the bar's buttons pass the row's
 * HoldInfoBean to the StockOperationClickListener. The adapter keeps its own copy of the list;
 * setData replaces the rows and closes any open bar.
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
import com.sina.licaishi.mock_trade.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The stocks held in the mock account: name and symbol, market value, amount held, price and
 * cost, and the day's gain. A tap on a row opens its buy / sell / quote / ask-a-teacher bar (one
 * row at a time).
 */
public class MockTradeAnalogHoldAdapter extends RecyclerView.Adapter<MockTradeAnalogHoldAdapter.HoldHolder> {

    /**
     * Callbacks for the four buttons of a row's operation bar; each receives the stock of that
     * row.
     */
    public interface StockOperationClickListener {
        void onBuyClick(MAccountData.HoldInfoBean holdInfoBean);

        void onSellClick(MAccountData.HoldInfoBean holdInfoBean);

        void onQuoteClick(MAccountData.HoldInfoBean holdInfoBean);

        void onFamouseClick(MAccountData.HoldInfoBean holdInfoBean);
    }

    private final Context context;
    /**
     * The adapter's own list. Later changes to the caller's list are not seen until setData.
     */
    private final List<MAccountData.HoldInfoBean> data = new ArrayList<>();
    private final StockOperationClickListener listener;
    /**
     * Index of the row whose operation bar is shown; -1 means none.
     */
    private int openPosition = -1;

    public MockTradeAnalogHoldAdapter(Context context, List<MAccountData.HoldInfoBean> data, StockOperationClickListener listener) {
        this.context = context;
        this.listener = listener;
        if (data != null) {
            this.data.addAll(data);
        }
    }

    public void setData(List<MAccountData.HoldInfoBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // Closing the bar on new data stops it from reappearing on whatever stock now sits at the
        // old index.
        openPosition = -1;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HoldHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HoldHolder(LayoutInflater.from(context).inflate(R.layout.mock_trade_item_analog_hold, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HoldHolder holder, int position) {
        final MAccountData.HoldInfoBean bean = data.get(position);
        holder.name.setText(bean.getName());
        holder.symbol.setText(bean.getSymbol());
        holder.value.setText(NumberUtils.formatNumber(bean.getValue()));
        // The amount held is cut to a whole number: 300.0 shows "300", and 300.7 would also show
        // "300".
        holder.amount.setText(String.valueOf((long) bean.getHold()));
        holder.price.setText(NumberUtils.formatNumber(bean.getPrice()));
        holder.cost.setText(NumberUtils.formatNumber(bean.getCost()));
        NumberUtils.setQuoteText(holder.riseValue, bean.getRiseValue());
        NumberUtils.setQuoteRateText(holder.riseRate, bean.getRiseRate());
        // Rows are recycled, so visibility is set on every bind; otherwise a reused row could keep
        // a bar opened for another stock.
        holder.operation.setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than taken from the bind, because rows
                // may have moved since they were bound.
                int p = holder.getAdapterPosition();
                // Tapping the open row closes it: with openPosition 2, tapping row 2 gives -1.
                // Tapping another row moves the bar: with openPosition 2, tapping row 4 gives 4.
                openPosition = openPosition == p ? -1 : p;
                // A full refresh lets the row that was open rebind and hide its bar, as well as
                // showing the new one.
                notifyDataSetChanged();
            }
        });
        holder.buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean was captured at bind time, so the callback gets the stock that row
                // showed. A null listener makes the buttons do nothing.
                if (listener != null) listener.onBuyClick(bean);
            }
        });
        holder.sell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onSellClick(bean);
            }
        });
        holder.quote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onQuoteClick(bean);
            }
        });
        holder.famous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onFamouseClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up every child view once, when the row is created.
     */
    static class HoldHolder extends RecyclerView.ViewHolder {
        final TextView name, symbol, value, amount, price, cost, riseValue, riseRate;
        final View operation, buy, sell, quote, famous;

        HoldHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_hold_name);
            symbol = itemView.findViewById(R.id.tv_hold_symbol);
            value = itemView.findViewById(R.id.tv_hold_value);
            amount = itemView.findViewById(R.id.tv_hold_amount);
            price = itemView.findViewById(R.id.tv_hold_price);
            cost = itemView.findViewById(R.id.tv_hold_cost);
            riseValue = itemView.findViewById(R.id.tv_hold_rise_value);
            riseRate = itemView.findViewById(R.id.tv_hold_rise_rate);
            operation = itemView.findViewById(R.id.ll_hold_operation);
            buy = itemView.findViewById(R.id.tv_hold_buy);
            sell = itemView.findViewById(R.id.tv_hold_sell);
            quote = itemView.findViewById(R.id.tv_hold_quote);
            famous = itemView.findViewById(R.id.tv_hold_famous);
        }
    }
}
