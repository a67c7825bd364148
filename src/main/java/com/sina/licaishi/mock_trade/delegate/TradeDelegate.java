/*
 * Draws one open order into a row of a MultiItemTypeAdapter and wires its cancel button to a
 * StockApi cancel request for the given account. On success the order is removed from the shared
 * adapter's data list, the adapter redraws in full and the optional listener is called. On failure
 * only the server's message is shown. The context must be a ViewModelStoreOwner, because cancel
 * casts it to one before making the call.
 */
package com.sina.licaishi.mock_trade.delegate;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.ViewModelStoreOwner;

import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;
import com.sina.licaishi.mock_trade.R;
import com.sina.licaishi.mock_trade.adapter.BaseViewHolder;
import com.sina.licaishi.mock_trade.adapter.ItemViewDelegate;
import com.sina.licaishi.mock_trade.adapter.MultiItemTypeAdapter;
import com.sina.licaishi.mock_trade.api.StockApi;
import com.sina.licaishi.mock_trade.model.MDelegateStockModel;

/**
 * A row of the open orders: the stock, buy or sell, price, amount and time, with a button that
 * cancels the order. A cancelled order leaves the list and the listener is told.
 */
public class TradeDelegate implements ItemViewDelegate<MDelegateStockModel> {

    public interface OnCancelOnClickListener {
        void onCancelClick();
    }

    private final String accountId;
    private final MultiItemTypeAdapter<MDelegateStockModel> adapter;
    private final Context context;
    private OnCancelOnClickListener onCancelOnClickListener;

    public TradeDelegate(String accountId, MultiItemTypeAdapter<MDelegateStockModel> adapter, Context context) {
        this.accountId = accountId;
        this.adapter = adapter;
        this.context = context;
    }

    public void setOnCancelOnClickListener(OnCancelOnClickListener listener) {
        this.onCancelOnClickListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.mock_trade_list_item_delegate;
    }

    @Override
    public void convert(BaseViewHolder holder, final MDelegateStockModel item, int position) {
        // A missing name, symbol or time shows as empty text, and a missing price or amount shows
        // "--". Type 2 shows sell and any other value shows buy.
        holder.setText(R.id.tv_delegate_name, item.name == null ? "" : item.name);
        holder.setText(R.id.tv_delegate_symbol, item.symbol == null ? "" : item.symbol);
        holder.setText(R.id.tv_delegate_type, item.type == 2 ? "卖出" : "买入");
        holder.setText(R.id.tv_delegate_price, item.order_price == null ? "--" : item.order_price);
        holder.setText(R.id.tv_delegate_amount, item.order_amount == null ? "--" : item.order_amount);
        holder.setText(R.id.tv_delegate_time, item.c_time == null ? "" : item.c_time);
        // A new listener is set on every bind and replaces the one left from the row this holder
        // showed before, so a recycled holder cancels the order it now shows.
        holder.getView(R.id.tv_delegate_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel(item);
            }
        });
    }

    private void cancel(final MDelegateStockModel item) {
        // The cast throws ClassCastException if the constructor was given a context that is not a
        // ViewModelStoreOwner.
        StockApi.cancelOrder((ViewModelStoreOwner) context, accountId, item.order_id, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                ToastUtil.showToast("撤单成功");
                // Removes by equality with the captured object, which is identity since the model
                // has no equals of its own, not by position. The right order goes even if rows
                // shifted after binding, and a full redraw follows because no position is known.
                adapter.getDatas().remove(item);
                adapter.notifyDataSetChanged();
                if (onCancelOnClickListener != null) {
                    onCancelOnClickListener.onCancelClick();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(msg);
            }
        });
    }
}
