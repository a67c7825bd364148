/*
 * Shows confirmation and warning dialogs for creating portfolios, rebalancing funds and deleting
 * portfolios. Each public show method builds a fixed-format message from the caller's strings and
 * hands it to showDialog with a fixed title and OK/cancel button texts. showDialog wires each
 * dialog to a DialogClickListener so the caller learns how the user answered. Button clicks report
 * onOkClick or onCancelClick, and dismissing the dialog without a button also reports
 * onCancelClick.
 */
package com.sina.portfolio.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.android.uilib.widget.MaterialDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.financefund.R;
import com.sina.licaishilibrary.util.NumberUtil;

/**
 * Stateless holder of static helpers; every dialog it creates is built, wired and shown inside
 * showDialog.
 */
public class ViewUtil {
    // 创建组合/调入基金的风险弹窗
    public static void showPortfolioRiskDialog(int type, Context context, String riskTxt, String value, DialogClickListener listener) {
        // Type 1 words the risk warning for creating a portfolio and type 2 for moving a fund in.
        // Any other type shows no dialog and only calls onError, so with a null listener an
        // unknown type does nothing at all.
        if (1 == type) {
            showDialog(context,"温馨提示","您的风险为" + riskTxt + "，组合中" + value + "超过您的风险承受能力，确定创建该组合？", R.string.ok, R.string
                    .cancel, listener);
        } else if (2 == type) {
            showDialog(context,"温馨提示","您的风险为" + riskTxt + "，调入基金" + value + "超过您的风险承受能力，确定调入该基金？", R.string.ok, R.string
                    .cancel, listener);
        } else if (null != listener) {
            listener.onError();
        }
    }

    // 由于XXX基金起购金额为XXX元，当设置组合占比为XX%时，该组合的起购金额为XXX元，确定创建该组合？
    public static void showNewPortfolioMoneyDialog(Context context, String fundName, String minMoney, String ratio, String portMoney,
            DialogClickListener listener) {
        // Only the ratio is transformed: it is parsed to a float by NumberUtil.string2float and
        // passed to PortfolioUtil.getFundRadiusText before "%" is appended. The other strings are
        // inserted exactly as given, so callers must format money values themselves.
        showDialog(context, "温馨提示", "由于" + fundName + "基金起购金额为" + minMoney + "元，当设置组合占比为" + PortfolioUtil.getFundRadiusText
                (NumberUtil.string2float(ratio))
                + "%时，该组合的起购金额为" + portMoney + "元，确定创建该组合？", R.string.ok, R.string.cancel, listener);
    }

    // 您的最小参赛金额为XXX元，当设置【XXX】占比为XX%时，则需购买该基金超过XXX元，超过该基金的最大购买金额（XXX元），请调小该基金的组合占比或更换其他基金。
    public static void showNewPortfolioMaxMoneyDialog(Context context, String minContest, String fundName, String ratio, String needBuy,
            String maxLimit,
            DialogClickListener listener) {
        // As in the dialog above, only ratio goes through string2float and getFundRadiusText;
        // needBuy and maxLimit appear verbatim as yuan amounts.
        showDialog(context, "温馨提示", "您的最小参赛金额为" + minContest + "元，当设置【" + fundName + "】占比为" + PortfolioUtil.getFundRadiusText
                (NumberUtil.string2float(ratio)) + "%时，则需购买该基金超过" + needBuy + "元，超过"
                + "该基金的最大购买金额（" + maxLimit + "元），请调小该基金的组合占比或更换其他基金。", R.string.ok, R.string.cancel, listener);
    }

    // 当前调仓申请不可执行：该笔调仓预计调入【XXX】XXX元，无法满足调入基金的起购金额，请调整调仓策略。
    public static void showAdjustFundTADialog(Context context, String actionName, String name, String money, DialogClickListener listener) {
        // actionName is placed before the fund name, so the caller supplies the verb for the
        // planned operation.
        showDialog(context, "温馨提示", "当前调仓申请不可执行：该笔调仓预计" + actionName + "【" + name + "】" + money + "元，无法满足调入基金的起购金额，请调整调仓策略。",
                R
                        .string
                        .ok, R.string.cancel, listener);
    }

    // 当前调仓申请不可执行：该笔调仓预计赎回【XXX】XXX份，用于调入【XXX】，无法满足调出基金的最低赎回份额（XXX份），请调整调仓策略。
    public static void showAdjustCallOutMinRedeemDialog(Context context, String fundName, String callOutMinRedeem, String redeemAmount, String usage,
            String cInFundName, DialogClickListener listener) {
        // usage supplies the verb placed before the target fund name. callOutMinRedeem appears in
        // the parentheses, and redeemAmount is the share count planned for redemption.
        showDialog(context, "温馨提示", "当前调仓申请不可执行：该笔调仓预计赎回【" + fundName + "】" + redeemAmount + "份，用于" + usage + "【" +
                cInFundName + "】，无"
                + "法满足调出基金的最低赎回份额（" + callOutMinRedeem + "份），请调整调仓策略。", R.string.ok, R.string.cancel, listener);
    }

    // 当前调仓申请不可执行：该笔调仓预计赎回【XXX】XXX份，用于调入【XXX】，预计剩余份额XXX份，无法满足调出基金的最低剩余份额（XXX份），请调整调仓策略。
    public static void showAdjustCallOutMinRemainDialog(Context context, String fundName, String redeemAmount, String callOutMinRemain, String
            remainAmount, String
            usage, String cInFundName, DialogClickListener listener) {
        // Differs from the previous dialog by also showing remainAmount, the expected shares left,
        // against callOutMinRemain in the parentheses.
        showDialog(context, "温馨提示", "当前调仓申请不可执行：该笔调仓预计赎回【" + fundName + "】" + redeemAmount + "份，用于" + usage + "【" +
                cInFundName + "】，预计剩"
                + "余份额" + remainAmount + "份，无法满足调出基金的最低剩余份额（" + callOutMinRemain + "份），请调整调仓策略。", R.string.ok, R.string
                .cancel, listener);
    }

