/*
 * Holds the views of one auto-invest plan row. They are looked up once in the constructor, so
 * binding code can set them through the public fields. A field stays null if the row layout lacks
 * its id. Subclasses call this constructor first and then bind their own extra views.
 */
package com.sina.financefund.ui.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.financefund.R;

public class AutoInvestBaseViewHolder  extends RecyclerView.ViewHolder{

    public TextView tvFundName;
    public TextView tvFundCode;
    public TextView tvDesc;
    public TextView tvPeriod;
    public TextView tvTotalInvest;
    public TextView tvTotalIncome;
    public TextView tvNextCharge;
    public TextView tvState;
    public LinearLayout llFundInfo;
    public View llParent;

    public AutoInvestBaseViewHolder(View itemView) {
        super(itemView);
        // Keeps the row root as a plain View, so callers get only View methods on it unless they
        // cast.
        llParent = itemView.findViewById(R.id.ll_parent);
        llFundInfo = (LinearLayout) itemView.findViewById(R.id.llFundInfo);
        tvFundName = (TextView) itemView.findViewById(R.id.tvFundName);
        tvFundCode = (TextView) itemView.findViewById(R.id.tvFundCode);
        tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);
        tvPeriod = (TextView) itemView.findViewById(R.id.tvPeriod);
        tvTotalInvest = (TextView) itemView.findViewById(R.id.tvTotalInvest);
        tvTotalIncome = (TextView) itemView.findViewById(R.id.tvTotalIncome);
        tvNextCharge = (TextView) itemView.findViewById(R.id.tvNextCharge);
        tvState = (TextView) itemView.findViewById(R.id.tvState);
    }
}
