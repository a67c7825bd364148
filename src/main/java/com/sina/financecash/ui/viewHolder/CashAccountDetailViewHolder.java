/*
 * Holds the views of one account-detail list row so a RecyclerView adapter can fill them without
 * repeated lookups. Each field is found once by id in the row view passed to the constructor.
 */
package com.sina.financecash.ui.viewHolder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sina.financefund.R;

public class CashAccountDetailViewHolder extends RecyclerView.ViewHolder {


    public TextView tv_time;
    public ProgressBar progress_bar;
    public TextView tv_earn_money;
    public View ll_rootView;

    public CashAccountDetailViewHolder(View view) {
        super(view);
        // ll_rootView is kept as a plain View and needs no cast. The other three are cast and
        // throw ClassCastException if the layout puts another widget type under those ids.
        ll_rootView = view.findViewById(R.id.ll_rootView);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
        tv_earn_money = (TextView) view.findViewById(R.id.tv_earn_money);
    }
}
