/*
 * Drives a multi-step upgrade request: upgrade() copies the options and posts START_FLOW, the
 * handler shows a confirmation view, a PwdFlow then collects the password, and CashApi.upgradeCash
 * sends it, with its outcome posted back as UPGRADE_SUCC or UPGRADE_FAIL. Every ending passes
 * through returnResult, which gives the listener SUCCESS, FAILURE or CANCEL and then destroys this
 * flow and its PwdFlow. After that the handler is gone and messages are dropped, so one instance
 * runs one upgrade.
 */
package com.sina.financecash.flow;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.sina.financecash.api.CashApi;
import com.sina.financecash.model.VCashUpgradeModel;
import com.sina.financecash.util.CashUtil;
import com.sina.financecash.view.CashUpgradeView;
import com.sina.financefund.R;
import com.sina.fund.base.flow.PwdFlow;
import com.pelrezo.framework.network.volley.VolleyCallback;

/**
 * Description：私房宝升级流程封装成Flow
 */
public class CashUpgradeFlow extends BaseFlow {

    private final String KEY_PREFIX = "fund_shared_data_cash_";
    private final int START_FLOW = 0x1001;
    private final int UPGRADE_SUCC = 0x2001;
    private final int UPGRADE_FAIL = 0x2002;

    private PwdFlow pwdFlow;

    /**
     * Private copy of the caller's options; initParam copies fields into it, and a null argument
     * keeps the defaults.
     */
    private UpgradeParam param = new UpgradeParam();
    private UpgradeListener listener;

