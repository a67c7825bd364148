/*
 * Runs a cash-fund deposit as a chain of steps, each started by a message. deposit() stores the
 * request and posts START_DEPOSIT, and handleMessage then drives the order: validate the
 * parameters, run the risk check, ask for the trade password, verify it, submit the buy order,
 * then poll the order state. Each async command callback turns its outcome into one of the step
 * codes, and the next step runs when handleMessage receives it. The shared fields hold the order's
 * state from one step to the next. Each deposit() call reports to its listener at most once.
 */
package com.sina.financecash.flow;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.sina.financecash.constants.Constants;
import com.sina.financecash.view.CashPwdView;
import com.sina.financefund.R;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.log.Log;
import com.sina.financefund.model.BuyFundModel;
import com.sina.financefund.model.CapitcalModel;
import com.sina.financefund.model.DetailCapitalModel;
import com.sina.financefund.model.FundBuyModel;
import com.sina.financefund.model.FundBuyStateModel;
import com.sina.fund.base.util.RiskUtil;
import com.pelrezo.framework.util.NumberParseUtil;

// 现金理财存入流程
public class CashDepositFlow extends BaseFlow {

    /**
     * Codes at or above 0x1001 start a stage. The small codes carry the result of one async
     * command back into handleMessage.
     */
    protected final int START_DEPOSIT = 0x1001; // 开始存入
    protected final int RE_CONFIRM_DEPOSIT = 0x1002; // 重新查询存入
    // 存入中间步骤
    protected final int VERIFY_TRADE_PWD_SUCC = 0x03;
    protected final int VERIFY_TRADE_PWD_FAIL = 0x04;
    protected final int DEPOSIT_CASH_SUCC = 0x05;
    protected final int DEPOSIT_CASH_FAIL = 0x06;
    protected final int DEPOSIT_CASH_CONFIRM_SUCC = 0x07;
    protected final int DEPOSIT_CASH_CONFIRM_FAIL = 0x08;

    /**
     * Used when the state query gives an unusable result or a failed deduction with no explanation
     * text.
     */
    private final String DEPOSIT_ERROR_MSG = "存入失败，请重试！";

    /**
     * Input for one deposit. checkDepositParam requires depositModel with a deposit fund code,
     * capitcalModel with a trade account, and an applysum of at least 1. An empty busintype is
     * replaced with BUSIN_TYPE_DEPOSIT.
     */
    public static class DepositParam {
        public static final String BUSIN_TYPE_DEPOSIT = "01"; // 正常的货币基金存入
        public static final String BUSIN_TYPE_SPECIAL = "02"; // 特殊的货币基金存入

        public FundBuyModel depositModel; // 存入基金信息
        public CapitcalModel capitcalModel; // 存入账户信息
        public String dreamId; // 营销ID
        public String busintype; // 存入类型，01正常存入，02特殊存入
        public String applysum; // 申请金额
    }

    private DepositListener depositListener; // 存入监听
    private DepositParam depositParam; // 存入参数
    private String tradepassword; // 交易密码
    private FundBuyModel depositModel; // 存入基金信息
    private CapitcalModel capitcalModel; // 存入账户信息
    private BuyFundModel depositResult; // 存入订单结果
    /**
     * A value of -1 means polling has not started. confirmDeposit sets it only on the first query,
     * so the 5-second window is measured from that first query and not from each retry.
     */
    private long queryStartTime; // 确认订单结果时开始查询的时间，毫秒

    public CashDepositFlow(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
        // Clears every piece of per-deposit state so a new lifecycle does not reuse an earlier
        // order, password or listener.
        depositListener = null;
        depositParam = null;
        tradepassword = null;
        depositResult = null;
        depositModel = null;
        capitcalModel = null;
        queryStartTime = -1;
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Drops the listener and the stored password, so a message that arrives after destroy
        // cannot report to a caller that is gone.
        depositListener = null;
        depositModel = null;
        capitcalModel = null;
        tradepassword = null;
        depositResult = null;
        depositParam = null;
        queryStartTime = -1;
        super.onDestroy();
    }

