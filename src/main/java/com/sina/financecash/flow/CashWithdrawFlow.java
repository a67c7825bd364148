/*
 * Runs a cash withdrawal as a series of handler messages. withdraw stores the parameters and
 * listener, then posts START_WITHDRAW. startWithdraw checks the amount against the usable share
 * and the fund limits, then shows a password dialog. The entered password is verified by one
 * command, and on success a sell order is submitted by a second command. Each command outcome
 * comes back as a message that handleMessage turns into a single listener report.
 */
package com.sina.financecash.flow;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.sina.financecash.view.CashPwdView;
import com.sina.financefund.R;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.log.Log;
import com.sina.financefund.model.FundModel;
import com.sina.financefund.model.MTacModel;
import com.pelrezo.framework.util.NumberParseUtil;

public class CashWithdrawFlow extends BaseFlow {

    protected final int START_WITHDRAW = 0x1001;

    protected final int VERIFY_TRADE_PWD_SUCC = 0x0003;
    protected final int VERIFY_TRADE_PWD_FAIL = 0x0004;

    protected final int WITHDRAW_CASH_SUCC = 0x0005;
    protected final int WITHDRAW_CASH_FAIL = 0x0006;

    private WithdrawListener withdrawListener;
    private WithdrawParam withdrawParam;

    /**
     * Set from withdrawParam in startWithdraw and read by toWithdraw. tradepassword is filled from
     * the dialog and sent with both the verify command and the sell command.
     */
    private MTacModel bankShareModel;
    private String tradepassword;

    public CashWithdrawFlow(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
        // State is cleared on create and destroy so that a listener or password from an earlier
        // use cannot leak into this one.
        withdrawListener = null;
        withdrawParam = null;
        bankShareModel = null;
        tradepassword = null;
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        withdrawListener = null;
        withdrawParam = null;
        bankShareModel = null;
        tradepassword = null;
        super.onDestroy();
    }

    @Override
    protected boolean handleMessage(Message msg) {
        // super.handleMessage sees every message first, so any code it consumes never reaches the
        // switch below.
        if (super.handleMessage(msg))
            return true;
        if (msg == null)
            return true;
        switch (msg.what) {
            case START_WITHDRAW:
                startWithdraw();
                break;
            case VERIFY_TRADE_PWD_SUCC:
                toWithdraw();
                break;
            case VERIFY_TRADE_PWD_FAIL:
                dismissProgressBar();
                // obj holds the failed command's error message, or NETWORK_ERROR_MSG when sending
                // the command threw.
                String fmsg = (String) msg.obj;
                showToast(fmsg);
                returnWithdrawResult(false, WithdrawListener.RESULT_TYPE_PWD_ERROR,null);
                break;
            case WITHDRAW_CASH_SUCC:
                dismissProgressBar();
                // obj is the raw sell-command result, passed to the listener unchanged.
                returnWithdrawResult(true, WithdrawListener.RESULT_TYPE_WITHDRAW_SUCC, msg.obj);
                break;
            case WITHDRAW_CASH_FAIL:
                dismissProgressBar();
                returnWithdrawResult(false, WithdrawListener.RESULT_TYPE_WITHDRAW_FAIL, msg.obj);
                break;
        }
        return true;
    }

    public void withdraw(WithdrawParam withdrawParam, WithdrawListener listener) {
        this.withdrawListener = listener;
        this.withdrawParam = withdrawParam;
        // Leftover model and password from a previous call are dropped. The real work then starts
        // from handleMessage, not inside this call.
        bankShareModel = null;
        tradepassword = null;
        Message message = new Message();
        message.what = START_WITHDRAW;
        sendMessage(message);
    }

    private void startWithdraw() {
        if (checkWithdrawParam(withdrawParam)) {
            // Captured here so that toWithdraw, which runs after the dialog and verification,
            // reads the same account model.
            bankShareModel = withdrawParam.bankShareModel;
            new CashPwdView(activity).show(new CashPwdView.CashPwdViewListener() {
                @Override
                public void onFinish(boolean isSuccess, int action, String pwd) {
                    // A dialog that finishes without success reports nothing. The listener stays
                    // set until the next withdraw or onDestroy.
                    if (isSuccess) {
                        // This progress bar stays up through verification and the sell order. It
                        // is dismissed only in the VERIFY_TRADE_PWD_FAIL, WITHDRAW_CASH_SUCC and
                        // WITHDRAW_CASH_FAIL branches.
                        showProgressBar();
                        tradepassword = pwd;
                        verifyTradePwd();
                    }
                }
            });
        }
    }

