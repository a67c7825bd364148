/*
 * Binds orders into list rows showing name, code, buy or sell side, status, quantities, price and
 * time of day. getView inflates list_item_order_cancel only when no recycled view is given, keeps
 * its TextViews in a ViewHolder stored as the view's tag, and refills them from the Order at that
 * position on every call.
 */
package com.sina.ggt.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.ggt.trade.R;
import com.sina.ggt.trade.model.Order;
import com.sina.ggt.trade.quote.QuoteUtils;

public class OrderCancelAdapter extends BaseAdapter<Order> {

    public OrderCancelAdapter(Context context) {
        super(context);
    }

    /**
     * Caches the row's TextViews so a recycled view skips the findViewById lookups.
     */
    static class ViewHolder {
        TextView name, symbol, bs, qty, execQty, price, status, time;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_order_cancel, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.list_item_order_name);
            holder.symbol = (TextView) convertView.findViewById(R.id.list_item_order_symbol);
            holder.bs = (TextView) convertView.findViewById(R.id.list_item_order_bs);
            holder.status = (TextView) convertView.findViewById(R.id.list_item_order_status);
            holder.qty = (TextView) convertView.findViewById(R.id.list_item_order_qty);
            holder.execQty = (TextView) convertView.findViewById(R.id.list_item_order_exec_qty);
            holder.price = (TextView) convertView.findViewById(R.id.list_item_order_price);
            holder.time = (TextView) convertView.findViewById(R.id.list_item_order_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Order item = getItem(position);
        holder.name.setText(item.getName());
        holder.symbol.setText(item.getDisPlayCode());
        holder.bs.setText(item.getBs_desc());
        // Only the exact flag "B" gets the buy colour; any other value, including null, gets the
        // sell colour.
        holder.bs.setTextColor("B".equals(item.getBs_flag()) ? getResources().getColor(R.color.btn_bg_buy) : getResources().getColor(R.color.btn_bg_sell));
        holder.status.setText(item.getOrder_status_desc());
        // null2Empty is applied to the numeric fields only; the name, code, side and status texts
        // are set as returned.
        holder.qty.setText(QuoteUtils.null2Empty(item.getQty()));
        holder.execQty.setText(QuoteUtils.null2Empty(item.getExec_qty()));
        holder.price.setText(QuoteUtils.null2Empty(item.getPrice()));
        // Keeps the create time from index 11 onward, the part after the first ten characters that
        // the history list shows as the date. A null time throws NullPointerException, and a time
        // shorter than 11 characters throws StringIndexOutOfBoundsException.
        holder.time.setText(item.getCreate_time().substring(11));
        return convertView;
    }
}
