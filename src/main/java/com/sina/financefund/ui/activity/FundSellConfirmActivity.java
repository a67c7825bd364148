/*
 * Shows a confirmation screen for selling fund shares and submits the sale after checking the
 * user's trade password. Fund details arrive as intent extras and are rendered in initData; the
 * typed password drives the sell button's look. A click runs two chained remote commands: the
 * password check, and on success the sell order. Each command's listener posts a Message to
 * handler, which runs the next step or ends the flow. The flow ends on a success or failure
 * screen, or with a toast. The canClickConfirmBtn flag is shared by the click handler, the
 * send-failure paths and handler, so only one submission runs at a time.
 */
package com.sina.financefund.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.log.Log;
import com.sina.financefund.util.StringUtil;
import com.sina.financefund.util.ToastUtil;

@NBSInstrumented
public class FundSellConfirmActivity extends FundBaseActivity implements TraceFieldInterface {

    /**
     * Message.what codes read by handler: the sell order's outcome here, the password check's
     * outcome below.
     */
    private static final int GET_DATA_SUCC = 1;
    private static final int GET_DATA_ERROR = 2;

    private static final int VERIFY_TRADE_PWD_SUCC = 5;
    private static final int VERIFY_TRADE_PWD_FAIL = 6;

    /**
     * Read from the extras in initData; it picks the account label shown and the saleway sent with
     * the order.
     */
    private int payAccountType;
    private final int PAY_ACCOUNT_TYPE_CASH = 0x101;
    private final int PAY_ACCOUNT_TYPE_BANK = 0x102;

    private Context context = this;
    private Bundle fundData;
    private TextView fundCode;
    private TextView fundName;
    private TextView fundAccount;
    private TextView fundTotal;
    private TextView fundTotalShow;
    private TextView fundChargeType;
    private Button btnSell;
    private EditText password;
    /**
     * Set false when a click starts a submission; set true again only where the flow ends. Those
     * ends are an empty password, a failed password check, a password request that could not be
     * sent, and any sell order result. It stays false between a passed check and the order's
     * result.
     */
    private boolean canClickConfirmBtn = true;


