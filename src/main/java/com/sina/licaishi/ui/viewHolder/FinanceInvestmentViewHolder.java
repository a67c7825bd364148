package com.sina.licaishi.ui.viewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.finance.FinanceInvestmentModel;

import java.util.List;

/**
 * 投资: the section's title over one fund row per item, each the recommended-fund row
 * (FinanceRecommendFundViewHolder: rate, name, summary, kind; a tap opens the fund).
 */
public class FinanceInvestmentViewHolder extends RecyclerView.ViewHolder {

    private final TextView tv_title;
    private final LinearLayout ll_container;
    private final LayoutInflater inflater;

    public FinanceInvestmentViewHolder(View itemView, Context context) {
        super(itemView);
        inflater = LayoutInflater.from(context);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        ll_container = (LinearLayout) itemView.findViewById(R.id.ll_container);
    }

    /**
     * Rebuilds the rows on every bind; a null list shows the title alone.
     */
    public void setViewData(List<FinanceInvestmentModel> list, Context context, String title) {
        tv_title.setText(title);
        ll_container.removeAllViews();
        if (list == null) {
            return;
        }
        for (FinanceInvestmentModel model : list) {
            View row = inflater.inflate(R.layout.finance_recommend_fund_layout, ll_container, false);
            new FinanceRecommendFundViewHolder(row).setViewDatas(model, context);
            ll_container.addView(row);
        }
    }
}
