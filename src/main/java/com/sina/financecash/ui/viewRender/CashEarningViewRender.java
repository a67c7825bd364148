/*
 * Copies one MCashIncomeModel into a CashEarningViewHolder. Any null or empty field becomes an
 * empty string, so a recycled row never keeps text from its earlier item.
 */
package com.sina.financecash.ui.viewRender;

import android.text.TextUtils;

import com.sina.financecash.ui.viewHolder.CashEarningViewHolder;
import com.sina.licaishilibrary.model.MCashIncomeModel;
import com.sina.licaishilibrary.util.NumberUtil;

public class CashEarningViewRender {

    public static void cashEarningViewRenderData(CashEarningViewHolder cashEarningViewHolder, MCashIncomeModel cashEarningModel){
        cashEarningViewHolder.tv_earning_type.setText(TextUtils.isEmpty(cashEarningModel.getType()) ? "" : cashEarningModel.getType());
        cashEarningViewHolder.tv_earning_time.setText(TextUtils.isEmpty(cashEarningModel.getDate()) ? "" : cashEarningModel.getDate());
        // The amount is run through NumberUtil.formatDigitGroupingWithTwoDecimal and gets the 元
        // suffix only when present. An empty amount shows no digits and no unit.
        cashEarningViewHolder.tv_earning_price.setText(TextUtils.isEmpty(cashEarningModel.getMoney()) ? "" : NumberUtil.formatDigitGroupingWithTwoDecimal(cashEarningModel.getMoney()) + "元");
        cashEarningViewHolder.tv_earning_state.setText(TextUtils.isEmpty(cashEarningModel.getState()) ? "" : cashEarningModel.getState());
    }
}