    @Override
    public void reloadData() {

    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fund_sell_confirm);
        fundName = (TextView) findViewById(R.id.tv_tosell_fundname);
        fundCode = (TextView) findViewById(R.id.tv_tosell_fundcode);
        fundAccount = (TextView) findViewById(R.id.tv_tosell_account);
        fundTotal = (TextView) findViewById(R.id.tv_tosell_total);
        fundTotalShow = (TextView) findViewById(R.id.tv_tosell_total_show);
        btnSell = (Button) findViewById(R.id.btn_tosell_next);
        password = (EditText) findViewById(R.id.et_sell_password);
        fundChargeType = (TextView) findViewById(R.id.tv_tosell_chargetype);
        password.addTextChangedListener(watcher);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setViewListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Expected keys are fund_name, fund_code, fund_type_str, fund_account, fund_tosell,
        // fund_chargetype, and the order fields toSellFund reads; with no extras nothing is shown.
        fundData = getIntent().getExtras();
        if (fundData != null) {
            // A missing key counts as the cash account.
            payAccountType = fundData.getInt("payAccountType", PAY_ACCOUNT_TYPE_CASH);

            fundName.setText(fundData.getString("fund_name"));
            fundCode.setText(fundData.getString("fund_code") + "     " + fundData.getString("fund_type_str"));
            // Any other value leaves the account text as the layout set it.
            if (PAY_ACCOUNT_TYPE_CASH == payAccountType) {
                fundAccount.setText(R.string.cash_plus_sina_cash);
            } else if (PAY_ACCOUNT_TYPE_BANK == payAccountType) {
                fundAccount.setText(fundData.getString("fund_account"));
            }

            fundTotal.setText(Html
                    .fromHtml(StringUtil.stringToColor(fundData.getString("fund_tosell") + " 份", "#F34926")));


            // fund_tosell must parse as a double. The text from number2CNMontrayUnit has its jiao
            // and fen characters and its closing "元整" removed, and its remaining yuan characters
            // turned into "点", before " 份" is added.
            String totalShow = StringUtil.number2CNMontrayUnit(
                    Double.parseDouble(fundData.getString("fund_tosell"))).replace("元整", "").replace("元", "点")
                    .replace("角", "").replace("分", "");


            fundTotalShow.setText(Html
                    .fromHtml(StringUtil.stringToColor(totalShow + " 份", "#F34926")));


            fundChargeType.setText(fundData.getString("fund_chargetype"));
        }

    }

    /**
     * Only afterTextChanged does work; it shows the sell button as active while the password field
     * holds any text.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The click handler checks for an empty password again, so this branch sets only the
            // button's look and clickability.
            if (s.length() > 0) {
                btnSell.setClickable(true);
                btnSell.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_focused_shape));
            } else {
                btnSell.setClickable(false);
                btnSell.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey_shape));
            }
        }
    };


    /**
     * Sends the typed password as a verify command. The listener maps Success to
     * VERIFY_TRADE_PWD_SUCC and Failed to VERIFY_TRADE_PWD_FAIL, with the error message as obj, so
     * handler can do the follow-up on its own thread.
     */
    private void verifyTradePwd() {
        Log.i(TAG, "modifyTradePassword");
        final Command command = Command.create("/finacefund/IUserModule/verifyTradePwd", this, password.getText().toString());
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {
            @Override
            public void onCommandResult(CommandResult result) {
                CommandResult.ResultType resultType = result.getResultType();
                switch (resultType) {
                    case Success:
                        Message message = new Message();
                        message.what = VERIFY_TRADE_PWD_SUCC;
                        handler.sendMessage(message);
                        break;
                    case Failed:
                        String errorMsg = result.getError().getMessage();
                        Message fmessage = new Message();
                        fmessage.obj = errorMsg;
                        fmessage.what = VERIFY_TRADE_PWD_FAIL;
                        handler.sendMessage(fmessage);
                        Log.i(TAG, "Failed verifyResult is " + errorMsg);
                        break;
                }
            }
        });
        // No message is posted when sending throws, so the progress bar and the click flag are
        // cleared here; otherwise the button would stay locked.
        try {
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
            if (isShowingProgressBar()) {
                dismissProgressBar();
            }
            canClickConfirmBtn = true;
        }
    }

    /**
     * 卖出基金获取卖出方式
     */
    private String getSellFundSaleway() {
        // Cash gives "1", bank gives an empty string, and any other type keeps the "1" default.
        String saleway = "1";
        if (PAY_ACCOUNT_TYPE_CASH == payAccountType) {
            saleway = "1";
        } else if (PAY_ACCOUNT_TYPE_BANK == payAccountType) {
            saleway = "";
        }
        return saleway;
    }


    /**
     * Submits the sell order. It takes fund fields from the extras in a fixed order, then the
     * password and the saleway, with three trailing nulls. The result reaches handler as
     * GET_DATA_SUCC or GET_DATA_ERROR.
     */
    private void toSellFund() {
        final Command command = Command.create("/finacefund/IApiModule/submitSellFundOrd", this, fundData.getString("fund_type"), fundData.getString("fund_tosell"), fundData.getString("fund_code"), fundData.getString("fund_large"), fundData.getString("fund_sharetype"),
                fundData.getString("fund_tradeacco"), password.getText().toString(), getSellFundSaleway(), null, null, null);
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {
            @Override
            public void onCommandResult(CommandResult result) {
                CommandResult.ResultType resultType = result.getResultType();
                switch (resultType) {
                    case Success:
                        Message message = new Message();
                        message.obj = result.getResult();
                        message.what = GET_DATA_SUCC;
                        handler.sendMessage(message);
                        break;
                    case Failed:
                        Message fmessage = new Message();
                        fmessage.obj = result.getError().getMessage();
                        fmessage.what = GET_DATA_ERROR;
                        handler.sendMessage(fmessage);
                        break;

                }
            }
        });
        // A send failure goes to the same GET_DATA_ERROR path as a failed order, so the user still
        // sees the failure screen and the flag is reset.
        try {
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
            Message emessage = new Message();
            emessage.obj = e.getMessage();
            emessage.what = GET_DATA_ERROR;
            handler.sendMessage(emessage);
        }
    }

    private void setViewListener() {
        canClickConfirmBtn = true;
        btnSell.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // A click while a submission is running falls through and does nothing.
                if (canClickConfirmBtn) {
                    canClickConfirmBtn = false;
                    if (TextUtils.isEmpty(password.getText().toString())) {
                        ToastUtil.makeToast(context, "请输入交易密码！");
                        canClickConfirmBtn = true;
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    // The progress bar stays up through both requests; handler dismisses it when
                    // the flow ends.
                    showProgressBar();
                    verifyTradePwd();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        View tvTransPwForget = findViewById(R.id.tv_pwd_forget);
        tvTransPwForget.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                startActivity(new Intent(context, VerifyIdentityActivity.class));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Created with the no-argument constructor, it handles messages on the looper of the thread
     * that built the activity. The command listeners can therefore post from any thread while view
     * and activity work stays here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_DATA_SUCC:
                    if (isShowingProgressBar()) {
                        dismissProgressBar();
                    }
                    startActivity(new Intent(context, FundBuyOrSellSuccessActivity.class).putExtra("from", 1));
                    canClickConfirmBtn = true;
                    break;
                case GET_DATA_ERROR:
                    if (isShowingProgressBar()) {
                        dismissProgressBar();
                    }
                    String tip = "";
                    // If obj is null, toString throws and the catch leaves tip empty, so the
                    // failure screen gets "".
                    try {
                        tip = msg.obj.toString();
                    } catch (Throwable e) {

                    }
                    startActivity(new Intent(context, FundBuyOrSellFailedActivity.class).putExtra("from", 1).putExtra("tip", tip));
                    canClickConfirmBtn = true;
                    break;
                // The progress bar and the click flag stay as they are; the sell order's result
                // clears them.
                case VERIFY_TRADE_PWD_SUCC:
                    toSellFund();
                    break;
                case VERIFY_TRADE_PWD_FAIL:
                    if (isShowingProgressBar()) {
                        dismissProgressBar();
                    }
                    ToastUtil.makeToast(FundSellConfirmActivity.this, (String) msg.obj);
                    canClickConfirmBtn = true;
                    break;
            }
        }
    };

    /**
     * These four overrides report lifecycle events to the tracing library before calling the
     * superclass.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
