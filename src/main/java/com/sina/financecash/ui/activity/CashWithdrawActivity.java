/*
 * Runs a screen for withdrawing money from a cash fund to a bank card. The account model comes
 * from the launching Intent, and fund info is then fetched through a command. The command's result
 * is posted as a message to handleMessage, which fills the labels, the amount hint and the arrival
 * tip. Pressing the confirm button packs the entered amount, the fetched fund info and the account
 * model into a WithdrawParam for CashWithdrawFlow. The flow's result code decides whether a
 * success or a failure result screen opens. bankShareModel and cashInfo are the state shared by
 * these steps, and touching outside the amount field hides the soft keyboard.
 */
package com.sina.financecash.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.financecash.flow.CashWithdrawFlow;
import com.sina.financecash.util.ActivityUtil;
import com.sina.financecash.util.CashUtil;
import com.sina.financecash.view.widget.CashTextWatcher;
import com.sina.financefund.R;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.log.Log;
import com.sina.financefund.model.FundModel;
import com.sina.financefund.model.MTacModel;
import com.sina.financefund.model.SellFundModel;
import com.sina.fund.base.model.Busintype;
import com.sina.fund.base.model.Saleway;

/**
 * 现金宝取现
 */
@NBSInstrumented
public class CashWithdrawActivity extends CashBaseActivity implements View.OnClickListener {
    /**
     * Trace handle used by the tracing instrumentation calls in the lifecycle and input methods.
     */
    public NBSTraceUnit _nbs_trace;
    /**
     * Account model read from the Intent in getIntentData; null if the extra is missing or is not
     * an MTacModel. Every getter below falls back when it is null.
     */
    private MTacModel bankShareModel;
    /**
     * Fund info set by a successful getCashModelInfo result and passed to the withdraw flow; it
     * stays null until that fetch succeeds.
     */
    private FundModel cashInfo;

    private RelativeLayout rlBankCardInfo;
    private TextView tvUsableRemainShare;
    private TextView tvBankName;
    private TextView tvBankQuota;
    private EditText etWithdraw;
    private TextView tvWithdrawTips;
    private Button btnConfirm;

    private CashWithdrawFlow withdrawFlow;

    /**
     * Message codes that getCashModelInfo's callback sends and handleMessage dispatches on.
     */
    private final int GET_CASH_DATA_SUCC = 1;
    private final int GET_CASH_DATA_FAIL = 2;

    /**
     * Builds the Intent that starts this screen; the extra key must match the one getIntentData
     * reads.
     */
    public static Intent getWithdrawIntent(Context context, MTacModel bankShareModel) {
        Intent intent = new Intent();
        intent.setClass(context, CashWithdrawActivity.class);
        intent.putExtra("bankShareModel", bankShareModel);
        return intent;
    }

