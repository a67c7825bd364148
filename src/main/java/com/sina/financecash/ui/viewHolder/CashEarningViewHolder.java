/*
 * Caches the four text views of one earnings row, each looked up once by id when the holder is
 * built. CashEarningViewRender.cashEarningViewRenderData later writes the type, date, amount and
 * state into them.
 */
package com.sina.financecash.ui.viewHolder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sina.financefund.R;

public class CashEarningViewHolder extends RecyclerView.ViewHolder {

    public TextView tv_earning_type;
    public TextView tv_earning_time;
    public TextView tv_earning_price;
    public TextView tv_earning_state;


    public CashEarningViewHolder(View view) {
        super(view);
        // findViewById returns null when the row layout lacks the id, and the renderer's later
        // setText on that field would then fail.
        tv_earning_type = (TextView) view.findViewById(R.id.tv_earning_type);
        tv_earning_time = (TextView) view.findViewById(R.id.tv_earning_time);
        tv_earning_price = (TextView) view.findViewById(R.id.tv_earning_price);
        tv_earning_state = (TextView) view.findViewById(R.id.tv_earning_state);

    }
}
