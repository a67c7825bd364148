/*
 * Runs a trade-password check as a message-driven flow: verify stores the options and listener and
 * posts START_FLOW, startFlow shows a CashPwdView password pad, and a confirmed entry is sent as a
 * verifyTradePwd command through CommandCenter. The command outcome comes back as one of two
 * private messages, which handleMessage turns into a returnFlowResult call with SUCCESS or
 * FAILURE, while dismissing the pad reports CANCEL. The entered password is kept in tradepassword
 * between the pad and the command.
 */
package com.sina.fund.base.flow;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.sina.financecash.view.CashPwdView;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.log.Log;

/**
 * 交易密码的业务流程效验
 */
public class PwdFlow extends BaseFlow {
    /**
     * Private message codes for the two verification outcomes; handleMessage only acts on them
     * when the base class handler returns false for the message.
     */
    private final int VERIFY_PWD_SUCC = 0x03;
    private final int VERIFY_PWD_FAIL = 0x04;

    /**
     * Options of the current run; initParam overwrites it field by field, so a verify call with a
     * null param keeps the previous run's flags, or the PwdParam defaults on the first run.
     */
    private PwdParam param = new PwdParam();
    /**
     * Password entered on the pad, read by verifyTradePwd and by the success branch; reset to null
     * on create, destroy and each new verify.
     */
    private String tradepassword = null;

    public PwdFlow(Activity activity) {
        super(activity);
        listener = null;
    }

    public void onCreate() {
        tradepassword = null;
        listener = null;
        super.onCreate();
    }

    public void onDestroy() {
        tradepassword = null;
        listener = null;
        super.onDestroy();
    }

    private void initParam(PwdParam param) {
        if (param != null) {
            this.param.isShowProgress = param.isShowProgress;
            this.param.isReturnPwd = param.isReturnPwd;
            this.param.isShowTips = param.isShowTips;
        }
    }

    public void verify(PwdParam param, PwdListener listener) {
        initParam(param);
        tradepassword = null;
        this.listener = listener;
        Message msg = new Message();
        msg.what = START_FLOW;
        sendMessage(msg);
    }

    @Override
    protected boolean handleMessage(Message msg) {
        // Always returns true; the two verification codes are only handled when the base class
        // does not consume the message.
        if (!super.handleMessage(msg)) {
            if (msg != null) {
                switch (msg.what) {
                    case VERIFY_PWD_SUCC:
                        if (param.isShowProgress) {
                            dismissProgressBar();
                        }
                        if (param.isReturnPwd) {
                            returnFlowResult(true,
                                    PwdListener.SUCCESS,
                                    tradepassword);
                        } else {
                            returnFlowResult(true, PwdListener.SUCCESS, null);
                        }
                        break;
                    case VERIFY_PWD_FAIL:
                        String msgStr = null;
                        try {
                            // A failed cast is swallowed, so a non-string obj, like the null obj
                            // posted when sendCommand throws, falls back to NETWORK_ERROR_MSG.
                            msgStr = (String) msg.obj;
                        } catch (Throwable e) {}
                        if (TextUtils.isEmpty(msgStr)) {
                            msgStr = NETWORK_ERROR_MSG;
                        }
                        if (param.isShowProgress) {
                            dismissProgressBar();
                        }
                        if (param.isShowTips) {
                            showToast(msgStr);
                        }
                        returnFlowResult(false, PwdListener.FAILURE,
                                msgStr);
                        break;
                    default:
                        break;
                }
            }
        }
        return true;
    }

    @Override
    protected void startFlow() {
        CashPwdView cashPwdView = new CashPwdView(activity);
        cashPwdView.show(new CashPwdView.CashPwdViewListener() {
            @Override
            public void onFinish(boolean pwdInputState, int bankID,
                                 String pwd) {
                if (pwdInputState) {
                    tradepassword = pwd;
                    // onVerify fires only when isShowProgress is false; with the progress bar
                    // enabled the listener hears nothing until the result.
                    if (param.isShowProgress) {
                        showProgressBar();
                    } else {
                        PwdListener pwdListener = null;
                        try {
                            // A listener that is not a PwdListener fails the cast silently and
                            // gets no onVerify call.
                            pwdListener = (PwdListener) listener;
                        } catch (Throwable e) {}
                        if (pwdListener != null) {
                            pwdListener.onVerify();
                        }
                    }
                    verifyTradePwd();
                } else {
                    // Dismissing the pad ends the flow with CANCEL and never sends the command.
                    returnFlowResult(false, PwdListener.CANCEL, null);
                }
            }
        });
    }

    private void verifyTradePwd() {
        Command cmd = Command.create("/finacefund/IUserModule/verifyTradePwd",
                activity.getApplicationContext(),
                tradepassword);
        cmd.addOnCommandResultListener(new Command.OnCommandResultListener() {
            @Override
            public void onCommandResult(CommandResult cmdObj) {
                // Only Success and Failed post a message; any other result type posts nothing, so
                // handleMessage produces no result for it.
                CommandResult.ResultType resultType = cmdObj.getResultType();
                switch (resultType) {
                    case Success:
                        Message msg = new Message();
                        msg.what = VERIFY_PWD_SUCC;
                        sendMessage(msg);
                        break;
                    case Failed:
                        msg = new Message();
                        // This text becomes the toast and the failure result; an empty one is
                        // replaced by NETWORK_ERROR_MSG in handleMessage.
                        msg.obj = cmdObj.getError().getMessage();
                        msg.what = VERIFY_PWD_FAIL;
                        sendMessage(msg);
                        break;
                    default:
                        ;
                }
            }
        });
        try {
            // If sending throws, the error is logged and reported as a failure.
            CommandCenter.getInstance().sendCommand(cmd);
        } catch (TTException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
            Message msg = new Message();
            msg.what = VERIFY_PWD_FAIL;
            sendMessage(msg);
        }
    }

    public static interface PwdListener extends FlowListener {
        /**
         * Result code for a dismissed pad, used alongside SUCCESS and FAILURE inherited from
         * FlowListener.
         */
        int CANCEL = 0x0301;

        void onVerify();
    }

    public static class PwdParam {
        public boolean isShowProgress = true;
        public boolean isReturnPwd = false;
        public boolean isShowTips = true;
    }
}