    private void verifyTradePwd() {
        Command mCommand = Command.create("/finacefund/IUserModule/verifyTradePwd",
                activity.getApplicationContext(), tradepassword);
        mCommand.addOnCommandResultListener(new Command.OnCommandResultListener() {
            @Override
            public void onCommandResult(CommandResult result) {
                CommandResult.ResultType resultType = result.getResultType();
                // Only Success and Failed post a follow-up message. Any other result type leaves
                // the flow waiting.
                switch (resultType) {
                    case Success:
                        Message message = new Message();
                        message.what = VERIFY_TRADE_PWD_SUCC;
                        sendMessage(message);
                        break;
                    case Failed:
                        message = new Message();
                        message.obj = result.getError().getMessage();
                        message.what = VERIFY_TRADE_PWD_FAIL;
                        sendMessage(message);
                        break;
                }
            }
        });
        // If sending throws, the same VERIFY_TRADE_PWD_FAIL path runs with NETWORK_ERROR_MSG. The
        // user then sees a toast and the listener gets RESULT_TYPE_PWD_ERROR.
        try {
            CommandCenter.getInstance().sendCommand(mCommand);
        } catch (TTException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
            Message message = new Message();
            message.obj = NETWORK_ERROR_MSG;
            message.what = VERIFY_TRADE_PWD_FAIL;
            sendMessage(message);
        }
    }

    private void toWithdraw() {
        // Runs only after password verification succeeded, so bankShareModel and tradepassword
        // have been set by startWithdraw and the dialog.
        String fundtype = bankShareModel.getFundtype();
        String applysum = withdrawParam.applysum;
        String fundcode = bankShareModel.getFundcode();
        String appflag = "1";
        String sharetype = bankShareModel.getSharetype();
        String tradeacco = bankShareModel.getTradeacco();
        String tradepwd = tradepassword;
        String saleway = withdrawParam.saleway;
        String busintype = withdrawParam.busintype;
        String cltserno = null;
        String bankserialno = null;
        // The arguments are positional after the context, so their order must match what the
        // submitSellFundOrd command path expects.
        Command mCommand = Command.create("/finacefund/IApiModule/submitSellFundOrd",
                activity.getApplicationContext(), fundtype, applysum,
                fundcode, appflag, sharetype, tradeacco, tradepwd, saleway,
                busintype, cltserno, bankserialno);
        mCommand.addOnCommandResultListener(new Command.OnCommandResultListener() {
            @Override
            public void onCommandResult(CommandResult result) {
                CommandResult.ResultType resultType = result.getResultType();
                switch (resultType) {
                    case Success:
                        Message message = new Message();
                        message.obj = result.getResult();
                        message.what = WITHDRAW_CASH_SUCC;
                        sendMessage(message);
                        break;
                    case Failed:
                        message = new Message();
                        message.obj = result.getError().getMessage();
                        message.what = WITHDRAW_CASH_FAIL;
                        sendMessage(message);
                        break;
                }
            }
        });
        // Unlike verification, a send failure here reports the exception's own message, which the
        // listener receives as obj.
        try {
            CommandCenter.getInstance().sendCommand(mCommand);
        } catch (TTException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
            Message message = new Message();
            message.obj = e.getMessage();
            message.what = WITHDRAW_CASH_FAIL;
            sendMessage(message);
        }
    }

    /**
     * Returns true only for a non-null param with a non-empty applysum. The nested models are not
     * examined here.
     */
    private boolean isLegalWithdrawParam(WithdrawParam withdrawParam) {
        if (null != withdrawParam
                && !TextUtils.isEmpty(withdrawParam.applysum)) {
            return true;
        }
        return false;
    }

