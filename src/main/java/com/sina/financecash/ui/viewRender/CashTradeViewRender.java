/*
 * Binds one MCashTradeLogModel to a CashTradeViewHolder. Text fields fall back to an empty string,
 * and the amount suffix depends on the trade type. tv_fund_name is hidden for three type strings
 * and shown for all others. Because both branches set visibility, a recycled row never keeps the
 * previous item's state.
 */
package com.sina.financecash.ui.viewRender;

import android.text.TextUtils;
import android.view.View;

import com.sina.financecash.ui.viewHolder.CashTradeViewHolder;
import com.sina.licaishilibrary.model.MCashTradeLogModel;
import com.sina.licaishilibrary.util.NumberUtil;

public class CashTradeViewRender {

    public static void cashTradeViewRenderData(CashTradeViewHolder tradeViewHolder, MCashTradeLogModel tradeModel) {
        tradeViewHolder.tv_trade_type.setText(TextUtils.isEmpty(tradeModel.getType()) ? "" : tradeModel.getType());
        // The fund name falls back to getTargetfundname when getFundname is empty, and to empty
        // text when both are empty.
        tradeViewHolder.tv_fund_name.setText(TextUtils.isEmpty(tradeModel.getFundname()) ? (TextUtils.isEmpty(tradeModel.getTargetfundname()) ? "" : tradeModel.getTargetfundname()) : tradeModel.getFundname());
        tradeViewHolder.tv_trade_time.setText(TextUtils.isEmpty(tradeModel.getDate()) ? "" : tradeModel.getDate());

        // sales are counted in shares, everything else in yuan
        if("卖出".equals(tradeModel.getType())){
            tradeViewHolder.tv_trade_price.setText(TextUtils.isEmpty(tradeModel.getMoney()) ? "" : NumberUtil.formatDigitGroupingWithTwoDecimal(tradeModel.getMoney())+ "份");
        }else{
            tradeViewHolder.tv_trade_price.setText(TextUtils.isEmpty(tradeModel.getMoney()) ? "" : NumberUtil.formatDigitGroupingWithTwoDecimal(tradeModel.getMoney()) + "元");
        }
        tradeViewHolder.tv_trade_state.setText(TextUtils.isEmpty(tradeModel.getState()) ? "" : tradeModel.getState());
        // Matching is exact string equality on getType, so a null type or any other spelling keeps
        // the fund name visible.
        if("存入".equals(tradeModel.getType()) || "取出".equals(tradeModel.getType()) || "快速取出".equals(tradeModel.getType())){
            tradeViewHolder.tv_fund_name.setVisibility(View.GONE);
        }else {
            tradeViewHolder.tv_fund_name.setVisibility(View.VISIBLE);
        }
    }

}
