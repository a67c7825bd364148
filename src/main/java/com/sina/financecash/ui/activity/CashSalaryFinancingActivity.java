/*
 * Shows the user's salary-financing plan (bank card, day of month, amount) and lets them modify or
 * stop it from a toolbar popup. loadData fetches the plan through CashApi, stores it in mDataModel
 * and fills the text views. Modify opens the settings activity for a result and reloads the plan
 * afterwards. Stop runs a chain of steps: the password dialog, a verify-password command, then an
 * editAutoInvest command built from mDataModel. Each command listener posts a Message code, and
 * handleMessage turns it into the next step, a toast, or finishing with RESULT_OK.
 */
package com.sina.financecash.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financecash.api.CashApi;
import com.sina.financecash.model.VCashSalaryFinancingModel;
import com.sina.financecash.util.CashUtil;
import com.sina.financecash.view.CashPwdView;
import com.sina.financefund.Abase;
import com.sina.financefund.R;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.log.Log;
import com.sina.financefund.model.EditAutoInvestModel;
import com.pelrezo.framework.network.volley.VolleyCallback;

/**
 * <p>理财通工资理财查看页面..</p>
 */
@NBSInstrumented
public class CashSalaryFinancingActivity extends CashBaseActivity implements View.OnClickListener {

    /** 修改工资理财申请请求码 */
    private static final int MODIFY_AUTO_SALARY_REQUEST_CODE = 1;

    /** 验证交易密码执行成功. */
    private static final int VERIFY_TRADE_PWD_SUCC = 0X1000;

    /** 验证交易密码执行失败. */
    private static final int VERIFY_TRADE_PWD_FAIL = VERIFY_TRADE_PWD_SUCC + 1;

    /** 执行终止工资理财申请指令成功 */
    private static final int STOP_AUTO_INVEST_SUCCESS = VERIFY_TRADE_PWD_FAIL + 1;

    /** 执行终止工资理财申请指令失败 */
    private static final int STOP_AUTO_INVEST_FAILURE = STOP_AUTO_INVEST_SUCCESS + 1;

    private TextView mBankCardInfoTextView;

    private TextView mDateTextView;

    private TextView mSumTextView;

    private TextView mModifyTextView;

    private TextView mDeleteTextView;

    /**
     * Popup holding the modify and delete entries. It is created once in initView and shown under
     * the toolbar from the menu.
     */
    private PopupWindow mPopupWindow;

    private View popupView;

    /**
     * Last plan returned by loadData. It is null until the first non-null load, and modify and
     * stop do nothing while it is null.
     */
    private VCashSalaryFinancingModel mDataModel;

    /**
     * Password from the dialog, kept so that both the verify command and the stop command in
     * toStop can send it.
     */
    private String mTradepassword;

    /**
     * Loading starts here with the progress bar shown, which is why initData is empty.
     */
    @Override
    public void initUI(Bundle savedInstanceState) {
        //填充布局
        setContentView(R.layout.activity_cash_salary_financing);
        //初始化视图
        initView();
        //初始化视图监听器
        initViewListener();
        //加载数据
        loadData(true);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mBankCardInfoTextView = (TextView) findViewById(R.id.tv_bank_info);
        mDateTextView = (TextView) findViewById(R.id.tv_date);
        mSumTextView = (TextView) findViewById(R.id.tv_sum);
        // The popup content is inflated without a parent because the PopupWindow hosts it, not
        // this activity's layout.
        popupView = LayoutInflater.from(this).inflate(R.layout.lay_case_salary_selector, null);
        mModifyTextView = (TextView) popupView.findViewById(R.id.tv_modify);
        mDeleteTextView = (TextView) popupView.findViewById(R.id.tv_delete);
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Gives the popup a background, which PopupWindow needs on older Android versions for
        // outside touches to dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
    }