    /**
     * The checks run in order and the first failure wins. Each failure shows a toast, reports
     * RESULT_TYPE_PARAM_ERROR and returns false.
     */
    private boolean checkWithdrawParam(WithdrawParam withdrawParam) {
        if (!isLegalWithdrawParam(withdrawParam)) {
            showToast(NETWORK_ERROR_MSG);
            returnWithdrawResult(false, WithdrawListener.RESULT_TYPE_PARAM_ERROR, null);
            return false;
        }
        float applyShare = NumberParseUtil.string2float(withdrawParam.applysum);
        float uablishare = 0F;
        // Any parse error is swallowed and leaves uablishare at 0, which disables the cap check
        // below. Example: usable "100.5" and applysum "150" gives 150 > 100.5, so the toast names
        // 100.5.
        try {
            String usableremainshare = withdrawParam.bankShareModel
                    .getUsableremainshare();
            if (!TextUtils.isEmpty(usableremainshare)) {
                uablishare = Float.valueOf(usableremainshare);
            } else {
                uablishare = 0F;
            }
        } catch (Throwable e) {
        }
        if (uablishare > 0F && applyShare > uablishare) {
            String tips = "超过该银行卡最多可取金额！";
            // If the resource lookup or formatting throws, the hard-coded tip set just above is
            // shown instead.
            try {
                String format = activity.getResources().getString(R.string.tv_cash_withdraw_tips_applysum_overflow);
                tips = String.format(format, "" + uablishare);
            } catch (Throwable e) {
            }
            showToast(tips);
            returnWithdrawResult(false, WithdrawListener.RESULT_TYPE_PARAM_ERROR, null);
            return false;
        }
        // These limits are read only after the cap check passed. They apply whether or not a
        // usable share was known.
        float minvalue = NumberParseUtil.string2float(withdrawParam.cashInfoModel.getMinvalue());
        float maxvalue = NumberParseUtil.string2float(withdrawParam.cashInfoModel.getMaxvalue());
        float minshare = NumberParseUtil.string2float(withdrawParam.cashInfoModel.getMinshare());
        float usableshare = NumberParseUtil.string2float(withdrawParam.bankShareModel
                .getUsableremainshare());
        // Example: maxvalue "1000" and applysum "1200" is rejected, and the formatted tip names
        // 1000.
        if (applyShare > maxvalue) {
            String tips = "卖出份额超过限制，请重新输入！";
            try {
                String maxvalueSz = withdrawParam.cashInfoModel.getMaxvalue();
                String format = activity.getResources().getString(R.string.tv_cash_withdraw_tips_applysum_overflow_max_value);
                tips = String.format(format, "" + maxvalueSz);
            } catch (Throwable e) {
            }
            showToast(tips);
            returnWithdrawResult(false, WithdrawListener.RESULT_TYPE_PARAM_ERROR, null);
            return false;
        }
        // Selling the whole remaining share is allowed even below the minimums
        if (applyShare < minvalue || usableshare - applyShare < minshare) {
            // Example with minvalue 100, minshare 50 and usable 120. Selling 80 is under the
            // minimum and is rejected. Selling 100 leaves 20, under 50, and is rejected. Selling
            // 120 leaves 0 but equals the usable share, so it passes. The comparison is exact
            // float equality on parsed values.
            if (applyShare != usableshare) {
                String minvalueSz = withdrawParam.cashInfoModel.getMinvalue();
                String minshareSz = withdrawParam.cashInfoModel.getMinshare();
                String tips = "";
                try {
                    String format = activity.getResources().getString(R.string.tv_cash_withdraw_tips_applysum_underflow_min_value);
                    tips = String.format(format, "" + minvalueSz, "" + minshareSz);
                } catch (Throwable e) {
                    // Here the fallback text is built only when the resource lookup fails, instead
                    // of being set first as in the other checks.
                    tips = "部分卖出时，最低卖出份额不能低于" + minvalueSz + "份且剩余份额不能低于" + minshareSz + "份";
                }
                showToast(tips);
                returnWithdrawResult(false, WithdrawListener.RESULT_TYPE_PARAM_ERROR, null);
                return false;
            }
        }
        return true;
    }

    /**
     * The listener is nulled after its first call, so each withdraw call reports at most once.
     * With no listener set, the result is dropped.
     */
    private void returnWithdrawResult(boolean isSucc, int action, Object obj) {
        if (null != withdrawListener) {
            withdrawListener.onFinish(isSucc, action, obj);
            withdrawListener = null;
        }
    }

    /**
     * Filled by the caller. busintype and saleway are expected to hold the constants below and
     * pass unchanged into the sell order. bankShareModel supplies fund type, code, share type,
     * trade account and usable share. cashInfoModel supplies the min, max and remaining-share
     * limits.
     */
    public static class WithdrawParam {
        public final static String BUSIN_TYPE_WITHDRAW = "01";
        public final static String SALE_WAY_NORMAL = "0";
        public final static String SALE_WAY_RAPID = "3";
        public MTacModel bankShareModel;
        public FundModel cashInfoModel;
        public String applysum;
        public String busintype;
        public String saleway;
    }

    /**
     * isSuccess is true only with RESULT_TYPE_WITHDRAW_SUCC, where obj is the sell-command result.
     * For RESULT_TYPE_PWD_ERROR and RESULT_TYPE_PARAM_ERROR obj is null. For
     * RESULT_TYPE_WITHDRAW_FAIL obj is the error message.
     */
    public interface WithdrawListener {
        int RESULT_TYPE_PWD_ERROR = 0x104;
        int RESULT_TYPE_PARAM_ERROR = 0x102;
        int RESULT_TYPE_WITHDRAW_SUCC = 0x200;
        int RESULT_TYPE_WITHDRAW_FAIL = 0x201;
        void onFinish(boolean isSuccess, int type, Object obj);
    }

}