    public CashUpgradeFlow(Activity activity) {
        super(activity);
        this.pwdFlow = new PwdFlow(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        pwdFlow.onCreate();
    }

    @Override
    public void onDestroy() {
        pwdFlow.onDestroy();
        super.onDestroy();
    }

    public void upgrade(UpgradeParam p, UpgradeListener l) {
        initParam(p);
        listener = l;
        // Posting instead of calling showUpgradeDialog directly makes the dialog appear on the
        // main looper after upgrade() returns.
        Message msg = new Message();
        msg.what = START_FLOW;
        sendMessage(msg);
    }

    private void initParam(UpgradeParam p) {
        if (p != null) {
            param.isForceShowDialog = p.isForceShowDialog;
            param.dialogMessage = p.dialogMessage;
        }
    }

    /**
     * 是否需要隐藏升级对话框
     */
    private boolean isNeedHideUpgradeDialog() {
        return CashUtil.isNeedHideUpgradeDialog(activity);
    }

    private boolean isForceShowDialog() {
        return param != null && param.isForceShowDialog;
    }

    private void hideUpgradeDialog() {
        CashUtil.hideUpgradeDialog(activity);
    }

    private void showUpgradeDialog() {
        if (!isForceShowDialog() && isNeedHideUpgradeDialog()) {//未强制显示且需要隐藏时不弹出框
            // This early exit reports CANCEL without calling onNow or onLater and without calling
            // hideUpgradeDialog.
            returnResult(UpgradeListener.CANCEL);
        } else {//展示弹出框
            CashUpgradeView.ViewParam p = new CashUpgradeView.ViewParam();
            if (param != null) {
                p.message = param.dialogMessage;
            }
            // The view's code chooses the path: only 512 goes on to password entry; 257, 258 and
            // any other code hide the dialog and end as CANCEL, with 258 calling onLater first.
            new CashUpgradeView(activity).show(p, new CashUpgradeView.Listener() {
                @Override
                public void onFinish(boolean isSuccess, int code) {
                    if (257 == code) { //不再提醒
                        hideUpgradeDialog();
                        returnResult(UpgradeListener.CANCEL);
                    } else if (258 == code) { //稍后提醒
                        if (listener != null) {
                            listener.onLater();
                        }
                        hideUpgradeDialog();
                        returnResult(UpgradeListener.CANCEL);
                    } else if (512 == code) { //立即升级
                        if (listener != null) {
                            listener.onNow();
                        }
                        inputPwd();
                    } else {
                        hideUpgradeDialog();
                        returnResult(UpgradeListener.CANCEL);
                    }
                }
            });
        }
    }

    private void inputPwd() {
        PwdFlow.PwdParam param = new PwdFlow.PwdParam();
        // The password is asked back as data, and PwdFlow's own progress is off because onVerify
        // shows this flow's loading dialog instead, which stays up until the flow ends.
        param.isShowProgress = false;
        param.isReturnPwd = true;
        param.isShowTips = true;
        pwdFlow.verify(param, new PwdFlow.PwdListener() {

            @Override
            public void onVerify() {
                showProgressBar();
            }

            @Override
            public void onFinish(boolean isSuccess, int code, Object data) {
                // 512 carrying a String passes it on as the password; 512 without one and 513 end
                // as FAILURE; 769 and any other code end as CANCEL.
                if (512 == code) {
                    if (data != null && data instanceof String) {
                        toUpgrade((String) data); //升级
                    } else {
                        hideUpgradeDialog();
                        dismissProgressBar();
                        returnResult(UpgradeListener.FAILURE);
                    }
                } else if (513 == code) {
                    hideUpgradeDialog();
                    dismissProgressBar();
                    returnResult(UpgradeListener.FAILURE);
                } else if (769 == code) {
                    hideUpgradeDialog();
                    returnResult(UpgradeListener.CANCEL);
                } else {
                    hideUpgradeDialog();
                    returnResult(UpgradeListener.CANCEL);
                }
            }
        });
    }

    private void toUpgrade(String pwd) {
        // Tagged with TAG, so closeApiByTag in onDestroy cancels the request if the flow ends
        // first.
        CashApi.upgradeCash(activity, TAG, pwd, new VolleyCallback<VCashUpgradeModel>() {
            @Override
            public void onSuccess(VCashUpgradeModel model) {
                // A null model or nonzero code is a failure; model.msg is used if non-empty, else
                // the network error text. Example: code 3 with msg null posts UPGRADE_FAIL
                // carrying NETWORK_ERROR_MSG.
                if (model == null || model.code != 0) {
                    String msg = null;
                    if (model != null) {
                        msg = model.msg;
                    }
                    if (TextUtils.isEmpty(msg)) {
                        msg = NETWORK_ERROR_MSG;
                    }

                    Message m = new Message();
                    m.what = UPGRADE_FAIL;
                    m.obj = msg;
                    sendMessage(m);
                } else {
                    // Results go through the handler, so the UI work runs on the main looper and
                    // is dropped if the flow was destroyed meanwhile.
                    Message m = new Message();
                    m.what = UPGRADE_SUCC;
                    m.obj = model.tips;
                    sendMessage(m);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Message m = new Message();
                m.what = UPGRADE_FAIL;
                m.obj = msg;
                sendMessage(m);
            }
        });
    }

    /**
     * onDestroy clears activity and the handler, so nothing after this call may use either.
     */
    private void returnResult(int code) {
        if (listener != null) {
            listener.onFinish(code);
        }
        this.onDestroy();
    }

    @Override
    protected boolean handleMessage(Message msg) {
        // The base always returns false, so each non-null message reaches the switch; unknown what
        // values are consumed with no action.
        if (super.handleMessage(msg) || msg == null) {
            return true;
        }

        switch (msg.what) {
            case START_FLOW:
                showUpgradeDialog();
                break;

            case UPGRADE_SUCC:
                String tips = null;
                try {
                    // The cast sits in try so a non-String payload leaves tips null and the
                    // default text is used; the literal is kept if the resource lookup throws.
                    tips = (String) msg.obj;
                } catch (Throwable e) {
                }
                if (TextUtils.isEmpty(tips)) {
                    tips = "私房宝升级成功";
                    try {
                        tips = activity.getResources().getString(R.string.tv_cash_upgrade_succ_tips);
                    } catch (Throwable e) {
                    }
                }
                // Cleanup and toast come before returnResult, since its onDestroy clears the
                // activity these calls use.
                hideUpgradeDialog();
                dismissProgressBar();
                showToast(tips);
                returnResult(UpgradeListener.SUCCESS);
                break;

            case UPGRADE_FAIL:
                String msgDes = null;
                try {
                    msgDes = (String) msg.obj;
                } catch (Throwable e) {
                }
                if (TextUtils.isEmpty(msgDes)) {
                    msgDes = NETWORK_ERROR_MSG;
                }
                hideUpgradeDialog();
                dismissProgressBar();
                showToast(msgDes);
                returnResult(UpgradeListener.FAILURE);
                break;
        }
        return true;
    }

    public static abstract class UpgradeListener {

        protected static int FAILURE = 0x0100;
        protected static int SUCCESS = 0x0200;
        protected static int CANCEL = 0x0401;

        /**
         * @param code 结果： FAILURE失败；SUCCESS成功；CANCEL取消
         */
        public abstract void onFinish(int code);

        /**
         * Optional hooks: onNow runs on view code 512 before password entry, onLater on 258 before
         * the CANCEL result.
         */
        public void onNow() {

        }

        public void onLater() {

        }
    }

    public static class UpgradeParam {
        public boolean isForceShowDialog = false;
        public String dialogMessage;
    }

}
