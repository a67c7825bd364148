/*
 * Caches the text views of one auto-invest payment record row, so an adapter can fill them without
 * searching the view tree again. All eight lookups run once, when the holder is created, and a
 * recycled row keeps these references. A field stays null if the row layout lacks its id.
 */
package com.sina.financefund.ui.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sina.financefund.R;

public class AutoInvestLogBaseViewHolder extends RecyclerView.ViewHolder {

    public TextView tvPayDate;
    public TextView tvPayAccount;
    public TextView tvFundValue;
    public TextView tvFundCount;
    public TextView tvFee;
    public TextView tvInvest;
    public TextView tvResult;
    public TextView tvExtraInfo;

    public AutoInvestLogBaseViewHolder(View itemView) {
        super(itemView);
        tvPayDate = (TextView) itemView.findViewById(R.id.tvPayDate);
        tvPayAccount = (TextView) itemView.findViewById(R.id.tvPayAccount);
        tvFundValue = (TextView) itemView.findViewById(R.id.tvFundValue);
        tvFundCount = (TextView) itemView.findViewById(R.id.tvFundCount);
        tvFee = (TextView) itemView.findViewById(R.id.tvFee);
        tvInvest = (TextView) itemView.findViewById(R.id.tvInvest);
        tvResult = (TextView) itemView.findViewById(R.id.tvResult);
        tvExtraInfo = (TextView) itemView.findViewById(R.id.tvExtraInfo);
    }
}
