/*
 * A RecyclerView adapter that shows orders as expandable cards. Each card has an exchange badge, a
 * buy or sell colour and, when its select type is 1, a row of actions. onBindViewHolder fills the
 * holder from the Order at that position and hides or shows the expand indicator and actions. It
 * attaches four click handlers that pass the bound position to one OnActionClickListener. Cancel
 * is enabled only when the order's enable_cancel flag is "1".
 */
package com.sina.ggt.trade.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.model.Order;
import com.sina.ggt.trade.quote.QuoteUtils;
import com.sina.ggt.trade.view.recyleview.BaseRecyclerAdapter;
import com.sina.ggt.trade.view.recyleview.BaseViewHolder;

public class TradeOrderAdapter extends BaseRecyclerAdapter<Order> {

    /**
     * Callbacks get an adapter position rather than an Order, so the receiver looks the order up
     * itself.
     */
    public interface OnActionClickListener {

        void onInfo(int position);

        void onCancel(int position);

        void onDetail(int position);

        void onQuote(int position);

    }

    private OnActionClickListener onActionClickListener;

    public TradeOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.list_item_order_trade);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        Order item = getItem(position);
        holder.setText(R.id.list_item_order_exchange, item.getExchange());
        holder.setText(R.id.list_item_order_name, item.getName());
        holder.setText(R.id.list_item_order_symbol, item.getDisPlayCode());
        holder.setText(R.id.list_item_order_bs, item.getBs_desc());
        // Takes a colour resource ID rather than a resolved colour; only the flag "B" maps to the
        // buy colour.
        holder.setTextColorRes(R.id.list_item_order_bs, "B".equals(item.getBs_flag()) ? R.color.btn_bg_buy : R.color.btn_bg_sell);
        holder.setText(R.id.list_item_order_status, item.getOrder_status_desc());
        holder.setText(R.id.list_item_order_qty, QuoteUtils.null2Empty(item.getQty()));
        holder.setText(R.id.list_item_order_exec_qty, QuoteUtils.null2Empty(item.getExec_qty()));
        holder.setText(R.id.list_item_order_price, QuoteUtils.null2Empty(item.getPrice()));
        holder.setText(R.id.list_item_order_exec_price, QuoteUtils.null2Empty(item.getExec_price()));
        // US is checked first, then HK; any order that is neither gets the third badge.
        if (item.isUsExchange()) {
            holder.setBackgroundRes(R.id.list_item_order_exchange, R.drawable.bg_exchange_us);
        } else if (item.isHkExchange()) {
            holder.setBackgroundRes(R.id.list_item_order_exchange, R.drawable.bg_exchange_hk);
        } else {
            holder.setBackgroundRes(R.id.list_item_order_exchange, R.drawable.bg_exchange_hs);
        }
        // Select type 1 marks the expanded row
        holder.setVisibility(R.id.list_item_order_expand, getItemViewSelectType(position) == 1 ? View.VISIBLE : View.INVISIBLE);
        // The indicator turns INVISIBLE and keeps its space, while the action bar turns GONE and
        // collapses, so a collapsed card is shorter without shifting the header.
        holder.setVisibility(R.id.list_item_order_actions, getItemViewSelectType(position) == 1 ? View.VISIBLE : View.GONE);
        // The handler captures the position passed to this bind call, so onInfo reports the index
        // the row had when it was last bound.
        holder.setOnClickListener(R.id.list_item_order, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (onActionClickListener != null) {
                    onActionClickListener.onInfo(position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Any enable_cancel value other than "1", including null, disables the button.
        holder.setEnabled(R.id.list_item_order_cancel, "1".equals(item.getEnable_cancel()));
        // A foreground of 0 is fully transparent, so an enabled button shows no tint; a disabled
        // one is overlaid with the disable colour.
        holder.setForegroundColor(R.id.list_item_order_cancel, "1".equals(item.getEnable_cancel()) ? 0 : getResources().getColor(R.color.btn_bg_trade_disable));
        holder.setOnClickListener(R.id.list_item_order_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Checks enabled state again at click time as well as relying on the enabled flag
                // set above.
                if (onActionClickListener != null && v.isEnabled()) {
                    onActionClickListener.onCancel(position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.setOnClickListener(R.id.list_item_order_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (onActionClickListener != null) {
                    onActionClickListener.onDetail(position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.setOnClickListener(R.id.list_item_order_quote, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (onActionClickListener != null) {
                    onActionClickListener.onQuote(position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * One listener serves every row; setting null makes all card actions do nothing.
     */
    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        this.onActionClickListener = onActionClickListener;
    }
}