    /**
     * Any failure of the cast or of deserializing the extra is caught and leaves bankShareModel
     * null, so the screen still opens with empty fields.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (null != intent) {
            try {
                bankShareModel = (MTacModel) intent.getSerializableExtra("bankShareModel");
            } catch (Throwable e) {
                bankShareModel = null;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flow is created and started before the base onCreate runs, so it is already set for
        // any code that runs inside super.onCreate.
        NBSTraceEngine.startTracing(this.getClass().getName());
        withdrawFlow = new CashWithdrawFlow(this);
        withdrawFlow.onCreate();
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // Null-checked so that teardown still works if onCreate stopped before the flow was
        // assigned.
        if (null != withdrawFlow) {
            withdrawFlow.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cash_withdraw);

        initContainer();
    }

    private void initContainer() {
        // Binds the views and wires the listeners; the arrival tip starts hidden until
        // updatePageInfo decides whether to show it.
        tvUsableRemainShare = (TextView) findViewById(R.id.tvUsableRemainShare);

        rlBankCardInfo = (RelativeLayout) findViewById(R.id.rlBankCardInfo);
        tvBankName = (TextView) findViewById(R.id.tvBankName);
        tvBankQuota = (TextView) findViewById(R.id.tvBankQuota);

        etWithdraw = (EditText) findViewById(R.id.etWithdraw);
        tvWithdrawTips = (TextView) findViewById(R.id.tvWithdrawTips);

        btnConfirm = (Button) findViewById(R.id.btnConfirm);

        rlBankCardInfo.setOnClickListener(this);

        // The watcher is given both the field and the confirm button, so edits to the amount can
        // act on the button.
        CashTextWatcher cashTextWatcher = new CashTextWatcher(this, etWithdraw, btnConfirm);
        etWithdraw.addTextChangedListener(cashTextWatcher);
        tvWithdrawTips.setVisibility(View.GONE);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cash_withdraw, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        boolean flag = true;
        // The help item opens a help page in the link detail screen; every other item goes to the
        // base class.
        if (item.getItemId() == R.id.cashHelp) {
            ActivityUtil.turn2LinkDetailActivity(this, "https://trade.example/html5/static/help.html", null, null, false);
        } else {
            flag = super.onOptionsItemSelected(item);
        }
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return flag;
    }

    private void setUsableRemainPage(MTacModel bankShareModel) {
        // Appends the currency unit to the usable balance, e.g. "100.00" becomes "100.00元"; a null
        // model gives an empty label.
        String usableremainshare = null != bankShareModel ? (String) bankShareModel.getUsableremainshare() + "元" : "";
        tvUsableRemainShare.setText(usableremainshare);
    }

    /**
     * Fills the labels from the model. Each String.format is wrapped so that a failing format
     * leaves that text empty instead of crashing; the bank card is shown only by its last four
     * digits.
     */
    public void updatePageInfo(MTacModel bankShareModel) {
        setUsableRemainPage(bankShareModel);
        String bankname = "";
        String bankacco = "";
        String formatTitle = "";
        String quotaformatTitle = "";
        if (null != bankShareModel) {
            bankname = bankShareModel.getBankname();
            bankacco = CashUtil.getBankCardLast4Number(bankShareModel.getBankacco());
            try {
                formatTitle = String.format(getResources().getString(R.string.tv_cash_bank_info), bankname, bankacco);
            } catch (Throwable e) {
            }
            String usableremainshare = bankShareModel.getUsableremainshare();
            try {
                quotaformatTitle = String.format(getResources().getString(R.string.tv_cash_withdraw_quota), usableremainshare);
            } catch (Throwable e) {
            }
        }
        tvBankName.setText(formatTitle);
        tvBankQuota.setText(quotaformatTitle);


        String hint = "";
        if (null != bankShareModel) {
            String usableremainshare = bankShareModel.getUsableremainshare();
            try {
                hint = String.format(getResources().getString(R.string.tv_cash_withdraw_withdraw_hint), usableremainshare);
            } catch (Throwable e) {
            }
        }
        etWithdraw.setHint(hint);
        // Clears any amount typed earlier, so each refresh starts from an empty field that shows
        // the new hint.
        etWithdraw.setText(null);

        // A null or empty arrival date hides the tip. If the format resource fails, the tip is
        // built by hand, e.g. "2小时内" gives "预计2小时内到账".
        String arrivaldateValue = getArrivaldate();
        String tipsformat = "";
        if (!TextUtils.isEmpty(arrivaldateValue)) {
            try {
                tipsformat = String.format(getResources().getString(R.string.tv_cash_withdraw_tips_format), arrivaldateValue);
            } catch (Throwable e) {
                tipsformat = "预计" + arrivaldateValue + "到账";
            }
            if (!TextUtils.isEmpty(tipsformat)) {
                tvWithdrawTips.setText(tipsformat);
                tvWithdrawTips.setVisibility(View.VISIBLE);
            } else {
                tvWithdrawTips.setVisibility(View.GONE);
            }
        } else {
            tvWithdrawTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getIntentData();
        loadData(true);
    }

    private String getFundCode() {
        return CashUtil.getCashFundCode(bankShareModel);
    }

    /**
     * A cash account and an unrecognised account both keep the default code; only a cash-plus
     * account gets Busintype.CASH.
     */
    private String getBusintype() {
        String busintype = Busintype.DEFAULT.code;
        if (CashUtil.isCash(bankShareModel)) {
            busintype = Busintype.DEFAULT.code;
        } else if (CashUtil.isCashPlus(bankShareModel)) {
            busintype = Busintype.CASH.code;
        }
        return busintype;
    }

    /**
     * Same choice as getBusintype: only a cash-plus account switches to the rapid-withdraw sale
     * way.
     */
    private String getSaleway() {
        String saleway = Saleway.DEFAULT.code;
        if (CashUtil.isCash(bankShareModel)) {
            saleway = Saleway.DEFAULT.code;
        } else if (CashUtil.isCashPlus(bankShareModel)) {
            saleway = Saleway.RAPID_WITHDRAW.code;
        }
        return saleway;
    }

    /**
     * Reads the current text of the amount field, so the result screens show whatever the field
     * holds when the withdraw result comes back.
     */
    private String getApplySum() {
        String applySum = null;
        if (null != etWithdraw && null != etWithdraw.getEditableText()) {
            applySum = etWithdraw.getEditableText().toString();
        }
        return applySum;
    }

    private String getBankName() {
        String bankName = null;
        if (null != bankShareModel) {
            bankName = bankShareModel.getBankname();
        }
        return bankName;
    }

    private String getBankAcco() {
        String bankAcco = null;
        if (null != bankShareModel) {
            bankAcco = bankShareModel.getBankacco();
        }
        return bankAcco;
    }

    /**
     * A cash account uses the date from the model, a cash-plus account uses the fixed text "2小时内",
     * and any other case returns null, which hides the tip.
     */
    private String getArrivaldate() {
        String arrivaldate = null;
        if (CashUtil.isCash(bankShareModel)) {
            arrivaldate = bankShareModel.getArrivaldate();
        } else if (CashUtil.isCashPlus(bankShareModel)) {
            arrivaldate = "2小时内";
        }
        return arrivaldate;
    }

    private void turn2WithdrawSuccessActivity(Object object) {
        // Opens the success screen only when the result is a SellFundModel; any other object opens
        // nothing.
        if (null != object && object instanceof SellFundModel) {
            String applySum = getApplySum();
            String bankName = getBankName();
            String bankcard = getBankAcco();
            String arrivaldate = getArrivaldate();
            startActivity(CashResultActivity.getWithdrawSuccIntent(activity, applySum, bankName, bankcard, arrivaldate));
        }
    }

    /**
     * Opens the failure screen whatever the result is; a String result becomes the error text, and
     * anything else gives a null error.
     */
    private void turn2WithdrawFailureActivity(Object object) {
        String applySum = getApplySum();
        String bankName = getBankName();
        String bankcard = getBankAcco();
        String errInfo = null;
        if (null != object && object instanceof String) {
            errInfo = (String) object;
        }
        startActivity(CashResultActivity.getWithdrawFailIntent(activity, applySum, bankName, bankcard, errInfo));
    }

    /**
     * cashInfo is whatever the last fetch stored, so it is null if the confirm button is pressed
     * before a fetch has succeeded.
     */
    private void doWithdraw() {
        CashWithdrawFlow.WithdrawParam withdrawParam = new CashWithdrawFlow.WithdrawParam();
        withdrawParam.cashInfoModel = cashInfo;
        withdrawParam.bankShareModel = bankShareModel;

        withdrawParam.applysum = getApplySum();
        withdrawParam.busintype = getBusintype();
        withdrawParam.saleway = getSaleway();
        // Only the result code is checked; the success flag is ignored, and codes other than 512
        // and 513 open no screen.
        withdrawFlow.withdraw(withdrawParam, new CashWithdrawFlow.WithdrawListener() {
            @Override
            public void onFinish(boolean success, int errorCode, Object baseModel) {
                // 512: withdraw succeeded, 513: withdraw failed
                if (512 == errorCode) {
                    turn2WithdrawSuccessActivity(baseModel);
                } else if (513 == errorCode) {
                    turn2WithdrawFailureActivity(baseModel);
                }
            }
        });
    }

    @Override
    public void reloadData() {
        loadData(true);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int itemId = v.getId();
        if (R.id.rlBankCardInfo != itemId) {
            if (R.id.btnConfirm == itemId) {
                doWithdraw();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Compares the touch point with the view's bounds in window coordinates. The inequalities
        // are strict, so a touch exactly on an edge counts as outside. Example: a field at left
        // 40, top 300, 600 wide and 120 tall spans x 40 to 640 and y 300 to 420. A touch at (100,
        // 350) returns false, while one at (100, 500) returns true.
        if (null != v && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null token means the view has no window, so there is nothing to hide.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected boolean handleMessage(Message msg) {
        // The base handler gets the message first; messages it handles are not processed here. The
        // method returns true in every case.
        if (!super.handleMessage(msg) && null != msg) {
            switch (msg.what) {
                case GET_CASH_DATA_SUCC: {
                    // The page is filled from the Intent's account model, not from the fetched
                    // cashInfo; the fetch only has to succeed for this to happen.
                    updatePageInfo(bankShareModel);
                    dismissProgressBar();
                }
                break;

                case GET_CASH_DATA_FAIL: {
                    dismissProgressBar();
                    String errMsg = (String) msg.obj;
                    // A failure with a null or empty message falls back to the generic network
                    // error text.
                    if (TextUtils.isEmpty(errMsg)) {
                        errMsg = NETWORK_ERROR_MSG;
                    }

                    showToast(errMsg);
                }
                break;
            }
        }
        return true;
    }

    private String getTradeacco() {
        String tradeacco = null;
        if (null != bankShareModel) {
            tradeacco = bankShareModel.getTradeacco();
        }
        return tradeacco;
    }

    /**
     * Both callers pass true, so a progress bar is always shown; it is dismissed in handleMessage
     * on success or failure.
     */
    private void loadData(boolean needProgress) {
        if (needProgress) {
            showProgressBar();
        }
        getCashModelInfo();
    }

    private void getCashModelInfo() {
        // Asks the API module for sell-fund info keyed by the account's fund code and trade
        // account; either may be null when bankShareModel is null.
        Command command = Command.create("/finacefund/IApiModule/getSellFundInfo", getApplicationContext(), getFundCode(), getTradeacco());
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {

            @Override
            public void onCommandResult(CommandResult commandResult) {
                CommandResult.ResultType resultType = commandResult.getResultType();
                switch (resultType) {
                    case Success:
                        // A success whose result is missing or is not a FundModel is reported as a
                        // failure with the network error text.
                        if (null == commandResult.getResult() || !(commandResult.getResult() instanceof FundModel)) {
                            Message msg = new Message();
                            msg.obj = NETWORK_ERROR_MSG;
                            msg.what = GET_CASH_DATA_FAIL;
                            sendMessage(msg);

                            break;
                        }
                        // cashInfo is stored before the success message is sent, so it is set by
                        // the time handleMessage runs.
                        cashInfo = (FundModel) commandResult.getResult();
                        Message msg = new Message();
                        msg.what = GET_CASH_DATA_SUCC;
                        sendMessage(msg);
                        break;
                    case Failed:
                        // Reuses the msg variable declared under Success, which Java scopes to the
                        // whole switch block. A null error message is replaced with the generic
                        // text in handleMessage.
                        msg = new Message();
                        msg.obj = commandResult.getError().getMessage();
                        msg.what = GET_CASH_DATA_FAIL;
                        sendMessage(msg);
                        break;
                }
            }
        });

        try {
            // A TTException thrown while sending is only logged, and no failure message is sent in
            // that case.
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for tracing, then leaves all key handling to the base class.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Tracing calls wrap each lifecycle call to the base class, so these overrides change no
        // screen behaviour.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
