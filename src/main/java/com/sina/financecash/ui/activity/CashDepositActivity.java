/*
 * Runs the screen for moving money into the cash account. On start it sends a fund trade info
 * command, and the result listener stores the returned model and posts GET_DATA_SUCC or
 * GET_DATA_FAIL through the base handler. handleMessage then shows the first capital entry's bank
 * name, card tail and quota, or a toast. The bank card row opens a card picker whose result
 * replaces capitalModel. The confirm button bundles cashBuyModel, capitalModel, the typed amount
 * and an optional dream id into a CashDepositFlow call, and its result code picks a success,
 * pending or failure screen. The flow object is created before the base onCreate and released
 * before the base onDestroy.
 */
package com.sina.financecash.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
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
import com.sina.financecash.constants.Constants;
import com.sina.financecash.flow.CashDepositFlow;
import com.sina.financecash.util.ActivityUtil;
import com.sina.financecash.util.CashUtil;
import com.sina.financecash.view.widget.CashTextWatcher;
import com.sina.financefund.R;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.log.Log;
import com.sina.financefund.model.BuyFundModel;
import com.sina.financefund.model.CapitcalModel;
import com.sina.financefund.model.FundBuyModel;
import com.sina.financefund.model.MyBankCardModel;

import java.util.List;

/**
 * 现金-账户资金转入页面Activity
 *
 */
@NBSInstrumented
public class CashDepositActivity extends CashBaseActivity implements View.OnClickListener {

    /**
     * These are the page modes read from the "pageType" intent extra. Only TYPE_SAVE_PLAN forwards
     * the dreamId extra into the deposit request.
     */
    public static int TYPE_NORMAL = 0;
    public static int TYPE_SAVE_PLAN = 1;

    public NBSTraceUnit _nbs_trace;

    /**
     * These are the message codes for the load result: success is 257 and failure is 258, with the
     * failure carrying its error text in obj.
     */
    private final int GET_DATA_SUCC = 257;
    private final int GET_DATA_FAIL = GET_DATA_SUCC + 1;

    private EditText etDeposit;
    private TextView tvBankName, tvBankQuota;

