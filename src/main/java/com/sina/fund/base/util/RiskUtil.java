/*
 * Gates fund purchases and auto-investment actions behind the user's risk assessment. evaluate
 * reads a RiskModel and either shows a MaterialDialog through showRiskEvaluateDialog, whose
 * buttons are turned into RiskListener calls, or calls toProcess straight away; getRiskMessage
 * supplies the text for the plain confirmation case. The remaining helpers open the assessment or
 * its result screen with any launch failure swallowed, and riskEvaluate picks between them from a
 * flag and the stored assessment result.
 */
package com.sina.fund.base.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.uilib.widget.MaterialDialog;
import com.sina.financefund.model.RiskModel;
import com.sina.financefund.ui.activity.RiskAssessPreActivity;
import com.sina.financefund.ui.activity.RiskAssessResultShowActivity;
import com.sina.financefund.util.UserInfoPreferencesUtil;

public class RiskUtil {

    /**
     * Action types that select the question appended by getRiskMessage: buying asks whether to
     * continue the purchase, the three auto-invest types whether to continue the auto-investment.
     */
    public static final int TYPE_FUND_BUY = 0x1001;//基金购买
    public static final int TYPE_AUTO_INVEST_BUY = 0x2001;//自动定投
    public static final int TYPE_AUTO_INVEST_EDIT = 0x2002;//自动定投编辑
    public static final int TYPE_AUTO_INVEST_RESUME = 0x2003;//自动定投恢复

    public static final int REQUEST_CODE_RISK = 0x8001;

    /**
     * Falls back to a default text saying the fund exceeds the user's risk tolerance when desc is
     * empty, then appends two br tags and the question; for example TYPE_FUND_BUY with desc "X"
     * gives "X<br><br>是否继续购买？". Any other actionType returns null, which then becomes the dialog
     * message.
     */
    private static String getRiskMessage(int actionType, String desc) {
        String result = null;
        if (TYPE_FUND_BUY == actionType) {
            if (TextUtils.isEmpty(desc)) {
                desc = "该基金超过您的风险承受等级";
            }
            desc = desc + "<br><br>是否继续购买？";
            result = desc;
        } else if (TYPE_AUTO_INVEST_BUY == actionType) {
            if (TextUtils.isEmpty(desc)) {
                desc = "该基金超过您的风险承受等级";
            }
            desc = desc + "<br><br>是否继续定投？";
            result = desc;
        } else if (TYPE_AUTO_INVEST_EDIT == actionType) {
            if (TextUtils.isEmpty(desc)) {
                desc = "该基金超过您的风险承受等级";
            }
            desc = desc + "<br><br>是否继续定投？";
            result = desc;
        } else if (TYPE_AUTO_INVEST_RESUME == actionType) {
            if (TextUtils.isEmpty(desc)) {
                desc = "该基金超过您的风险承受等级";
            }
            desc = desc + "<br><br>是否继续定投？";
            result = desc;
        }
        return result;
    }

    /**
     * Outside touches cannot close this dialog; the message is set even when empty, the title only
     * when non-empty, and each button only when its label is non-empty, so an empty label means
     * that listener method is never called from here.
     */
    private static void showRiskEvaluateDialog(Activity activity, String title, String desc,String cancel,String ok,final RiskDialogListener listener) {
        //风险评测相关判断
        MaterialDialog materialDialog = new MaterialDialog(activity);
        materialDialog.setCanceledOnTouchOutside(false);
        materialDialog.setMessage(desc);
        if (!TextUtils.isEmpty(title)) {
            materialDialog.setTitle(title);
        }
        if (!TextUtils.isEmpty(cancel)) {
            materialDialog.setNegativeButton(cancel, new View.OnClickListener() {
                private MaterialDialog dialog;
                private RiskDialogListener listener;

                // init copies the dialog and listener into fields and returns this, so the
                // configured click listener can be passed inline; each click dismisses first and
                // then notifies the listener, skipping nulls.
                View.OnClickListener init(MaterialDialog dialog, RiskDialogListener listener) {
                    this.dialog = dialog;
                    this.listener = listener;
                    return this;
                }

                @Override
                public void onClick(View v) {
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                    if (null != listener) {
                        listener.onCancel();
                    }
                }
            }.init(materialDialog,listener));
        }
        if (!TextUtils.isEmpty(ok)) {
            materialDialog.setPositiveButton(ok, new View.OnClickListener() {
                private MaterialDialog dialog;
                private RiskDialogListener listener;

                View.OnClickListener init(MaterialDialog dialog, RiskDialogListener listener) {
                    this.dialog = dialog;
                    this.listener = listener;
                    return this;
                }

                @Override
                public void onClick(View v) {
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                    if (null != listener) {
                        listener.onOK();
                    }
                }
            }.init(materialDialog,listener));
        }
        materialDialog.show();
    }

    /**
     * Catching Throwable means a null context or a failed launch is silently ignored and the
     * caller gets no signal.
     */
    public static void toRiskEvaluate(Context context) {
        try {
            context.startActivity(RiskAssessPreActivity.getInstance(context));
        } catch (Throwable e) {
        }
    }

    /**
     * Starts the assessment so its result is delivered to the activity under requestCode, with
     * failures swallowed as above.
     */
    public static void toRiskEvaluate(Activity activity, int requestCode) {
        try {
            activity.startActivityForResult(RiskAssessPreActivity.getInstance(activity), requestCode);
        } catch (Throwable e) {
        }
    }

