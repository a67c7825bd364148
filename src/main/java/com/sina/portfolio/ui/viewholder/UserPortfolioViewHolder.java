/*
 * Binds a user portfolio row's three text views and turns a tap anywhere on the root view into a
 * callback carrying the holder's current adapter position. The listener is set separately and may
 * be replaced or left null.
 */
package com.sina.portfolio.ui.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sina.financefund.R;

public class UserPortfolioViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public TextView tv_portfolio_name;
    public TextView tv_portfolio_rate;
    public TextView tv_portfolio_run_days;
    private ItemOnClickListener mItemOnClickListener;


    public UserPortfolioViewHolder(View itemView) {
        super(itemView);
        rootView = itemView.findViewById(R.id.root_view);
        tv_portfolio_name = (TextView) itemView.findViewById(R.id.tv_portfolio_name);
        tv_portfolio_rate = (TextView) itemView.findViewById(R.id.tv_portfolio_rate);
        tv_portfolio_run_days = (TextView) itemView.findViewById(R.id.tv_portfolio_run_days);
        // The listener is installed once here but reads mItemOnClickListener at click time, so a
        // listener set later still takes effect.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mItemOnClickListener) {
                    // The position is read on each click, not captured when the holder is built,
                    // so it follows moves; RecyclerView reports NO_POSITION (-1) once the item has
                    // been removed.
                    mItemOnClickListener.itemOnClick(view, getAdapterPosition());
                }
            }
        });
    }

    public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
        this.mItemOnClickListener = itemOnClickListener;
    }

    public interface ItemOnClickListener {
        void itemOnClick(View view, int adapterPosition);
    }
}
