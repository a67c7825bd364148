/*
 * Fills the text rows of one auto-investment log card from a single log record. Each field is
 * first copied into a local, which stays null when the record is null, and a finished flag is
 * derived from the record's confirm flag. For each row the holder actually has, FundUtils builds
 * an HTML string from the viewer flag, the finished flag and that field, and Html.fromHtml parses
 * it into the view. If building or setting a row throws, that row instead shows a fixed label
 * followed by "- -", and the other rows are unaffected.
 */
package com.sina.financefund.ui.viewrender;

import android.content.Context;
import android.text.Html;

import com.sina.financefund.model.FundAutoInvestLogModel;
import com.sina.financefund.ui.viewholder.AutoInvestLogBaseViewHolder;
import com.sina.financefund.util.FundUtils;

/**
 * 定投流水卡片渲染器
 */
public class AutoInvestLogViewRender {

    public static void renderBaseViewHolder(Context context, final FundAutoInvestLogModel data,
                                            AutoInvestLogBaseViewHolder holder, boolean isUserSelf) {
        // Without a holder there are no views to fill, and the context is passed to every
        // formatter, so both must be present or nothing is rendered.
        if (holder == null || context == null) {
            return;
        }
        String chargetype = null;
        String bankacco = null;
        String netvalue = null;
        String applysum = null;
        String fee = null;
        String confirmmoney = null;
        String confirmresult = null;
        String confirmdate = null;
        // Stays true when the record is null, so an empty card is formatted the same way as a
        // finished log.
        boolean isLogFinish = true; //定投流水是否已结束.

        if (data != null) {
            chargetype = data.getCardtype();
            bankacco = data.getAccount();
            netvalue = data.getNetvalue();
            // The count row is fed from getShares, while the amount row further down takes
            // getMoney.
            applysum = data.getShares();
            fee = data.getFees();
            confirmmoney = data.getMoney();
            confirmresult = data.getConfirmresult();
            confirmdate = data.getConfirmdate();
            // The finished state depends only on the confirm flag. The confirm result string is
            // shown separately and does not influence how the other rows are styled.
            isLogFinish = FundUtils.isAutoInvestFundLogFinish(data.getConfirmflag());
        }

        // A null view means the holder's layout has no such row, and it is skipped. The other rows
        // below follow the same pattern.
        if (holder.tvPayDate != null) {
            // No value from the record is given to the date formatter. Its last argument is null,
            // so the text depends only on the viewer and finished flags.
            String formatedStr = FundUtils.getAutoInvestPayDateFormat(isUserSelf, isLogFinish, context, null);
            try {
                holder.tvPayDate.setText(Html.fromHtml(formatedStr));
            } catch (Throwable e) {
                holder.tvPayDate.setText("扣款日期:  - -");
            }
        }

        if (holder.tvPayAccount != null) {
            // The account row receives two values: the card type and the account number.
            String formatedStr = FundUtils.getAutoInvestPayAccountFormat(isUserSelf, isLogFinish, context, chargetype, bankacco);
            try {
                holder.tvPayAccount.setText(Html.fromHtml(formatedStr));
            } catch (Throwable e) {
                holder.tvPayAccount.setText("支付账户:  - -");
            }
        }

        if (holder.tvFundValue != null) {
            String formatedStr = FundUtils.getAutoInvestFundValueFormat(isUserSelf, isLogFinish, context, netvalue);
            try {
                holder.tvFundValue.setText(Html.fromHtml(formatedStr));
            } catch (Throwable e) {
                holder.tvFundValue.setText("确认净值:  - -");
            }
        }

        if (holder.tvFundCount != null) {
            String formatedStr = FundUtils.getAutoInvestFundCountFormat(isUserSelf, isLogFinish, context, applysum);
            try {
                holder.tvFundCount.setText(Html.fromHtml(formatedStr));
            } catch (Throwable e) {
                holder.tvFundCount.setText("确认份额:  - -");
            }
        }

        if (holder.tvFee != null) {
            String formatedStr = FundUtils.getAutoInvestFeeFormat(isUserSelf, isLogFinish, context, fee);
            try {
                holder.tvFee.setText(Html.fromHtml(formatedStr));
            } catch (Throwable e) {
                // The fallback label is padded with leading spaces, unlike the other fallbacks.
                holder.tvFee.setText("    手续费:  - -");
            }
        }

        if (holder.tvInvest != null) {
            String formatedStr = FundUtils.getAutoInvestInvestFormat(isUserSelf, isLogFinish, context, confirmmoney);
            try {
                holder.tvInvest.setText(Html.fromHtml(formatedStr));
            } catch (Throwable e) {
                holder.tvInvest.setText("定投金额:  - -");
            }
        }

        if (holder.tvResult != null) {
            String formatedStr = FundUtils.getAutoInvestResultFormat(isUserSelf, isLogFinish, context, confirmresult);
            try {
                holder.tvResult.setText(Html.fromHtml(formatedStr));
            } catch (Throwable e) {
                holder.tvResult.setText("定投结果:  - -");
            }
        }

        if (holder.tvExtraInfo != null) {
            String formatedStr = FundUtils.getAutoInvestConfirmDateFormat(isUserSelf, isLogFinish, context, confirmdate);
            try {
                holder.tvExtraInfo.setText(Html.fromHtml(formatedStr));
            } catch (Throwable e) {
                holder.tvExtraInfo.setText("确认日期:  - -");
            }
        }
    }

}
