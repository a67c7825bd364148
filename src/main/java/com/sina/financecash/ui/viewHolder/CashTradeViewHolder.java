/*
 * Caches the five text views of one trade-log row, found once by id. CashTradeViewRender sets
 * their text and hides or shows tv_fund_name by trade type, so every bind of a recycled holder
 * must go through that renderer.
 */
package com.sina.financecash.ui.viewHolder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sina.financefund.R;

public class CashTradeViewHolder extends RecyclerView.ViewHolder {

    public TextView tv_trade_type;
    public TextView tv_fund_name;
    public TextView tv_trade_time;
    public TextView tv_trade_price;
    public TextView tv_trade_state;

    public CashTradeViewHolder(View view) {
        super(view);
        tv_trade_type = (TextView) view.findViewById(R.id.tv_trade_type);
        // tv_fund_name's visibility is not set here; the renderer sets it on each bind.
        tv_fund_name = (TextView) view.findViewById(R.id.tv_fund_name);
        tv_trade_time = (TextView) view.findViewById(R.id.tv_trade_time);
        tv_trade_price = (TextView) view.findViewById(R.id.tv_trade_price);
        tv_trade_state = (TextView) view.findViewById(R.id.tv_trade_state);

    }

}