    /**
     * Opens the result screen; risk and bookTime are passed to its getInstance unchanged, and
     * launch failures are swallowed.
     */
    public static void showRiskEvaluate(Context context, String risk, String bookTime) {
        try {
            context.startActivity(RiskAssessResultShowActivity.getInstance(context, risk, bookTime));
        } catch (Throwable e) {
        }
    }

    public static void showRiskEvaluate(Activity activity, String risk, String bookTime, int requestCode) {
        try {
            activity.startActivityForResult(RiskAssessResultShowActivity.getInstance(activity, risk, bookTime), requestCode);
        } catch (Throwable e) {
        }
    }

    /**
     * A true risk_evaluate always starts the assessment; otherwise an empty stored assessment
     * result also starts it, and a non-empty one opens the result screen with null risk and
     * bookTime.
     */
    public static void riskEvaluate(Context context, boolean risk_evaluate) {
        if (risk_evaluate) {
            toRiskEvaluate(context);
        } else {
            String riskAssessResultAbility = UserInfoPreferencesUtil.getRiskAssessResultAbility(context);
            if (riskAssessResultAbility.equals("")) {
                toRiskEvaluate(context);
            } else {
                showRiskEvaluate(context, null, null);
            }
        }
    }

    /**
     * Nothing is called when activity or model is null. The four tip_type branches need
     * new_display_flag 1 and are checked before display, so tip_type 2 with new_display_flag 0 and
     * display "1" falls through to the titled confirmation dialog.
     */
    public static void evaluate(Activity activity, int actionType, RiskModel model, RiskListener listener) {
        if (activity != null && model != null) {
            // Tip types 1 and 4 label the OK button as re-assessment, types 2 and 3 as starting an
            // assessment; in all four the OK button calls toEvaluate, the cancel button cancelled,
            // and the empty title leaves the dialog untitled.
            if (model.getTip_type() == 1 && model.getNew_display_flag() == 1) {
                RiskUtil.showRiskEvaluateDialog(activity, "", model.getNew_risktip(), "取消", "重新评测", new RiskDialogListener() {
                    private RiskListener listener;

                    RiskDialogListener init(RiskListener listener) {
                        this.listener = listener;
                        return this;
                    }

                    @Override
                    public void onCancel() {
                        if (listener != null) {
                            listener.cancelled();
                        }
                    }

                    @Override
                    public void onOK() {
                        if (listener != null) {
                            listener.toEvaluate();
                        }
                    }
                }.init(listener));
            } else if (model.getTip_type() == 2 && model.getNew_display_flag() == 1) {
                RiskUtil.showRiskEvaluateDialog(activity, "", model.getNew_risktip(), "取消", "开始评测", new RiskDialogListener() {
                    private RiskListener listener;

                    RiskDialogListener init(RiskListener listener) {
                        this.listener = listener;
                        return this;
                    }

                    @Override
                    public void onCancel() {
                        if (listener != null) {
                            listener.cancelled();
                        }
                    }

                    @Override
                    public void onOK() {
                        if (listener != null) {
                            listener.toEvaluate();
                        }
                    }
                }.init(listener));
            } else if (model.getTip_type() == 3 && model.getNew_display_flag() == 1) {
                RiskUtil.showRiskEvaluateDialog(activity, "", model.getNew_risktip(), "取消", "开始评测", new RiskDialogListener() {
                    private RiskListener listener;

                    RiskDialogListener init(RiskListener listener) {
                        this.listener = listener;
                        return this;
                    }

                    @Override
                    public void onCancel() {
                        if (listener != null) {
                            listener.cancelled();
                        }
                    }

                    @Override
                    public void onOK() {
                        if (listener != null) {
                            listener.toEvaluate();
                        }
                    }
                }.init(listener));
            } else if (model.getTip_type() == 4 && model.getNew_display_flag() == 1) {
                RiskUtil.showRiskEvaluateDialog(activity, "", model.getNew_risktip(), "取消", "重新评测", new RiskDialogListener() {
                    private RiskListener listener;

                    RiskDialogListener init(RiskListener listener) {
                        this.listener = listener;
                        return this;
                    }

                    @Override
                    public void onCancel() {
                        if (listener != null) {
                            listener.cancelled();
                        }
                    }

                    @Override
                    public void onOK() {
                        if (listener != null) {
                            listener.toEvaluate();
                        }
                    }
                }.init(listener));
            } else if ("1".equals(model.getDisplay())) {
                // Of the dialogs, only this one calls toProcess on confirm; its text comes from
                // getRiskMessage, so an actionType outside the four constants yields a null
                // message.
                RiskUtil.showRiskEvaluateDialog(activity, "温馨提示", RiskUtil.getRiskMessage(actionType, model.getRiskmsg()), "取消", "确认", new RiskDialogListener() {
                    private RiskListener listener;

                    RiskDialogListener init(RiskListener listener) {
                        this.listener = listener;
                        return this;
                    }

                    @Override
                    public void onCancel() {
                        if (listener != null) {
                            listener.cancelled();
                        }
                    }

                    @Override
                    public void onOK() {
                        if (listener != null) {
                            listener.toProcess();
                        }
                    }
                }.init(listener));
            } else if (null != listener) {
                listener.toProcess();
            }
        }
    }

    /**
     * toEvaluate answers OK in the tip_type dialogs, toProcess the confirmation or the no-dialog
     * case, and cancelled any cancel button press.
     */
    public static interface RiskListener {
        void toEvaluate();

        void toProcess();

        void cancelled();
    }

    /**
     * Internal two-button callback that evaluate adapts to RiskListener.
     */
    private static interface RiskDialogListener {
        void onOK();

        void onCancel();
    }
}
