/*
 * Fills one row of an income-detail list from a MCashIncomeModel, styling it by its position and
 * drawing its amount as a bar scaled against a shared maximum passed in as progress. Position 0
 * gets red styling and extra top padding, every other row gets grey styling.
 */
package com.sina.financecash.ui.viewRender;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;

import com.sina.financecash.ui.viewHolder.CashAccountDetailViewHolder;
import com.sina.financefund.R;
import com.sina.licaishilibrary.model.MCashIncomeModel;
import com.pelrezo.framework.util.NumberParseUtil;

public class CashAccountDetailViewRender {

    public static void cashAccountDetailViewRenderData(CashAccountDetailViewHolder helper, MCashIncomeModel item,
                                                       int position, int padding, float progress, Context mContext) {
        
        // Only the first row gets top padding of padding * 2; later rows use 0 on top, so rows
        // stack with one gap between them.
        if (position == 0) {
            helper.ll_rootView.setPadding(padding, padding * 2, padding, padding * 2);
            helper.progress_bar.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.red_account_detail_layer_list));
            helper.tv_earn_money.setTextColor(ContextCompat.getColor(mContext, R.color.lcs_red));
        } else {
            helper.ll_rootView.setPadding(padding, 0, padding, padding * 2);
            helper.progress_bar.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.default_account_detail_layer_list));
            helper.tv_earn_money.setTextColor(ContextCompat.getColor(mContext, R.color.color_lcs_grey_light));
        }

        //日期
        String date = item.getDate();
        // A non-empty date is cut to its first 10 characters, so it must be at least that long or
        // substring throws.
        helper.tv_time.setText(TextUtils.isEmpty(date) ? "--" : date.substring(0, 10));

        //进度
        int progressValue = 0;
        // A zero scale or empty amount gives an empty bar; the zero check also stops a division by
        // zero.
        if (progress == 0 || TextUtils.isEmpty(item.getMoney())) {
            progressValue = 0;
        } else {
            // A non-numeric money string throws NumberFormatException here; the cast truncates,
            // e.g. money 2 against progress 3 gives 66.
            progressValue = (int) ((Float.parseFloat(item.getMoney()) / progress) * 100);
        }
        helper.progress_bar.setProgress(progressValue);

        //money
        helper.tv_earn_money.setText(TextUtils.isEmpty(item.getMoney()) ? "--" : "+" + NumberParseUtil.formatTwoDecimals(item.getMoney()));

    }
}
