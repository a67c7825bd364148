/*
 * Renders auto-investment plan cards, with a base form for list rows and a detail form that adds
 * more rows. renderDetailViewHolder first runs renderBaseViewHolder on the same holder, so a
 * detail card gets every base row plus its own. The Java compiler accepts this only because the
 * detail holder type is assignable to the base holder type. Both methods compute a finished flag
 * from the plan's state string. That flag and the viewer flag are passed to every FundUtils
 * formatter, and each formatted string is parsed with Html.fromHtml. The state string also picks
 * fixed "P" and "H" renderings for the next-charge row. When a formatted row fails to render, a
 * fixed placeholder is shown, except for the name and code rows, which are cleared.
 */
package com.sina.financefund.ui.viewrender;

import android.content.Context;
import android.text.Html;

import com.sina.financefund.R;
import com.sina.financefund.model.FundAutoInvestModel;
import com.sina.financefund.ui.viewholder.AutoInvestBaseViewHolder;
import com.sina.financefund.ui.viewholder.AutoInvestDetailViewHolder;
import com.sina.financefund.util.FundUtils;
import com.sina.financefund.util.StringUtil;

/**
 * 定投列表卡片渲染器
 */
public class AutoInvestViewRender {

    public static void renderBaseViewHolder(Context context, final FundAutoInvestModel data,
                                            AutoInvestBaseViewHolder holder, boolean isUserSelf) {
        // Both null checks come before any model access. A null record is allowed and renders
        // every row from null values.
        if (holder == null || context == null) {
            return;
        }
        String fundNmae = null;
        String fundCode = null;
        String take = null;
        String tradeTime = null;
        String tradeFreType = null;
        String tradeDay = null;
        String totalInvest = null;
        String totalIncome = null;
        String nextDate = null;
        String autoItemStat = null;
        // Defaults to true, so a null record is styled like a finished plan.
        boolean isInvestFundMsgFinish = true; //定投基金信息是否已结束.

        if (data != null) {
            fundNmae = data.getFundname();
            fundCode = data.getFundcode();
        }

        // This is a second null check on the same record, guarding the remaining fields. Merging
        // it with the one above would not change behaviour.
        if (data != null) {
            take = data.getDesc();
            tradeTime = data.getJyzq();
            tradeFreType = data.getCycleunit();
            tradeDay = data.getJyrq();
            totalInvest = data.getTotalcfmmoney();
            totalIncome = data.getIncome();
            nextDate = data.getNextdate();
            autoItemStat = data.getState();
            // The finished flag is computed from the state string alone, and that same string
            // later drives the next-charge branches and the state row.
            isInvestFundMsgFinish = FundUtils.isAutoInvestFundFinish(autoItemStat);
        }

        if (holder.tvFundName != null) {
            String formatedStr = FundUtils.getAutoInvestFundNameFormat(isUserSelf, isInvestFundMsgFinish, context, fundNmae);
            try {
                holder.tvFundName.setText(Html.fromHtml(formatedStr));
            } catch (Throwable e) {
                // Name and code fall back to empty text rather than a "- -" placeholder, because
                // they have no label.
                holder.tvFundName.setText(null);
            }
        }

        if (holder.tvFundCode != null) {
            String formatedStr = FundUtils.getAutoInvestFundCodeFormat(isUserSelf, isInvestFundMsgFinish, context, fundCode);
            try {
                holder.tvFundCode.setText(Html.fromHtml(formatedStr));
            } catch (Throwable e) {
                holder.tvFundCode.setText(null);
            }
        }

        if (holder.tvDesc != null) {
            String formatedStr = FundUtils.getAutoInvestDescFormat(isUserSelf, isInvestFundMsgFinish, context, take);
            try {
                holder.tvDesc.setText(Html.fromHtml(formatedStr));
            } catch (Throwable e) {
                holder.tvDesc.setText("定投目的:  - -");
            }
        }

        if (holder.tvPeriod != null) {
            // The period row is built from three fields: the period value, the cycle unit and the
            // trade day.
            String formatedStr = FundUtils.getAutoInvestPeriodFormat(isUserSelf, isInvestFundMsgFinish, context, tradeTime, tradeFreType, tradeDay);
            try {
                holder.tvPeriod.setText(Html.fromHtml(formatedStr));
            } catch (Throwable e) {
                holder.tvPeriod.setText("定投周期:  - -");
            }
        }

        if (holder.tvTotalInvest != null) {
            String formatedStr = FundUtils.getAutoInvestTotalInvestFormat(isUserSelf, isInvestFundMsgFinish, context, totalInvest);
            try {
                holder.tvTotalInvest.setText(Html.fromHtml(formatedStr));
            } catch (Throwable e) {
                holder.tvTotalInvest.setText("累计定投:  - -");
            }
        }

        if (holder.tvTotalIncome != null) {
            String formatedStr = FundUtils.getAutoInvestTotalIncomeFormat(isUserSelf, isInvestFundMsgFinish, context, totalIncome);
            try {
                holder.tvTotalIncome.setText(Html.fromHtml(formatedStr));
            } catch (Throwable e) {
                holder.tvTotalIncome.setText("定投收益:  - -");
            }
        }

        //==========下次扣款==========
        if (holder.tvNextCharge != null) {
            // For state "P", nextDate is never read. The row always shows a grey label and a dark
            // "- -".
            if ("P".equals(autoItemStat)) {
                String prefix = StringUtil.stringToColor("下次扣款:", "#808080");
                String suffix = StringUtil.stringToColor("- -", "#333333");
                // &#160; is a non-breaking space; plain spaces would be collapsed into one by the
                // HTML parser.
                holder.tvNextCharge.setText(Html.fromHtml(
                        prefix + "&#160;&#160;" + suffix));
            } else if ("H".equals(autoItemStat)) {
                // For state "H", the viewer decides the colours: the plan's own user sees both
                // parts in light grey #A0A0A0, and anyone else sees the same colours as "P".
                if (isUserSelf) {
                    String prefix = StringUtil.stringToColor("下次扣款:", "#A0A0A0");
                    String suffix = StringUtil.stringToColor("- -", "#A0A0A0");
                    holder.tvNextCharge.setText(Html.fromHtml(
                            prefix + "&#160;&#160;" + suffix));
                } else {
                    String prefix = StringUtil.stringToColor("下次扣款:", "#808080");
                    String suffix = StringUtil.stringToColor("- -", "#333333");
                    holder.tvNextCharge.setText(Html.fromHtml(
                            prefix + "&#160;&#160;" + suffix));
                }
            } else {
                // Every state other than "P" and "H", including a null state, shows the next
                // charge date through the formatter.
                String formatedStr = FundUtils.getAutoInvestNextChargeFormat(isUserSelf, isInvestFundMsgFinish, context, nextDate);
                try {
                    holder.tvNextCharge.setText(Html.fromHtml(formatedStr));
                } catch (Throwable e) {
                    holder.tvNextCharge.setText("下次扣款:  - -");
                    // Only this fallback also changes the text colour. The other fallbacks keep
                    // whatever colour the view already has.
                    holder.tvNextCharge.setTextColor(context.getResources().getColor(R.color.color_grey));
                }
            }
        }
        //==========下次扣款==========

        if (holder.tvState != null) {
            // The state row receives the raw state string, the same value that decided the
            // finished flag.
            String formatedStr = FundUtils.getAutoInvestStateFormat(isUserSelf, isInvestFundMsgFinish, context, autoItemStat);
            try {
                holder.tvState.setText(Html.fromHtml(formatedStr));
            } catch (Throwable e) {
                holder.tvState.setText("定投状态:  - -");
            }
        }
    }

