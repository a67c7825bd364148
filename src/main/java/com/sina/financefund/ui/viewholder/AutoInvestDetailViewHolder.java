/*
 * Extends the plan row holder with account, amount, creation date and count views for the detail
 * layout. The superclass constructor runs first, so the shared fields are already bound before
 * these four.
 */
package com.sina.financefund.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.sina.financefund.R;

public class AutoInvestDetailViewHolder extends AutoInvestBaseViewHolder {

    public TextView tvAccount;
    public TextView tvInvest;
    public TextView tvCreateDate;
    public TextView tvInvestCount;

    public AutoInvestDetailViewHolder(View itemView) {
        super(itemView);
        tvAccount = (TextView) itemView.findViewById(R.id.tvAccount);
        tvInvest = (TextView) itemView.findViewById(R.id.tvInvest);
        tvCreateDate = (TextView) itemView.findViewById(R.id.tvCreateDate);
        tvInvestCount = (TextView) itemView.findViewById(R.id.tvInvestCount);

    }
}
