/*
 * Shows risk-assessment and identity-check alert dialogs through the inherited showAlertDailog.
 * Each dialog gets a DialogCallBack whose buttons either forward to the caller's callback or open
 * the assessment or account-opening screen. Button labels are passed in a different order in each
 * method, so whether onConfirm or onCancel opens the assessment changes from one dialog to the
 * next.
 */
package com.sina.licaishi.util;

import cn.bravelix.perofficial.util.UserUtil;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.sina.licaishi.ui.activity.OpenAccountProcessActivity;
import com.sina.licaishi.ui.activity.RiskAssessActivity;
import com.sina.licaishilibrary.model.RiskAssessResultModel;

public class LcsDialogUtils extends DialogUtil {

    /**
     * 预加载计划风险等级提示
     */

    public static void showPlanRiskAlertDialog(final Context mContext, DialogCallBack dialogCallBack) {
        // With a saved assessment, the message shows its classification and the second button
        // offers a re-assessment. Without one, the message assumes the conservative level and the
        // button offers a first assessment.
        final RiskAssessResultModel riskAssessResultModel = UserUtil.getRiskAssessInfo(mContext);
        final String assessLevel, assessStatus;
        if (riskAssessResultModel != null) {
            assessLevel = riskAssessResultModel.getClassification();
            assessStatus = "重新测评";
        } else {
            assessLevel = "保守型";
            assessStatus = "去测评";
        }
        final DialogCallBack dialogCallBacks = dialogCallBack;
        DialogUtil.showAlertDailog(mContext, "温馨提示",
                "您购买的产品与您的风险测评结果（" + assessLevel + "）不符，是否继续购买？"
                , "继续购买", assessStatus
                , new DialogCallBack() {
                    @Override
                    public void onConfirm(View v) {
                        // Only the continue-purchase button reaches the caller's callback, which
                        // is called without a null check, so it must be non-null.
                        dialogCallBacks.onConfirm(v);
                    }

                    @Override
                    public void onCancel(View v) {
                        // The second button opens the assessment screen instead of reporting to
                        // the caller.
                        mContext.startActivity(new Intent(mContext,RiskAssessActivity.class));
                    }
                });
    }


    public static void showRiskConservativeAlertDialog(final Context context, final DialogCallBack dialogCallBack) {
        DialogUtil.showAlertDailog(context, "温馨提示",
                "您购买的产品与您的风险测评结果（保守型）不符，根据监管要求，您不能购买投顾服务或产品！"
                , "重新测评", "取消"
                , new DialogCallBack() {
                    @Override
                    public void onConfirm(View v) {
                        context.startActivity(new Intent(context, RiskAssessActivity.class));
                    }

                    @Override
                    public void onCancel(View v) {
                        // The first button opens the assessment screen. The second button, cancel,
                        // is reported to the caller as onConfirm, and only when a callback was
                        // given.
                        if (dialogCallBack != null) {
                            dialogCallBack.onConfirm(v);
                        }
                    }
                });
    }
    public static void showFirstRiskAlertDialog(final Context context){
        DialogUtil.showAlertDailog(context, "温馨提示",
                "您还没有进行风险测评，风险测评后才可继续购买服务！"
                , "取消", "开始测评"
                , new DialogCallBack() {
                    // The first button, cancel, does nothing here; the second button starts the
                    // assessment.
                    @Override
                    public void onConfirm(View v) {
                    }
                    @Override
                    public void onCancel(View v) {
                        context.startActivity(new Intent(context,RiskAssessActivity.class));
                    }
                });
    }
    public static void showAuthAlertDialog(final Context context) {
        DialogUtil.showAlertDailog(
                context,
                "提示",
                "您购买的为券商投顾服务，需要进行身份认证以后才可继续购买！",
                "去认证",
                "取消",
                new DialogCallBack() {
                    // The first button opens the account-opening screen for identity checks;
                    // cancel does nothing here.
                    @Override
                    public void onConfirm(View v) {
                        context.startActivity(new Intent(context, OpenAccountProcessActivity.class));
                    }
                    @Override
                    public void onCancel(View v) {
                    }
                });
    }

}
