/*
 * Binds orders into history list rows showing the creation date, code, buy or sell side, status,
 * ordered and executed quantity, and ordered and executed price. getView inflates
 * list_item_order_history only when no recycled view is given and keeps its TextViews in a
 * ViewHolder tag. It then refills them from the Order at that position on each call.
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

public class OrderHistoryAdapter extends BaseAdapter<Order> {

    public OrderHistoryAdapter(Context context) {
        super(context);
    }

    /**
     * Caches the row's eight TextViews so recycled rows skip the lookups.
     */
    static class ViewHolder {
        TextView date, symbol, bs, qty, execQty, price, execPrice, status;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_order_history, parent, false);
            holder.date = (TextView) convertView.findViewById(R.id.list_item_order_date);
            holder.symbol = (TextView) convertView.findViewById(R.id.list_item_order_symbol);
            holder.bs = (TextView) convertView.findViewById(R.id.list_item_order_bs);
            holder.status = (TextView) convertView.findViewById(R.id.list_item_order_status);
            holder.qty = (TextView) convertView.findViewById(R.id.list_item_order_qty);
            holder.execQty = (TextView) convertView.findViewById(R.id.list_item_order_exec_qty);
            holder.price = (TextView) convertView.findViewById(R.id.list_item_order_price);
            holder.execPrice = (TextView) convertView.findViewById(R.id.list_item_order_exec_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Order item = getItem(position);
        // Shows the first ten characters of the create time, the part the cancel list drops by
        // starting at index 11. A null time throws NullPointerException, and a time shorter than
        // ten characters throws StringIndexOutOfBoundsException.
        holder.date.setText(item.getCreate_time().substring(0, 10));
        holder.symbol.setText(item.getDisPlayCode());
        holder.bs.setText(item.getBs_desc());
        // The exact flag "B" selects the buy colour; every other value, null included, selects the
        // sell colour.
        holder.bs.setTextColor("B".equals(item.getBs_flag()) ? getResources().getColor(R.color.btn_bg_buy) : getResources().getColor(R.color.btn_bg_sell));
        holder.status.setText(item.getOrder_status_desc());
        holder.qty.setText(QuoteUtils.null2Empty(item.getQty()));
        holder.execQty.setText(QuoteUtils.null2Empty(item.getExec_qty()));
        holder.price.setText(QuoteUtils.null2Empty(item.getPrice()));
        // Executed price is shown alongside ordered price; null2Empty guards both.
        holder.execPrice.setText(QuoteUtils.null2Empty(item.getExec_price()));
        return convertView;
    }
}