    @Override
    protected boolean handleMessage(Message msg) {
        // The base class sees each message first. If it consumes the message, or the message is
        // null, the step switch is skipped. Every path returns true.
        if (super.handleMessage(msg) || msg == null) {
            return true;
        }
        switch (msg.what) {
            case START_DEPOSIT: // 开始存入
                startDeposit();
                break;
            case RE_CONFIRM_DEPOSIT: // 重新查询存入
                confirmDeposit();
                break;
            case VERIFY_TRADE_PWD_SUCC:
                toDeposit();
                break;
            case VERIFY_TRADE_PWD_FAIL:
                dismissProgressBar();
                showToast((String) msg.obj);
                // Password failure ends the flow here. The error text is shown as a toast, and
                // null is passed to the listener.
                returnDepositResult(false, DepositListener.RESULT_TYPE_PWD_ERROR, null);
                break;
            case DEPOSIT_CASH_SUCC:
                confirmDeposit();
                break;
            case DEPOSIT_CASH_FAIL:
                dismissProgressBar();
                // msg.obj is the error text, or NETWORK_ERROR_MSG when the submit result was not a
                // BuyFundModel. It is passed to the listener as is.
                returnDepositResult(false, DepositListener.RESULT_TYPE_DEPOSIT_FAIL, msg.obj);
                break;
            case DEPOSIT_CASH_CONFIRM_SUCC:
                renderDepositConfirmResult(msg);
                break;
            case DEPOSIT_CASH_CONFIRM_FAIL:
                dismissProgressBar();
                returnDepositResult(false, DepositListener.RESULT_TYPE_DEPOSIT_FAIL, msg.obj);
                break;
            default:
                break;
        }
        return true;
    }

    // 开始存入
    public void deposit(DepositParam param, DepositListener listener) {
        // Resets any earlier order state before posting START_DEPOSIT, so calling this again
        // starts a fresh deposit with a fresh polling window. Validation itself happens later,
        // when the message is handled.
        depositParam = param;
        depositListener = listener;
        depositResult = null;
        depositModel = null;
        capitcalModel = null;
        tradepassword = null;
        queryStartTime = -1;
        Message msg = new Message();
        msg.what = START_DEPOSIT;
        sendMessage(msg);
    }

    // 开始存入
    private void startDeposit() {
        // On invalid input, checkDepositParam has already toasted and notified the listener, so
        // nothing more happens here.
        boolean isLegal = checkDepositParam(depositParam);
        if (isLegal) {
            depositModel = depositParam.depositModel;
            capitcalModel = depositParam.capitcalModel;
            riskNew();
        }
    }

    private int getRiskType() {
        return 4097;
    }

    /**
     * Only toProcess moves on to the password dialog. After toEvaluate or cancelled the flow stops
     * without calling the listener. A null depositModel passes null as the risk match.
     */
    private void riskNew() {
        RiskUtil.evaluate(activity, getRiskType(), depositModel != null ? depositModel.getRiskmatch() : null, new RiskUtil.RiskListener() {
            @Override
            public void toEvaluate() {
                RiskUtil.toRiskEvaluate(activity, 32769);
            }

            @Override
            public void toProcess() {
                showPwdDialog();
            }

            @Override
            public void cancelled() {

            }
        });
    }

    // 获取交易密码
    private void showPwdDialog() {
        new CashPwdView(activity).show(new CashPwdView.CashPwdViewListener() {
            @Override
            public void onFinish(boolean success, int resultType, String pwd) {
                // A finish without success ends the flow silently. The password is stored before
                // verifyTradePwd runs, because that method reads it from the field.
                if (success) {
                    showProgressBar();
                    tradepassword = pwd;
                    verifyTradePwd();
                }
            }
        });
    }