    public static void renderDetailViewHolder(Context context, final FundAutoInvestModel data,
                                              AutoInvestDetailViewHolder holder, boolean isUserSelf) {
        // The base rows are filled first, and the base renderer does its own null checks. The
        // check below is still needed before the detail-only views are touched.
        renderBaseViewHolder(context, data, holder, isUserSelf);
        if (holder == null || context == null) {
            return;
        }
        String chargetype = null;
        String bankacco = null;
        String applysum = null;
        String creattime = null;
        String totalSuccTime = null;
        // Recomputed from getState in the same way as in the base renderer, so base and detail
        // rows share one finished styling.
        boolean isInvestFundMsgFinish = true; //定投基金信息是否已结束.

        if (data != null) {
            chargetype = data.getCardtype();
            // The account number comes from getBankacco here, combined with the card type to build
            // the linked-account row.
            bankacco = data.getBankacco();
            applysum = data.getApplysum();
            creattime = data.getCreattime();
            totalSuccTime = data.getTotalsucctime();
            isInvestFundMsgFinish = FundUtils.isAutoInvestFundFinish(data.getState());
        }

        if (holder.tvAccount != null) {
            String formatedStr = FundUtils.getAutoInvestAccountFormat(isUserSelf, isInvestFundMsgFinish, context, chargetype, bankacco);
            try {
                holder.tvAccount.setText(Html.fromHtml(formatedStr));
            } catch (Throwable e) {
                holder.tvAccount.setText("关联账户:  - -");
            }
        }

        if (holder.tvInvest != null) {
            // In the detail card, the amount row shows the applied sum (getApplysum). The log card
            // fills its amount row from the confirmed money instead.
            String formatedStr = FundUtils.getAutoInvestInvestFormat(isUserSelf, isInvestFundMsgFinish, context, applysum);
            try {
                holder.tvInvest.setText(Html.fromHtml(formatedStr));
            } catch (Throwable e) {
                holder.tvInvest.setText("定投金额:  - -");
            }
        }

        if (holder.tvCreateDate != null) {
            String formatedStr = FundUtils.getAutoInvestCreateDateFormat(isUserSelf, isInvestFundMsgFinish, context, creattime);
            try {
                holder.tvCreateDate.setText(Html.fromHtml(formatedStr));
            } catch (Throwable e) {
                holder.tvCreateDate.setText("创建日期:  - -");
            }
        }

        if (holder.tvInvestCount != null) {
            // The count row shows the total number of successful runs, taken as a string from
            // getTotalsucctime.
            String formatedStr = FundUtils.getAutoInvestInvestCountFormat(isUserSelf, isInvestFundMsgFinish, context, totalSuccTime);
            try {
                holder.tvInvestCount.setText(Html.fromHtml(formatedStr));
            } catch (Throwable e) {
                holder.tvInvestCount.setText("定投次数:  - -");
            }
        }

    }

}