    private int pageType;
    /**
     * Set by the success callback in loadData and passed unchanged to the deposit flow;
     * initParameters resets it to null.
     */
    private FundBuyModel cashBuyModel;
    /**
     * Holds the selected funding card, taken from the first entry of the loaded model or from the
     * card picker. It also supplies the bank name and account shown on the result screens.
     */
    private CapitcalModel capitalModel;
    private CashDepositFlow cashDepositFlow;
    private String dreamId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());

        // The flow is built and started before super.onCreate, so it exists before any setup the
        // base class runs.
        this.cashDepositFlow = new CashDepositFlow(this);
        this.cashDepositFlow.onCreate();

        super.onCreate(savedInstanceState);

        this.pageType = TYPE_NORMAL;
        this.dreamId = null;
        Intent intent = getIntent();
        if(null != intent){
            this.pageType = intent.getIntExtra("pageType",TYPE_NORMAL);
            // A missing intent or missing extras keeps TYPE_NORMAL, and getStringExtra gives null
            // for dreamId.
            this.dreamId = intent.getStringExtra("dreamId");
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        if(null != this.cashDepositFlow){
            // The flow is released before the base onDestroy cancels requests and clears the
            // handler.
            this.cashDepositFlow.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cash_deposit);
        initContainer();
    }

    private void initContainer() {
        RelativeLayout rlBankCardInfo = (RelativeLayout)findViewById(R.id.rlBankCardInfo);
        tvBankName = (TextView)findViewById(R.id.tvBankName);
        tvBankQuota = (TextView)findViewById(R.id.tvBankQuota);
        etDeposit = (EditText)findViewById(R.id.etDeposit);
        Button btnConfirm = (Button) findViewById(R.id.btnConfirm);
        rlBankCardInfo.setOnClickListener(this);
        // The watcher receives both the input and the confirm button, so it can re-enable the
        // button, which starts out unclickable and grey below.
        CashTextWatcher cashTextWatcher = new CashTextWatcher(this, etDeposit, btnConfirm);
        etDeposit.addTextChangedListener(cashTextWatcher);
        btnConfirm.setOnClickListener(this);
        btnConfirm.setClickable(false);
        btnConfirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey_shape));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cash_deposit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item,this);
        boolean booleanRet;
        // The help item opens a fixed help page in the link detail screen. Other items fall
        // through to the default handling, and the tracing exit hook runs on both paths.
        if(item.getItemId() == R.id.cashHelp){
            ActivityUtil.turn2LinkDetailActivity(CashDepositActivity.this, "https://trade.xincai.com/html5/static/help.html", null, null, false);
            booleanRet = true;
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return booleanRet;
        }
        booleanRet = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return booleanRet;
    }

    @Override
    public void reloadData() {
        // Reloads without the progress dialog, unlike the first load from initData.
        loadData(false);
    }

    private void initParameters() {
        this.cashBuyModel = null;
        this.capitalModel = null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initParameters();
        // Passing null clears the bank labels and the amount field until data arrives.
        this.updatePageInfo(null);
        this.loadData(true);
    }

    /**
     * Builds the bank line from the format resource using the bank name and the last four card
     * digits; a formatting failure is swallowed and leaves the line empty. Quota text is shown
     * only when the model carries bank info. The amount input is cleared on every call, including
     * after a new card is picked.
     */
    private void updatePageInfo(CapitcalModel capitcalModel) {
        String bankInfo, quotaStr;
        bankInfo = quotaStr = "";
        if(null != capitcalModel) {
            String bankName = capitcalModel.getBankname();
            String cardNumber = CashUtil.getBankCardLast4Number(capitcalModel.getBankacco());
            try {
                bankInfo = String.format(getResources().getString(R.string.tv_cash_bank_info), bankName, cardNumber);
            } catch (Throwable e) {
            }

            MyBankCardModel bankinfo = capitcalModel.getBankinfo();
            if(null != bankinfo){
                quotaStr = CashUtil.getBankQuotaFormatStr(this, bankinfo);
            }
        }

        this.tvBankName.setText(bankInfo);
        this.tvBankQuota.setText(quotaStr);
        etDeposit.setText(null);
    }



    @Override
    protected boolean handleMessage(Message msg) {
        // The base implementation always returns false, so this check only takes effect if the
        // parent handling changes.
        if(super.handleMessage(msg)){
            return true;
        }

        if(null == msg){
            return true;
        }

        switch (msg.what){
            case GET_DATA_SUCC:
                boolean loadSucc = false;
                if (null != this.cashBuyModel) {
                    List<CapitcalModel> capitalmodelist = cashBuyModel.getCapitalmodelist();
                    if(null != capitalmodelist && capitalmodelist.size() > 0){
                        // Only the first capital entry is used. A null model or an empty list
                        // counts as a failed load and shows the network error text.
                        capitalModel = capitalmodelist.get(0);
                        updatePageInfo(capitalModel);
                        loadSucc = true;
                    }
                }

                this.dismissProgressBar();

                if(!loadSucc){
                    this.showToast(this.NETWORK_ERROR_MSG);
                }
                break;
            case GET_DATA_FAIL:
                this.dismissProgressBar();
                // obj holds either the command error message or the network error text set by
                // loadData.
                this.showToast((String) msg.obj);
                break;
            default:
                break;
        }

        return true;
    }

    private void loadData(boolean showProgress){
        if (showProgress) {
            this.showProgressBar();
        }
        // The fund code comes from Constants, and the remaining arguments are passed as fixed
        // strings.
        Command command = Command.create("/finacefund/IApiModule/tradeFundInfo",this.getApplicationContext(),
                Constants.getDepositCashFundCode(),"0,1,2,4", "0");
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {
            @Override
            public void onCommandResult(CommandResult commandResult) {
                CommandResult.ResultType resultType = commandResult.getResultType();
                switch (resultType){
                    case Success:
                        // A success result of any other type is treated as a failure and reports
                        // the network error text.
                        if(null != commandResult.getResult() && commandResult.getResult() instanceof FundBuyModel){
                            cashBuyModel = (FundBuyModel)commandResult.getResult();
                            Message msg = new Message();
                            msg.what = GET_DATA_SUCC;
                            sendMessage(msg);
                        }else{
                            Message msg = new Message();
                            msg.obj = NETWORK_ERROR_MSG;
                            msg.what = GET_DATA_FAIL;
                            sendMessage(msg);
                        }
                        break;
                    case Failed:
                        Message msg = new Message();
                        // The failure text is the message of the command's error; other result
                        // types post nothing.
                        msg.obj = commandResult.getError().getMessage();
                        msg.what = GET_DATA_FAIL;
                        sendMessage(msg);
                        break;
                    default:
                        break;
                }
            }
        });

        // A send failure is logged and posted as a failure with the network error text.
        try {
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(),e);
            Message msg = new Message();
            msg.obj = NETWORK_ERROR_MSG;
            msg.what = GET_DATA_FAIL;
            sendMessage(msg);
        }
    }



    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        int id = v.getId();
        // Clicks on the card row open the card picker, and the confirm button starts the deposit.
        if(R.id.rlBankCardInfo == id){
            this.turn2MyBankCardsActivity();
        }else if(R.id.btnConfirm == id){
            this.doDeposit();
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 546 is the request code passed by turn2MyBankCardsActivity. Only result code 1 with data
        // changes the card; a missing or wrongly typed extra leaves capitalModel null and clears
        // the labels. Any result for 32769 reloads the trade info with the progress dialog.
        if(546 == requestCode){
            if(1 == resultCode && data != null){
                MyBankCardModel myBankCardInfo = null;
                try{
                    myBankCardInfo = (MyBankCardModel)data.getSerializableExtra("bankCardInfo");
                }catch (Throwable e){
                }
                capitalModel = null != myBankCardInfo ? myBankCardInfo.toCapitcalModel() : null;
                this.updatePageInfo(capitalModel);
            }
        }else if(32769 == requestCode){
            this.loadData(true);
        }
    }

    private String getApplySum(){
        // Returns the raw input text, which may be empty. It is null only when the field or its
        // editable is missing.
        return etDeposit != null && etDeposit.getEditableText() != null ? etDeposit.getEditableText().toString() : null;
    }

    private String getBankName(){
        return this.capitalModel != null ? this.capitalModel.getBankname() : null;
    }

    private String getBankAcco(){
        return this.capitalModel != null ? this.capitalModel.getBankacco() : null;
    }

    private String getDreamId(){
        // In normal mode the dream id is dropped even if the intent supplied one.
        return TYPE_SAVE_PLAN == this.pageType ? this.dreamId : null;
    }

    private void turn2MyBankCardsActivity(){
        ActivityUtil.turn2MyBankCardsActivity(this, "CashDepositActivity", 546);
    }

    private void turn2DepositSuccessActivity(Object data){
        // Data that is not a BuyFundModel starts no screen. The confirm and income dates are
        // copied from the model.
        if(null != data && data instanceof BuyFundModel){
            BuyFundModel buyFundModel = (BuyFundModel)data;
            String applySum = this.getApplySum();
            String bankName = this.getBankName();
            String bankAcco = this.getBankAcco();
            String confirmdate = buyFundModel.confirmdate;
            String incomedate = buyFundModel.incomedate;
            startActivity(CashResultActivity.getDepositSuccIntent(activity, applySum, bankName, bankAcco, confirmdate, incomedate));
        }
    }

    private void turn2DepositConfirmActivity(){
        String applySum = this.getApplySum();
        String bankName = this.getBankName();
        String bankAcco = this.getBankAcco();
        startActivity(CashResultActivity.getDepositConfIntent(activity, applySum, bankName, bankAcco));
    }

    private void turn2DepositFailureActivity(Object data){
        String applySum = this.getApplySum();
        String bankName = this.getBankName();
        String bankAcco = this.getBankAcco();
        String failureMsg = null;
        // Data that is not a String gives a null failure message.
        if(null != data && data instanceof String){
            failureMsg = (String)data;
        }
        startActivity(CashResultActivity.getDepositFailIntent(activity, applySum, bankName, bankAcco, failureMsg));
    }

    private void doDeposit() {
        // The request carries whatever cashBuyModel and capitalModel hold at tap time, so either
        // may be null if loading or card selection has not finished. busintype is the fixed value
        // "01".
        CashDepositFlow.DepositParam depositParam = new CashDepositFlow.DepositParam();
        depositParam.depositModel = this.cashBuyModel;
        depositParam.capitcalModel = this.capitalModel;
        depositParam.applysum = this.getApplySum();
        depositParam.busintype = "01";
        depositParam.dreamId = this.getDreamId();

        // Only result codes 512, 514 and 513 start a result screen. Any other code, and the
        // success flag, are ignored.
        this.cashDepositFlow.deposit(depositParam, new CashDepositFlow.DepositListener() {
            @Override
            public void onFinish(boolean success, int resultCode, Object data) {
                // 512: success, 514: awaiting confirmation, 513: failure
                if(512 == resultCode){
                    turn2DepositSuccessActivity(data);
                }else if(514 == resultCode){
                    turn2DepositConfirmActivity();
                }else if(513 == resultCode){
                    turn2DepositFailureActivity(data);
                }
            }
        });
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is checked, so drags and releases never hide the keyboard.
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if(this.isShouldHideKeyboard(v, ev)) {
                this.hideKeyboard(v.getWindowToken());
            }
        }

        return super.dispatchTouchEvent(ev);

    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls strictly outside
     * its window bounds. For example, an input at left 100 with width 200 has right at 300, so a
     * touch at x = 300 counts as outside and hides the keyboard.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        boolean isShouldHideKeyboard = false;
        if(v != null && v instanceof EditText){
            int[] leftTop = { 0, 0 };
            v.getLocationInWindow(leftTop);
            int left = leftTop[0],
                    top = leftTop[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if(!(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom)){
                isShouldHideKeyboard = true;
            }
        }
        return isShouldHideKeyboard;
    }


    private void hideKeyboard(IBinder token) {
        // A null token skips the call.
        if(token != null) {
            InputMethodManager im = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Tracing hooks wrap this and the lifecycle callbacks below, and each passes through to
        // the superclass unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode,keyEvent);
    }

    @Override
    protected void onRestart() {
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
