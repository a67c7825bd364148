/*
 * Binds one recommended fund row, showing the income rate as a percentage together with fund name,
 * summary and type name. Tapping the row opens the fund detail screen for the model's fund code
 * and logs a statistics event.
 */
package com.sina.licaishi.ui.viewHolder;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sina.licaishi.R;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import cn.bravelix.perofficial.util.ActivityUtils;
import com.sina.licaishilibrary.model.finance.FinanceInvestmentModel;
import com.sina.licaishilibrary.util.NumberUtil;

/**
 * 基金的view
 */
public class FinanceRecommendFundViewHolder extends RecyclerView.ViewHolder {

    private TextView finance_recommend_fund_income_rate_tv, finance_recommend_fund_name_tv, finance_recommend_fund_summary_tv, finance_recommend_fund_type_name_tv;
    private View rootView;

    public FinanceRecommendFundViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        finance_recommend_fund_income_rate_tv = (TextView) itemView.findViewById(R.id.finance_recommend_fund_income_rate_tv);
        finance_recommend_fund_name_tv = (TextView) itemView.findViewById(R.id.finance_recommend_fund_name_tv);
        finance_recommend_fund_summary_tv = (TextView) itemView.findViewById(R.id.finance_recommend_fund_summary_tv);
        finance_recommend_fund_type_name_tv = (TextView) itemView.findViewById(R.id.finance_recommend_fund_type_name_tv);
    }

    public void setViewDatas(final FinanceInvestmentModel financeInvestmentModel,final Context context) {
        // A null model returns early and leaves the previous texts and listener in place.
        if (financeInvestmentModel == null) {
            return;
        }
        // The rate string is converted with string2float and multiplied by 100, then formatted to
        // two decimals and passed to percentWithSizes with sizes 27 and 16. For example, "0.0523"
        // becomes about 5.23 before formatting.
        finance_recommend_fund_income_rate_tv.setText(NumberUtil.percentWithSizes(NumberUtil.formatWithTwoDecimal(NumberUtil.string2float(financeInvestmentModel.getIncome_rate()) * 100.0F), 27, 16, context));
        // Name, summary and type are set as they are, with no dash fallback, unlike the rate.
        finance_recommend_fund_name_tv.setText(financeInvestmentModel.fund_name);
        finance_recommend_fund_summary_tv.setText(financeInvestmentModel.summary);
        finance_recommend_fund_type_name_tv.setText(financeInvestmentModel.type_name);
        // Each bind replaces the previous listener. That matters for recycled rows, because the
        // closure holds the model bound last.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.sina.financecash.util.ActivityUtil.turn2FundDetailNewActivity(context, financeInvestmentModel.getFund_code());
                StatisticUtil.setStatictic(context, UMengStatisticEvent.LCS_3205.getCode());
            }
        });
    }
}
