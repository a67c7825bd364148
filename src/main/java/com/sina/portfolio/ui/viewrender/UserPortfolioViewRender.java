/*
 * Fills a user portfolio row from its model, showing "--" wherever the title, income or run time
 * is null or empty. Income is parsed to a float and reformatted by NumberUtil, and run time is
 * inserted into a days string resource. Holder and model must not be null.
 */
package com.sina.portfolio.ui.viewrender;

import android.content.Context;
import android.text.TextUtils;

import com.sina.financefund.R;
import com.sina.licaishilibrary.util.NumberUtil;
import com.sina.portfolio.model.VUserPortfolioBaseModel;
import com.sina.portfolio.ui.viewholder.UserPortfolioViewHolder;

public class UserPortfolioViewRender {

    public static void userPortfolioViewRenderData(UserPortfolioViewHolder holder, VUserPortfolioBaseModel baseModel, Context context) {
        holder.tv_portfolio_name.setText(TextUtils.isEmpty(baseModel.getTitle()) ? "--" : baseModel.getTitle());
        holder.tv_portfolio_rate.setText(TextUtils.isEmpty(baseModel.getIncome()) ? "--" : NumberUtil.formatStockData(NumberUtil.string2float(baseModel.getIncome())));
        holder.tv_portfolio_run_days.setText(TextUtils.isEmpty(baseModel.getTime()) ? "--" : context.getString(R.string.tv_run_time_days, baseModel.getTime()));
    }
}