    /**
     * 初始化视图监听器
     */
    private void initViewListener() {
        // Tapping the popup's own background, outside the two entries, only dismisses it (see
        // onClick).
        popupView.setOnClickListener(this);
        mModifyTextView.setOnClickListener(this);
        mDeleteTextView.setOnClickListener(this);
    }

    /**
     * 加载数据
     * @param showProgress 是否显示进度条
     */
    private void loadData(boolean showProgress) {
        if (showProgress) {
            //显示进度条
            showProgressBar();
        }
        CashApi.getSalaryFinancingDetailData(this, "CashSalaryFinancingActivity", new VolleyCallback<VCashSalaryFinancingModel>() {
            @Override
            public void onSuccess(VCashSalaryFinancingModel result) {
                // A null result keeps the previous model and screen, and the progress bar is
                // dismissed either way.
                if (null != result) {
                    mDataModel = result;
                    //刷新界面
                    refreshUI(result);
                }
                if (isShowingProgressBar()) {
                    dismissProgressBar();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // A failure only dismisses the progress bar, and the screen keeps whatever it
                // showed before.
                if (isShowingProgressBar()) {
                    dismissProgressBar();
                }
            }
        });
    }

    /**
     * 刷新UI
     * @param model 工资理财数据
     */
    private void refreshUI(@Nullable VCashSalaryFinancingModel model) {
        if (null != model) {
            String bankname = model.getBankname();
            // Only the last four digits of the account are shown. When CashUtil.checkCashAccount
            // rejects them, the card line falls back to the bank name alone.
            String bankacco = CashUtil.getBankCardLast4Number(model.getBankacco());
            if (CashUtil.checkCashAccount(bankacco)) {
                mBankCardInfoTextView.setText(Html.fromHtml(String.format(getResources().getString(R.string.fund_buy_bank_card_info_format), bankname, bankacco)));
            } else {
                mBankCardInfoTextView.setText(bankname);
            }
            // The day from getJyrq is passed into a format resource, and the amount is shown as
            // the server sent it with the yuan unit appended.
            mDateTextView.setText(getString(R.string.tv_day_of_month, model.getJyrq()));
            mSumTextView.setText(model.getApplysum() + "元");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //填充标题栏菜单
        getMenuInflater().inflate(R.menu.cash_salary_financing, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_more) {
            //显示弹出框
            mPopupWindow.showAsDropDown(findViewById(R.id.toolbar));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // In both entry cases the action is started first and the popup is dismissed afterwards.
        if (v == mModifyTextView) {
            //申请修改
            toApplyModify();
            if (mPopupWindow.isShowing()) {
                //关闭弹窗
                mPopupWindow.dismiss();
            }
        } else if (v == mDeleteTextView) {
            //申请终止
            toApplyStop();
            if (mPopupWindow.isShowing()) {
                //关闭弹窗
                mPopupWindow.dismiss();
            }
        } else if (v == popupView) {
            if (mPopupWindow.isShowing()) {
                //关闭弹窗
                mPopupWindow.dismiss();
            }
        }
    }

    /**
     * 转到申请修改工资理财投资页面
     */
    private void toApplyModify() {
        if (mDataModel != null) {
            //开启工资理财设置页面
            Intent intent = CashSalaryFinancingSettingActivity.getInstance(this, 1, mDataModel);
            //带结果启动Activity
            startActivityForResult(intent, MODIFY_AUTO_SALARY_REQUEST_CODE);
        }
    }

    /**
     * 申请终止工资理财投资
     */
    private void toApplyStop() {
        if (mDataModel != null) {
            //输入交易密码
            toInputTradePwd();
        }
    }

    /**
     * 输入交易密码
     */
    private void toInputTradePwd() {
        // The dialog reports through onFinish, and only a successful entry moves on. The progress
        // bar shown there stays up until handleMessage dismisses it.
        CashPwdView cashPwdView = new CashPwdView(activity);
        cashPwdView.show(new CashPwdView.CashPwdViewListener() {
            @Override
            public void onFinish(boolean success, int commandId, String password) {
                if (success) {
                    //显示进度条
                    showProgressBar();
                    //交易密码
                    mTradepassword = password;
                    //验证交易密码
                    verifyTradePwd();
                }
            }
        });
    }

    /**
     * 验证交易密码
     */
    private void verifyTradePwd() {
        //验证交易密码指令
        Command verityAuthPwdCommand = Command.create(
                "/finacefund/IUserModule/verifyTradePwd", activity.getApplicationContext(), mTradepassword);
        // The listener turns the command result into a Message, so the next step runs in
        // handleMessage. Result types other than Success and Failed post nothing.
        verityAuthPwdCommand.addOnCommandResultListener(new Command.OnCommandResultListener() {
            @Override
            public void onCommandResult(CommandResult result) {
                CommandResult.ResultType resultType = result.getResultType();
                switch (resultType) {
                    case Success: {
                        Message message = Message.obtain();
                        message.what = VERIFY_TRADE_PWD_SUCC;
                        //发送消息
                        sendMessage(message);
                        break;
                    }
                    case Failed: {
                        Message message = Message.obtain();
                        // The error's message becomes the toast text shown in handleMessage.
                        message.obj = result.getError().getMessage();
                        message.what = VERIFY_TRADE_PWD_FAIL;
                        //发送消息
                        sendMessage(message);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        // If the command cannot be sent, the same failure code is posted with the exception
        // message or a fixed fallback text, so the user still sees a toast.
        try {
            CommandCenter.getInstance().sendCommand(verityAuthPwdCommand);
        } catch (TTException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
            Message message = Message.obtain();
            message.obj = TextUtils.isEmpty(e.getMessage()) ? "终止工资理财失败, 请重试!" : e.getMessage();
            message.what = VERIFY_TRADE_PWD_FAIL;
            sendMessage(message);
        }
    }

    /**
     * 消息处理
     * @param msg 消息
     * @return 是否已处理
     */
    @Override
    protected boolean handleMessage(Message msg) {
        // The codes run consecutively from 0x1000 through STOP_AUTO_INVEST_FAILURE. A verified
        // password leads to toStop, and a successful stop returns RESULT_OK to the caller and
        // finishes this page.
        switch (msg.what) {
            case VERIFY_TRADE_PWD_SUCC:
                toStop();
                break;
            case VERIFY_TRADE_PWD_FAIL:
                showToast((String) msg.obj);
                break;
            case STOP_AUTO_INVEST_SUCCESS:
                //设置结果为成功
                setResult(RESULT_OK);
                //关闭页面
                Abase.getActManager().finishActivity(this);
                break;
            case STOP_AUTO_INVEST_FAILURE:
                showToast((String) msg.obj);
                break;
            default:
                break;
        }
        // Runs for every code, including VERIFY_TRADE_PWD_SUCC just after toStop has sent its
        // command.
        if (isShowingProgressBar()) {
            //关闭进度条
            dismissProgressBar();
        }
        return true;
    }

    /**
     * Re-sends the fields of the loaded plan unchanged as an editAutoInvest command, together with
     * the operation type "H", the end date "99991231" and the entered password. The positional
     * arguments follow the order labelled in the comments below, so reordering them changes what
     * each field is sent as.
     */
    private void toStop() {
        if (mDataModel != null) {
            //协议号：
            String xyh = mDataModel.getXyh();
            //金额:
            String applysum = mDataModel.getApplysum();
            //周期单位:
            String cycleunit = mDataModel.getCycleunit();
            //交易日期:
            String jyrq = mDataModel.getJyrq();
            //份额类型:
            String sharetype = mDataModel.getSharetype();
            //交易账号:
            String tradeacco = mDataModel.getTradeacco();
            //交易密码:
            String tradepassword = mTradepassword;
            //交易周期:
            String jyzq = mDataModel.getJyzq();
            //描述说明:
            String description = mDataModel.getDescription();
            //产生一条终止工资理财投资的指令
            Command command = Command.create("/finacefund/IApiModule/editAutoInvest", getApplicationContext(),
                    //协议号
                    xyh,
                    //金额
                    applysum,
                    //操作类型
                    "H",
                    //周期单位
                    cycleunit,
                    //交易日期
                    jyrq,
                    //份额类型
                    sharetype,
                    //交易账号
                    tradeacco,
                    //终止日期
                    "99991231",
                    //交易密码
                    tradepassword,
                    //交易周期
                    jyzq,
                    //描述说明
                    description);
            command.addOnCommandResultListener(new Command.OnCommandResultListener() {
                @Override
                public void onCommandResult(CommandResult result) {
                    CommandResult.ResultType resultType = result.getResultType();
                    switch (resultType) {
                        case Success: {
                            Object result1 = result.getResult();
                            String code = null;
                            String applyserial = null;
                            String msg = null;
                            // A missing result, or one of another type, leaves code, applyserial
                            // and msg null, which falls through to a failure with the fallback
                            // text.
                            if (result1 != null && result1 instanceof EditAutoInvestModel) {
                                EditAutoInvestModel editAutoInvestModel = (EditAutoInvestModel) result1;
                                //响应码
                                code = editAutoInvestModel.getCode();
                                //申请序列号
                                applyserial = editAutoInvestModel.getApplyserial();
                                //提示信息
                                msg = editAutoInvestModel.getMsg();
                            }
                            Message message = Message.obtain();
                            // Success is decided in order: a non-empty apply serial wins;
                            // otherwise code "0" or the message "成功" counts as success; otherwise
                            // the result is a failure. For example, code "1" with msg "limit
                            // reached" and no serial gives STOP_AUTO_INVEST_FAILURE with "limit
                            // reached" as the toast.
                            if (!TextUtils.isEmpty(applyserial)) {
                                message.what = STOP_AUTO_INVEST_SUCCESS;
                            } else if ("0".equals(code) || "成功".equals(msg)) {
                                message.what = STOP_AUTO_INVEST_SUCCESS;
                            } else {
                                message.obj = TextUtils.isEmpty(msg) ? "终止工资理财失败, 请重试!" : msg;
                                message.what = STOP_AUTO_INVEST_FAILURE;
                            }
                            //发送消息
                            sendMessage(message);
                            break;
                        }
                        case Failed: {
                            Message message = Message.obtain();
                            String errorMessage = result.getError().getMessage();
                            message.obj = TextUtils.isEmpty(errorMessage) ? "终止工资理财失败, 请重试!" : errorMessage;
                            message.what = STOP_AUTO_INVEST_FAILURE;
                            //发送消息
                            sendMessage(message);
                            break;
                        }
                        default:
                            break;
                    }
                }
            });
            // A send failure is reported as STOP_AUTO_INVEST_FAILURE with the exception text or
            // the fallback.
            try {
                CommandCenter.getInstance().sendCommand(command);
            } catch (TTException e) {
                e.printStackTrace();
                Message message = Message.obtain();
                message.obj = TextUtils.isEmpty(e.getMessage()) ? "终止工资理财失败, 请重试!" : e.getMessage();
                message.what = STOP_AUTO_INVEST_FAILURE;
                sendMessage(message);
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void reloadData() {
        loadData(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After returning from the settings page the plan is reloaded whatever the result code,
        // and only RESULT_OK adds the success toast.
        switch (requestCode) {
            case MODIFY_AUTO_SALARY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    showToast("修改工资理财成功");
                }
                //刷新数据
                reloadData();
                break;
        }
    }

    /**
     * A plain launch Intent with no extras, because the page fetches its own data.
     */
    public static Intent getInstance(Context context) {
        return new Intent(context, CashSalaryFinancingActivity.class);
    }
}