    // 校验交易密码
    private void verifyTradePwd() {
        // The result is not handled inside the callback. It is posted as VERIFY_TRADE_PWD_SUCC or
        // VERIFY_TRADE_PWD_FAIL so that toDeposit or the failure branch runs from handleMessage.
        Command command = Command.create("/finacefund/IUserModule/verifyTradePwd", activity.getApplicationContext(), tradepassword);
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {
            @Override
            public void onCommandResult(CommandResult result) {
                CommandResult.ResultType resultType = result.getResultType();
                switch (resultType) {
                    case Success:
                        Message msg = new Message();
                        msg.what = VERIFY_TRADE_PWD_SUCC;
                        sendMessage(msg);
                        break;
                    case Failed:
                        Message msg1 = new Message();
                        msg1.obj = result.getError().getMessage();
                        msg1.what = VERIFY_TRADE_PWD_FAIL;
                        sendMessage(msg1);
                        break;
                    default:
                        break;
                }
            }
        });
        // If sending throws, the same failure message is posted, so the caller still gets
        // RESULT_TYPE_PWD_ERROR.
        try {
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
            Message msg1 = new Message();
            msg1.obj = e.getMessage();
            msg1.what = VERIFY_TRADE_PWD_FAIL;
            sendMessage(msg1);
        }
    }

    // 开始存入
    private void toDeposit() {
        // 基金类型
        String fundcode = depositModel.getFundtype();
        // 业务类型
        String businflag = depositModel.getBusinflag();
        // 基金代码
        String tacode = depositModel.getFundcode();
        // 分红方式
        String sharetype = depositModel.getSharetype();
        // 申请金额
        String applysum = depositParam.applysum;
        // 存入账户
        String tradeacco = getTradeacco();
        // 费用方式
        String deteailcaptalmode = getDetailcapitalmode();
        // 调整比例
        String investmentproportion = "";
        // 业务类型
        String businesstype = depositParam.busintype;
        // 交易密码
        String password = tradepassword;
        // 营销ID
        String dreamid = depositParam.dreamId;
        // 调整份数
        String changenum = "";
        // The values are passed by position in this order, ending with 0. Reordering the locals
        // above changes which value lands in each slot. Empty strings are sent for the proportion
        // and count fields.
        Command command = Command.create("/finacefund/IApiModule/submitBuyFundOrd", activity.getApplicationContext(), fundcode
                , applysum
                , businflag
                , tacode
                , sharetype
                , tradeacco
                , password
                , deteailcaptalmode
                , investmentproportion
                , businesstype
                , changenum, dreamid
                , 0);
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onCommandResult(CommandResult result) {
                CommandResult.ResultType resultType = result.getResultType();
                switch (resultType) {
                    case Success:
                        // Only a BuyFundModel is kept in depositResult. confirmDeposit reads its
                        // applyserial, and a success result hands it to the listener.
                        if (result.getResult() != null && result.getResult() instanceof BuyFundModel) {
                            depositResult = (BuyFundModel) result.getResult();
                            Message msg1 = new Message();
                            msg1.what = DEPOSIT_CASH_SUCC;
                            sendMessage(msg1);
                        } else {
                            Message msg1 = new Message();
                            msg1.what = DEPOSIT_CASH_FAIL;
                            msg1.obj = NETWORK_ERROR_MSG;
                            sendMessage(msg1);
                        }
                        break;
                    case Failed:
                        Message msg1 = new Message();
                        msg1.what = DEPOSIT_CASH_FAIL;
                        msg1.obj = result.getError().getMessage();
                        sendMessage(msg1);
                        break;
                    default:
                        break;
                }
            }
        });
        try {
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
    }

    // 确认存入结果
    private void confirmDeposit() {
        // Later calls come from RE_CONFIRM_DEPOSIT retries, and they keep the first start time.
        if (queryStartTime == -1) {
            queryStartTime = System.currentTimeMillis();
        }
        // This queries the state of the order created by toDeposit, using its applyserial. A
        // successful result is handed to renderDepositConfirmResult through
        // DEPOSIT_CASH_CONFIRM_SUCC.
        Command command = Command.create("/finacefund/IApiModule/buyfkkstate", activity.getApplicationContext(), depositResult.applyserial);
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {
            @Override
            public void onCommandResult(CommandResult result) {
                CommandResult.ResultType resultType = result.getResultType();
                switch (resultType) {
                    case Success:
                        Message msg = new Message();
                        msg.obj = result.getResult();
                        msg.what = DEPOSIT_CASH_CONFIRM_SUCC;
                        sendMessage(msg);
                        break;
                    case Failed:
                        Message msg1 = new Message();
                        msg1.what = DEPOSIT_CASH_CONFIRM_FAIL;
                        msg1.obj = result.getError().getMessage();
                        sendMessage(msg1);
                        break;
                    default:
                        break;
                }
            }
        });
        try {
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
    }

    // 检查存入参数合法性
    private boolean isLegalDepositParam(DepositParam param) {
        boolean legal = false;
        // Every condition must hold. The fund code must pass Constants.isDepositCashFundCode, and
        // the trade account and amount must be non-empty.
        if (param != null
                && param.depositModel != null
                && Constants.isDepositCashFundCode(param.depositModel.getFundcode())
                && param.capitcalModel != null
                && !TextUtils.isEmpty(param.capitcalModel.getTradeacco())
                && !TextUtils.isEmpty(param.applysum)) {
            legal = true;
            // The DepositParam passed in is changed in place, so the caller's object keeps the
            // default type.
            if (TextUtils.isEmpty(param.busintype)) {
                param.busintype = DepositParam.BUSIN_TYPE_DEPOSIT;
            }
        }
        return legal;
    }

    // 检查存入参数
    private boolean checkDepositParam(DepositParam param) {
        boolean isLegal = false;
        if (!isLegalDepositParam(param)) {
            showToast(NETWORK_ERROR_MSG);
            returnDepositResult(false, DepositListener.RESULT_TYPE_PARAM_ERROR, null);
        } else {
            // The amount is parsed as a float and must be at least 1.0. For example, "0.5" is
            // rejected with the empty-amount tip.
            float applysum = NumberParseUtil.string2float(param.applysum);
            if (applysum < 1.0F) {
                showToast(R.string.tv_cash_deposit_tips_applysum_empty);
                returnDepositResult(false, DepositListener.RESULT_TYPE_PARAM_ERROR, null);
            } else {
                // A quota of 0 means no limit. A missing bank info, an empty string or a value
                // that does not parse all leave it at 0, so the quota check is skipped.
                long bankOnceQuota = 0;
                try {
                    String bankOnceQuotaString = param.capitcalModel.getBankinfo().getBank_once_quota();
                    if (!TextUtils.isEmpty(bankOnceQuotaString)) {
                        bankOnceQuota = Long.valueOf(bankOnceQuotaString);
                    }
                } catch (Throwable e) {
                }
                // For example, with a quota of "5000" an applysum of "5000" passes, but "5000.01"
                // is rejected.
                if (bankOnceQuota > 0 && applysum > bankOnceQuota) {
                    String tips = "买入金额大于单笔限额，请重新输入！";
                    try {
                        // If the resource or the formatting fails, the hard-coded tip above is
                        // shown instead.
                        tips = String.format(activity.getResources().getString(R.string.tv_cash_deposit_tips_applysum_overflow_once), bankOnceQuota + "");
                    } catch (Throwable e1) {
                    }
                    showToast(tips);
                    returnDepositResult(false, DepositListener.RESULT_TYPE_PARAM_ERROR, null);
                } else {
                    isLegal = true;
                }
            }
        }
        return isLegal;
    }

    // 获取存入账户
    private String getTradeacco() {
        // Returns null instead of throwing when capitcalModel is missing.
        String tradeacco = null;
        try {
            tradeacco = capitcalModel.getTradeacco();
        } catch (Throwable e) {
        }
        return tradeacco;
    }

    // 获取费用方式
    private String getDetailcapitalmode() {
        String fee = null;
        try {
            // Takes the key of the first DetailCapitalModel. It is null when the list is null or
            // empty, or when any step throws.
            fee = capitcalModel.getDetailcapitalmode() != null && capitcalModel.getDetailcapitalmode().size() > 0 ? ((DetailCapitalModel) capitcalModel.getDetailcapitalmode().get(0)).getKey() : null;
        } catch (Throwable e) {
        }
        return fee;
    }

    /**
     * 渲染存入确认结果
     */
    private void renderDepositConfirmResult(Message msg) {
        // Any result that is not a FundBuyStateModel counts as a deposit failure with the default
        // error text.
        if (msg.obj != null && msg.obj instanceof FundBuyStateModel) {
            FundBuyStateModel confirmModel = (FundBuyStateModel) msg.obj;
            // A kkstat of "1" is a failed deduction, and the explain text is used if present. A
            // kkstat of "2" succeeds and hands over the order result. Any other value is still
            // pending.
            if ("1".equals(confirmModel.getKkstat())) {
                // 费用扣除失败
                String errorMsgContent = confirmModel.getExplain();
                String errorMsg = TextUtils.isEmpty(errorMsgContent) ? DEPOSIT_ERROR_MSG : errorMsgContent;
                dismissProgressBar();
                returnDepositResult(false, DepositListener.RESULT_TYPE_DEPOSIT_FAIL, errorMsg);
            } else if ("2".equals(confirmModel.getKkstat())) {
                // 费用扣除成功
                dismissProgressBar();
                returnDepositResult(true, DepositListener.RESULT_TYPE_DEPOSIT_SUCC, depositResult);
            } else {
                // 其它情况，5秒内重新确认
                boolean needConfirm = false;
                long now = System.currentTimeMillis();
                long duration = now - queryStartTime;
                // Retrying continues only while less than 5000 ms have passed since the first
                // query.
                if (duration < 5000) {
                    needConfirm = true;
                }

                if (needConfirm) {
                    long delay = 1000;
                    try {
                        long d = 5000 - duration;
                        // Let d be 5000 - duration. The expression takes d modulo 1000, divides by
                        // 1000, and rounds up to whole seconds. For d = 3800 it gives
                        // ceil(0.8)*1000 = 1000. For d = 3000 it gives 0, which the check below
                        // turns into 1000. So for d from 1 to 5000 the delay is always 1000 ms.
                        delay = Double.valueOf(Math.ceil((d - Double.valueOf(d * 1.0d / 1000).intValue() * 1000) * 1.0d / 1000)).intValue() * 1000; // 上一次请求后，下一次请求实际需要的延时，取整的毫秒
                        if (delay <= 0) {
                            delay = 1000;
                        }
                    } catch (Throwable e) {
                    }

                    Message msg1 = new Message();
                    msg1.what = RE_CONFIRM_DEPOSIT;
                    sendMessageDelayed(msg1, delay);
                } else {
                    dismissProgressBar();
                    // A deposit still pending after 5 s is reported as RESULT_TYPE_DEPOSIT_CONF
                    // with success false. The polling stops there.
                    returnDepositResult(false, DepositListener.RESULT_TYPE_DEPOSIT_CONF, null);
                }
            }
        } else {
            dismissProgressBar();
            returnDepositResult(false, DepositListener.RESULT_TYPE_DEPOSIT_FAIL, DEPOSIT_ERROR_MSG);
        }

    }

    /**
     * The listener is cleared after its call, so later messages from the same deposit cannot
     * report a second result.
     */
    private void returnDepositResult(boolean success, int resultType, Object obj) {
        if (depositListener != null) {
            depositListener.onFinish(success, resultType, obj);
            depositListener = null;
        }
    }

    /**
     * These are the resultType values passed to onFinish. Only RESULT_TYPE_DEPOSIT_SUCC comes with
     * success true, and its obj is the BuyFundModel.
     */
    public interface DepositListener {
        int RESULT_TYPE_DEPOSIT_SUCC = 0x200; // 存入成功
        int RESULT_TYPE_PWD_ERROR = 0x104; // 密码验证失败
        int RESULT_TYPE_DEPOSIT_FAIL = 0x201; // 存入失败
        int RESULT_TYPE_DEPOSIT_CONF = 0x202; // 存入确认
        int RESULT_TYPE_PARAM_ERROR = 0x102; // 参数有误

        void onFinish(boolean success, int resultType, Object obj);
    }
}
