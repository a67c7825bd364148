/*
 * Runs a trade-password check. verify posts a START message, whose handling shows a password entry
 * view. On confirmation it shows a progress bar, stores the password and sends a verify command
 * through CommandCenter. The command result, or an exception thrown while sending it, is posted
 * back as a success or failure message. handleMessage then settles the progress bar and reports to
 * the listener, which returnResult clears after its first call.
 */
package com.sina.portfolio.flow;

import android.app.Activity;
import android.os.Message;

import com.sina.financecash.view.CashPwdView;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.log.Log;

/**密码验证流程*/
public class PwdFlow extends BaseFlow {

    /**
     * START is handled by the same switch as the two verify result codes, so all three values must
     * stay distinct.
     */
    private final int START = 0x1001;

    private final int VERIFY_TRADE_PWD_SUCC = 0x3;
    private final int VERIFY_TRADE_PWD_FAIL = 0x4;

    private PwdListener pwdListener;
    private PwdParam pwdParam;

    private String tradePassword;

    public PwdFlow(Activity activity) {
        super(activity);
    }

    /**
     * Clears any password from an earlier run and replaces the parameter and listener before
     * posting START; a listener from an unfinished earlier call is dropped without being notified.
     */
    public void verify(PwdParam pwdParam, PwdListener pwdListener) {
        this.tradePassword = null;
        this.pwdParam = pwdParam;
        this.pwdListener = pwdListener;
        Message message = new Message();
        message.what = START;
        sendMessage(message);
    }

    @Override
    protected boolean handleMessage(Message msg) {
        // Messages the base class consumes stop here; every other message, including an unknown
        // code, is reported as handled by returning true.
        if (super.handleMessage(msg)) {
            return true;
        }

        if (msg == null) {
            return true;
        }

        switch (msg.what) {
            case START: {
                //开始验证密码
                startInput();
                break;
            }
            case VERIFY_TRADE_PWD_SUCC: {

                //验证成功
                if (isDismissProgressBar()) {
                    dismissProgressBar();
                }
                returnResult(true, PwdListener.RESULT_TYPE_SUCCESS, tradePassword);
                break;
            }
            case VERIFY_TRADE_PWD_FAIL: {
                // Failure always dismisses the bar and shows the error text as a toast.
                dismissProgressBar();
                //验证失败
                String errMsg = (String) msg.obj;
                showToast(errMsg);
                returnResult(false, PwdListener.RESULT_TYPE_FAILURE, null);
                break;
            }
        }

        return true;
    }

    public static class PwdParam {
        public boolean isDismissProgressBar;
    }

    public interface PwdListener {
        public static final int RESULT_TYPE_FAILURE = 0x100;
        public static final int RESULT_TYPE_CANCEL = 0x300;
        public static final int RESULT_TYPE_SUCCESS = 0x200;

        public void onFinish(boolean succ, int result,Object obj);
    }

    private boolean isDismissProgressBar() {
        // A null parameter defaults to true, so the progress bar is dismissed.
        return pwdParam != null ? pwdParam.isDismissProgressBar : true;
    }

    private void startInput() {

        //开始输入密码
        CashPwdView view = new CashPwdView(activity);
        view.show(new CashPwdView.CashPwdViewListener() {

            @Override
            public void onFinish(boolean succ,  int result,String password) {
                // When the view reports succ as false, the caller gets RESULT_TYPE_CANCEL and no
                // command is sent.
                if (succ) {
                    showProgressBar();
                    //验证密码
                    tradePassword = password;
                    verifyTradePwd();
                } else {
                    returnResult(false, PwdListener.RESULT_TYPE_CANCEL, null);

                }

            }
        });

    }

    private void verifyTradePwd() {

        String requestPath = "/finacefund/IUserModule/verifyTradePwd";
        Command command = Command.create(requestPath, activity.getApplicationContext(), tradePassword);

        command.addOnCommandResultListener(new Command.OnCommandResultListener() {

            @Override
            public void onCommandResult(CommandResult result) {
                CommandResult.ResultType type = result.getResultType();
                // Result types other than Success and Failed post no message, so the listener is
                // not called and the progress bar stays shown.
                switch (type) {
                    case Success: {
                       Message message = new Message();
                        message.what = VERIFY_TRADE_PWD_SUCC;
                       sendMessage(message);
                        break;
                    }
                    case Failed: {
                       Message message = new Message();
                        message.obj = result.getError().getMessage();
                        message.what = VERIFY_TRADE_PWD_FAIL;
                       sendMessage(message);
                        break;
                    }

                }
            }
        });

        // A send failure becomes the same failure message as a failed result, so both paths end in
        // handleMessage.
        try {
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {

            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
            Message message = new Message();
            message.obj = e.getMessage();
            message.what = VERIFY_TRADE_PWD_FAIL;
            sendMessage(message);
        }

    }

    private void returnResult(boolean succ, int result, Object obj) {
        if (pwdListener != null) {
            pwdListener.onFinish(succ, result,obj);
            // Clearing the listener turns later results into no-ops until verify sets a new one.
            pwdListener = null;

        }
    }

}
