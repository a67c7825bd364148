/*
 * Binds one withdraw-selection card from an MTacModel: it sets the account name and fast-withdraw
 * badge from the plus flag, shows the bank name with the card's last four digits and the usable
 * amount, and makes both rows open the withdraw screen for that item. Every view is written only
 * when the holder and that view are non-null.
 */
package com.sina.financecash.ui.viewRender;

import android.content.Context;
import android.view.View;

import com.sina.financecash.constants.Constants;
import com.sina.financecash.ui.viewHolder.CashWithdrawSelectViewHolder;
import com.sina.financecash.util.ActivityUtil;
import com.sina.financecash.util.CashUtil;
import com.sina.financefund.R;
import com.sina.financefund.model.MTacModel;
import com.pelrezo.framework.util.NumberParseUtil;

/**
 * 功能：提现主页--选择框的ViewRender
 */
public class CashWithdrawSelectViewRender {
    public static void cashWithdrawSelectViewRenderData(Context context, CashWithdrawSelectViewHolder holder, final MTacModel item) {
        // This default name stays only when item is null; otherwise the plus flag replaces it.
        String cashMyName = Constants.getDepositCashName();
        boolean isRapidWithdraw = false;
        if (item != null) {
            int plusFlag = item.getPlusflag();
            // Only a flag of exactly 1 counts as fast withdraw; any other value gives the plain
            // name and hides the badge.
            if (1 == plusFlag) {
                isRapidWithdraw = true;
                cashMyName = "私房宝+";
            } else {
                isRapidWithdraw = false;
                cashMyName = "私房宝";
            }
        }
        if (holder != null && holder.tvCashName != null) {
            holder.tvCashName.setText(cashMyName);
        }
        if (holder != null && holder.tvRapidWithdrawFlag != null) {
            holder.tvRapidWithdrawFlag.setVisibility(isRapidWithdraw ? View.VISIBLE : View.GONE);
        }

        // These stay empty when item is null, so the bank rows are cleared rather than left
        // showing an old card.
        String bankInfo = "";
        String bankQuota = "";
        if (item != null) {
            String bankName = item.getBankname();
            String bankAcco = item.getBankacco();
            // The formatted string shows only the last four card digits from CashUtil, not the
            // full account number.
            bankAcco = CashUtil.getBankCardLast4Number(bankAcco);

            // Any failure here, such as a missing context, is swallowed and leaves bankInfo empty.
            try {
                bankInfo = String.format(context.getResources().getString(R.string.tv_cash_bank_info), bankName, bankAcco);
            } catch (Throwable e) {
            }

            // The usable amount is shown to two decimals with the yuan sign appended.
            bankQuota = NumberParseUtil.formatTwoDecimals(item.getUsableremainshare()) + "元";
        }
        if (holder != null && holder.tvBankName != null) {
            holder.tvBankName.setText(bankInfo);
        }
        if (holder != null && holder.tvBankQuota != null) {
            holder.tvBankQuota.setText(bankQuota);
        }

        //设置点击事件
        if (holder != null && holder.llBankName != null) {
            // Both rows open the same withdraw screen with the item captured here, so a recycled
            // holder must be bound again to point at its new item.
            holder.llBankName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityUtil.turn2CashWithdrawActivity(context, item);
                }
            });
        }
        if (holder != null && holder.llBankQuota != null) {
            holder.llBankQuota.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityUtil.turn2CashWithdrawActivity(context, item);
                }
            });
        }
    }
}