    // 当前调仓申请不可执行：该笔调仓预计调入【XXX】最少XXX元，有可能小于调入基金的起购金额（XXX元），请调整调仓策略。
    public static void showAdjustCallInMoneyDialog(Context context, String action, String name, String callInMinBuy, String callInMinLimit,
            DialogClickListener
                    listener) {
        // callInMinLimit is printed as the expected minimum amount, and callInMinBuy appears in
        // the parentheses as the purchase threshold, so passing the two arguments in the wrong
        // order swaps the figures.
        showDialog(context, "温馨提示", "当前调仓申请不可执行：该笔调仓预计" + action + "【" + name + "】最少" + callInMinLimit + "元，有可能小于调入基金的起购"
                + "金额（" + callInMinBuy + "元），请调整调仓策略。", R.string.ok, R.string.cancel, listener);
    }

    // 当前调仓申请不可执行：该笔调仓预计调入【XXX】最多XXX元，有可能超过调入基金的最大购买金额（XXX元），请调整调仓策略。
    public static void showAdjustCallInMaxMoneyDialog(Context context, String action, String name, String callInMaxBuy, String
            callInMaxLimit, DialogClickListener
            listener) {
        // callInMaxLimit is printed as the expected maximum amount, and callInMaxBuy appears in
        // the parentheses as the purchase cap.
        showDialog(context, "温馨提示", "当前调仓申请不可执行：该笔调仓预计" + action + "【" + name + "】最多" + callInMaxLimit + "元，有可能超过调入基金的最大"
                + "购买金额（" + callInMaxBuy + "元），请调整调仓策略。", R.string.ok, R.string.cancel, listener);
    }

    // 当前调仓申请不可执行：调仓后的组合基金数量不能超过XX只，当前调仓申请后的基金数量为XX只，请调整调仓策略。
    public static void showEditOverflowDialog(Context context, int count, int limitCount, DialogClickListener listener) {
        // The limit is printed before the resulting count; for example, a count of 12 with a limit
        // of 10 reads as not exceeding 10 funds, currently 12.
        showDialog(context, "温馨提示", "当前调仓申请不可执行：调仓后的组合基金数量不能超过" + limitCount + "只，当前调仓申请后的基金数量为" + count + "只，请调整调仓策略。", R
                .string.ok, R.string
                .cancel, listener);
    }

    // 提示语：删除组合后您将需要重新创建组合参加该组比赛，是否确定删除该组合？
    public static void showDeletePortfolioDialog(Context context, DialogClickListener listener) {
        showDialog(context, "温馨提示", "删除组合后您将需要重新创建组合参加该组比赛，是否确定删除该组合？", R.string.ok, R.string.cancel, listener);
    }

    /**
     * Each of the three callbacks receives its own copy of the listener through initData and
     * clears that copy after use. Because of this, one callback fires at most once per handler,
     * and a null listener is tolerated everywhere.
     */
    public static void showDialog(Context context, String title, String content, int ok, int cancel, DialogClickListener listener) {
        MaterialDialog dialog = new MaterialDialog(context);
        dialog.setNegativeButton(cancel, new View.OnClickListener() {
            private MaterialDialog dialog;
            private DialogClickListener listener;

            public View.OnClickListener initData(MaterialDialog dialog, DialogClickListener listener) {
                this.dialog = dialog;
                this.listener = listener;
                return this;
            }

            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Nulling the field means a second tap on the same button cannot report the cancel
                // again.
                if (null != listener) {
                    listener.onCancelClick();
                    listener = null;
                }
                // The dismiss listener is removed before dismiss() so that the listener set below
                // does not follow this cancel with another onCancelClick.
                dialog.setOnDismissListener(null);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        }.initData(dialog, listener));
        dialog.setPositiveButton(ok, new View.OnClickListener() {
            private MaterialDialog dialog;
            private DialogClickListener listener;

            public View.OnClickListener initData(MaterialDialog dialog, DialogClickListener listener) {
                this.dialog = dialog;
                this.listener = listener;
                return this;
            }

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (null != listener) {
                    listener.onOkClick();
                    listener = null;
                }
                // Without this step, an OK click would be followed by onCancelClick from the
                // dismiss listener, and the caller would see both answers.
                dialog.setOnDismissListener(null);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        }.initData(dialog, listener));
        // Reached only when the dialog closes without a button click, because both button handlers
        // clear this listener first; that closing counts as a cancel.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            private DialogClickListener listener;

            public DialogInterface.OnDismissListener initData(DialogClickListener listener) {
                this.listener = listener;
                return this;
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != listener) {
                    listener.onCancelClick();
                    listener = null;
                }

            }
        }.initData(listener));
        // Title and content are set after all listeners are attached, then the dialog is shown;
        // nothing is returned, so callers cannot dismiss it themselves.
        dialog.setTitle(title).setMessage(content);
        dialog.show();
    }

    /**
     * onError is called only by showPortfolioRiskDialog for an unrecognised type, while onOkClick
     * and onCancelClick come from showDialog's button and dismiss handlers.
     */
    public interface DialogClickListener {
        void onOkClick();

        void onCancelClick();

        void onError();
    }
}
