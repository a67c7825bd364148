/*
 * Screen for setting up or changing a monthly automatic deposit: the user picks a bank card, an
 * amount and a day of month from 1 to 28, then confirms through a risk check and a trade password
 * before an add or edit command goes out. initUI reads the page type and prior-page model from the
 * intent, builds the views and loads data, from that model in modify mode or from a tradeFundInfo
 * command otherwise. Each command callback packs its outcome into a Message and passes it to
 * sendMessage, and handleMessage then updates the UI or starts the next step. The fields
 * mBankCardModel, mRiskmatch, dayOfMonth and mTradepassword are filled along the way and read by
 * the final add or edit command.
 */
package com.sina.financecash.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financecash.model.VCashSalaryFinancingModel;
import com.sina.financecash.ui.fragment.CashGuideFragment;
import com.sina.financecash.util.ActivityUtil;
import com.sina.financecash.util.CashUtil;
import com.sina.financecash.view.CashPwdView;
import com.sina.financefund.Abase;
import com.sina.financefund.R;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.log.Log;
import com.sina.financefund.model.AddNewAutoInvestModel;
import com.sina.financefund.model.CapitcalModel;
import com.sina.financefund.model.EditAutoInvestModel;
import com.sina.financefund.model.FundBuyModel;
import com.sina.financefund.model.MyBankCardModel;
import com.sina.financefund.model.RiskModel;
import com.sina.financefund.util.StringUtil;
import com.sina.financefund.util.ToastUtil;
import com.sina.fund.base.util.RiskUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that collects the deposit settings and drives the chain load, then finish, risk check,
 * password, verify and add or edit, where each step is started by the previous step's Message
 * arriving in handleMessage.
 */
@NBSInstrumented
public class CashSalaryFinancingSettingActivity extends CashBaseActivity implements View.OnClickListener, TraceFieldInterface {
    /**
     * Message.what codes posted by the command callbacks and dispatched in handleMessage; they are
     * case labels of one switch, so each value must stay distinct.
     */
    private static final int ADD_NEW_AUTO_INVEST_SUCCESS = 0x1005;    //添加定投成功
    private static final int ADD_NEW_AUTO_INVEST_FAILURE = 0x1006;    //添加定投失败
    private static final int GET_DATA_SUCC = 0x1001;    // 获取信息成功
    private static final int GET_DATA_FAIL = 0x1002;    // 获取信息失败
    private static final int VERIFY_TRADE_PWD_SUCC = 0x1003;    // 交易密码验证成功
    private static final int VERIFY_TRADE_PWD_FAIL = 0x1004;    // 交易密码验证失败
    private static final int MODIFY_AUTO_INVEST_SUCCESS = 0x1007; //修改定投成功
    private static final int MODIFY_AUTO_INVEST_FAILURE = 0x1008; //修改定投失败

    /**
     * Values of the "type" intent extra. Any other value gets the setting title and the fund-info
     * load, but no finish button text and no action after password verification.
     */
    public static final int TYPE_SETTING_SALARY_FINANCING = 0;    //设置工资理财
    public static final int TYPE_MODIFY_SALARY_FINANCING = 1;   //修改工资理财

    /**
     * Read once in getIntentData and consulted by the toolbar, button text, data loading, guide
     * dialog and the post-verification branch.
     */
    private int mPageType = TYPE_SETTING_SALARY_FINANCING;
    /**
     * Written by the tradeFundInfo callback just before GET_DATA_SUCC is posted; handleMessage
     * reads it from there.
     */
    private FundBuyModel mFundBuyModel;
    /**
     * Comes from the intent model or from the fund-info result. toFinish skips the risk step and
     * everything after it while this is null, and toBuySalaryFinancing reads its tip type.
     */
    private RiskModel mRiskmatch;
    /**
     * Card used for the request: the first capital entry of the loaded data, or the card returned
     * by the card picker.
     */
    private CapitcalModel mBankCardModel;
    private TextView mBankCardTextView;
    private TextView mBankCardQuotaTextView;
    private View mBankCardLinearLayout;
    private EditText mInputMoneyEditText;
    private Spinner mDateSpainner;
    private TextView mSuggestTextView;
    private Button mFinishButton;
    /**
     * Set only when the password dialog is confirmed; sent with the verify command and again with
     * the add or edit command.
     */
    private String mTradepassword;
    /**
     * Holds the chosen day as a two-digit string once the spinner listener runs; until then the
     * initial "1" is what the unchanged check and the commands would see.
     */
    private String dayOfMonth = "1";
    /**
     * Data handed over by the previous screen under the "YoutuModel" extra; may be null.
     */
    private VCashSalaryFinancingModel mDataModel; //YoutuModel 上一个界面带过来的数据


    /**
     * Order matters. mPageType must be read before anything branches on it, and the views must
     * exist before initData and initListener touch them. initListener also has to run before
     * loadData, because loadPrePageData replaces the card-row listener and sets an amount that the
     * text watcher must see.
     */
    @Override
    public void initUI(Bundle bundle) {
        setContentView(R.layout.activity_cash_salary_financing_setting);
        getIntentData();
        initToolbar();
        initView();
        initData();
        initListener();
        loadData(true);
        showGuideDialog();
    }


    /**
     * A missing "type" extra means setting mode. mRiskmatch is taken from the model only when the
     * model is present; otherwise it waits for the fund-info load.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        mPageType = intent.getIntExtra("type", TYPE_SETTING_SALARY_FINANCING);
        mDataModel = (VCashSalaryFinancingModel) intent.getSerializableExtra("YoutuModel");
        if (mDataModel != null) {
            mRiskmatch = mDataModel.getRiskmatch();
        }
    }

    /**
     * Unknown page types fall back to the setting title.
     */
    private void initToolbar() {

        switch (mPageType) {
            case TYPE_SETTING_SALARY_FINANCING:
                getSupportActionBar().setTitle(getString(R.string.tv_setting_salary_financing));
                break;
            case TYPE_MODIFY_SALARY_FINANCING:
                getSupportActionBar().setTitle(getString(R.string.tv_modify_salary_financing));
                break;
            default:
                getSupportActionBar().setTitle(getString(R.string.tv_setting_salary_financing));
                break;
        }
    }

    private void initView() {
        mBankCardTextView = (TextView) findViewById(R.id.tv_bank_card);
        mBankCardQuotaTextView = (TextView) findViewById(R.id.tv_bank_card_quota);
        mBankCardLinearLayout = findViewById(R.id.ll_bank_card);
        mInputMoneyEditText = (EditText) findViewById(R.id.et_money);
        mDateSpainner = (Spinner) findViewById(R.id.sp_date);
        mSuggestTextView = (TextView) findViewById(R.id.tv_suggest);
        mFinishButton = (Button) findViewById(R.id.btn_finish);
    }

    /**
     * Spinner position p stands for day p+1, so the list runs from day 1 at position 0 to day 28
     * at position 27. The finish button text is only set for the two known page types.
     */
    private void initData() {
        List<String> strings = new ArrayList<String>();
        for (int i = 1; i <= 28; i++) {
            strings.add(getString(R.string.tv_day_of_month, String.valueOf(i)));
        }
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(CashSalaryFinancingSettingActivity.this, android.R.layout.simple_spinner_item, strings);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mDateSpainner.setAdapter(spinnerAdapter);
        mSuggestTextView.setText(Html.fromHtml(getString(R.string.tv_deposit_day_of_month_suggest)));

        switch (mPageType) {
            case TYPE_SETTING_SALARY_FINANCING:
                mFinishButton.setText(getString(R.string.tv_start_salary_financing));
                break;
            case TYPE_MODIFY_SALARY_FINANCING:
                mFinishButton.setText(getString(R.string.tv_finish));
                break;
            default:
                break;
        }

    }

    /**
     * Registers this activity as click handler for the card row and the finish button, the amount
     * watcher, and a spinner listener that keeps dayOfMonth in step with the selection.
     */
    private void initListener() {
        mBankCardLinearLayout.setOnClickListener(this);
        mFinishButton.setOnClickListener(this);
        mInputMoneyEditText.addTextChangedListener(autoInvestWatcher);
        mDateSpainner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                NBSEventTraceEngine.onItemSelectedEnter(view, position, this);
                // Converts position to a zero-padded day: position 4 gives date 5 and "05", while
                // position 11 gives "12".
                int date = position + 1;
                if (date < 10) {
                    dayOfMonth = "0" + String.valueOf(date);
                } else {
                    dayOfMonth = String.valueOf(date);
                }
                NBSEventTraceEngine.onItemSelectedExit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * The refresh flag only decides whether the progress bar is shown, and the modify branch never
     * shows it. In modify mode nothing is fetched; the page is filled from the intent model
     * instead.
     */
    private void loadData(boolean refresh) {
        if (mPageType == TYPE_MODIFY_SALARY_FINANCING) {
            loadPrePageData();
        } else {
            if (refresh) {
                showProgressBar();
            }

            Command command = Command.create("/finacefund/IApiModule/tradeFundInfo", getApplicationContext(), "002324", "0,1,2,4", "1");
            command.addOnCommandResultListener(new Command.OnCommandResultListener() {

                @Override
                public void onCommandResult(CommandResult commandResult) {
                    CommandResult.ResultType resultType = commandResult.getResultType();
                    switch (resultType) {
                        case Success:
                            // A successful result that is not a FundBuyModel is reported the same
                            // way as a failure, with NETWORK_ERROR_MSG as the toast text.
                            if (commandResult.getResult() != null && commandResult.getResult() instanceof FundBuyModel) {
                                mFundBuyModel = (FundBuyModel) commandResult.getResult();
                                Message message = Message.obtain();
                                message.what = GET_DATA_SUCC;
                                sendMessage(message);
                            } else {
                                Message message = Message.obtain();
                                message.obj = NETWORK_ERROR_MSG;
                                message.what = GET_DATA_FAIL;
                                sendMessage(message);
                            }
                            break;
                        // The command's error message becomes the toast text shown by
                        // handleMessage.
                        case Failed:
                            Message message = Message.obtain();
                            message.obj = commandResult.getError().getMessage();
                            message.what = GET_DATA_FAIL;
                            sendMessage(message);
                            break;
                        default:
                            break;
                    }
                }
            });

            // If sending throws, the error is only logged and no Message is posted.
            try {
                CommandCenter.getInstance().sendCommand(command);
            } catch (TTException e) {
                ThrowableExtension.printStackTrace(e);
                Log.e(TAG, e.getMessage(), e);
            }
        }

    }


    /**
     * updatePageInfo clears the amount, so it must run before the saved amount is restored. The
     * date is restored by selection index: jyrq "15" selects position 14, which the spinner
     * listener turns back into "15". Finally the card row loses its drawable and its click handler
     * is replaced with a toast, so the card can't be changed here.
     */
    private void loadPrePageData() {

        if (mDataModel != null) {
            List<CapitcalModel> capitalmodelist = mDataModel.getCapitalmodelist();
            if (capitalmodelist != null && capitalmodelist.size() > 0) {
                mBankCardModel = capitalmodelist.get(0);
                updatePageInfo(mBankCardModel);
            }

            if (!TextUtils.isEmpty(mDataModel.getApplysum())) {
                mInputMoneyEditText.setText(mDataModel.getApplysum());
            }

            if (!TextUtils.isEmpty(mDataModel.getJyrq())) {
                int jyrq = Integer.valueOf(mDataModel.getJyrq());
                mDateSpainner.setSelection(jyrq - 1);
            }
        }

        mBankCardTextView.setCompoundDrawables(null, null, null, null);
        mBankCardLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                Toast.makeText(view.getContext(), "需要更换银行卡请终止后重新设置工资理财", Toast.LENGTH_LONG).show();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /**
     * The guide fragment is shown only when setting up, not when modifying.
     */
    private void showGuideDialog() {
        if (mPageType == TYPE_SETTING_SALARY_FINANCING) {
            CashGuideFragment.showInstance(getSupportFragmentManager(), 2);
        }

    }

    /**
     * Every message, including a null one, ends by dismissing the progress bar if it is shown, so
     * the one started for password verification is removed once that result arrives. Returning
     * true marks each message as handled.
     */
    @Override
    protected boolean handleMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case GET_DATA_FAIL:
                    showToast((String) msg.obj);
                    break;
                case GET_DATA_SUCC:
                    // Takes the risk data and the first card from the loaded fund info; an empty
                    // card list leaves the card text and mBankCardModel unchanged.
                    if (mFundBuyModel != null) {
                        mRiskmatch = mFundBuyModel.getRiskmatch();
                        List<CapitcalModel> capitalmodelist = mFundBuyModel.getCapitalmodelist();
                        if (capitalmodelist != null && capitalmodelist.size() > 0) {
                            mBankCardModel = capitalmodelist.get(0);
                            updatePageInfo(mBankCardModel);
                        }
                    }
                    break;
                // The page type decides whether the verified password is used to create a new plan
                // or to edit the existing one.
                case VERIFY_TRADE_PWD_SUCC:
                    if (mPageType == TYPE_SETTING_SALARY_FINANCING) {
                        toBuySalaryFinancing();
                    } else if (mPageType == TYPE_MODIFY_SALARY_FINANCING) {
                        toModifySalaryFinancing();
                    }
                    break;
                case VERIFY_TRADE_PWD_FAIL:
                    showToast((String) msg.obj);
                    break;
                // Both success cases report RESULT_OK to the caller and close the screen through
                // the app's activity manager.
                case ADD_NEW_AUTO_INVEST_SUCCESS://创建工资理财成功
                    setResult(RESULT_OK);
                    Abase.getActManager().finishActivity(this);
                    break;
                case ADD_NEW_AUTO_INVEST_FAILURE://创建工资理财失败
                    showToast((String) msg.obj);
                    break;
                case MODIFY_AUTO_INVEST_SUCCESS://修改工资理财成功
                    setResult(RESULT_OK);
                    Abase.getActManager().finishActivity(this);
                    break;
                case MODIFY_AUTO_INVEST_FAILURE://修改工资理财失败
                    showToast((String) msg.obj);
                    break;
            }
        }

        if (isShowingProgressBar()) {
            dismissProgressBar();
        }
        return true;
    }

    /**
     * Shows the bank name with the card's last four digits when CashUtil.checkCashAccount accepts
     * them, else only the name, and shows the quota text when bank info is present. The amount is
     * cleared on every call, even for a null model, which also greys out the finish button through
     * the watcher.
     */
    private void updatePageInfo(CapitcalModel capitalModel) {
        if (capitalModel != null) {
            String bankname = capitalModel.getBankname();
            String cashAccount = CashUtil.getBankCardLast4Number(capitalModel.getBankacco());
            if (CashUtil.checkCashAccount(cashAccount)) {
                mBankCardTextView.setText(Html.fromHtml(String
                        .format(getResources().getString(R.string.fund_buy_bank_card_info_format2), bankname, cashAccount)));
            } else {
                mBankCardTextView.setText(bankname);
            }

            MyBankCardModel bankModel = capitalModel.getBankinfo();
            if (bankModel != null) {
                mBankCardQuotaTextView.setText(Html.fromHtml(CashUtil.getBankQuotaFormatStr2(this, bankModel)));
            }

        }
        mInputMoneyEditText.setText(null);
    }


    /**
     * Request code 26505 must match the check in onActivityResult. In modify mode the card row has
     * a different listener, so only the finish button reaches this method there.
     */
    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view,this);
        if (view == mBankCardLinearLayout) {
            ActivityUtil.turn2MyBankCardsActivity(this, "CashSalaryFinancingSettingActivity", 26505);
        } else if (view == mFinishButton) {
            toFinish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    /**
     * The amount must be non-empty and at least 100: "99.5" is rejected and "100" passes. When the
     * prior-page model has both values, an unchanged plan just closes the screen. For example,
     * applysum "500" and jyrq "5" against input "500.00" and dayOfMonth "05" compare as 500.0 ==
     * 500.0 and 5 == 5, so no request is sent.
     */
    private void toFinish() {

        String inputMoney = mInputMoneyEditText.getText().toString();
        if (TextUtils.isEmpty(inputMoney)) {
            ToastUtil.makeToast(this, "每月存入金额为空!");
            return;
        } else if (Float.parseFloat(inputMoney) < 100) {
            ToastUtil.makeToast(this, "每月存入金额最少设置为100元");
            return;
        }

        //修改工资理财金额或投资日没有进行修改，直接返回
        if (mDataModel != null && mDataModel.getApplysum() != null && mDataModel.getJyrq() != null) {
            float applysum = Float.parseFloat(mInputMoneyEditText.getText().toString());
            float prePageApplysum = Float.parseFloat(mDataModel.getApplysum());

            int i = Integer.parseInt(dayOfMonth);
            int j = Integer.parseInt(mDataModel.getJyrq());
            if (applysum == prePageApplysum && i == j) {
                Abase.getActManager().finishActivity(this);
                return;
            }
        }

        // RiskUtil decides the path: toEvaluate opens the risk evaluation, toProcess continues to
        // the password dialog, and a cancel does nothing.
        if (mRiskmatch != null) {
            RiskUtil.evaluate(this, 8193, mRiskmatch, new RiskUtil.RiskListener() {
                @Override
                public void toEvaluate() {
                    RiskUtil.toRiskEvaluate(CashSalaryFinancingSettingActivity.this);
                }

                @Override
                public void toProcess() {
                    toInputTradePwd();
                }

                @Override
                public void cancelled() {

                }
            });

        }

    }

    /**
     * A cancelled dialog ends the flow; a confirmed one shows the progress bar, stores the
     * password and verifies it.
     */
    private void toInputTradePwd() {
        new CashPwdView(activity).show(new CashPwdView.CashPwdViewListener() {
            @Override
            public void onFinish(boolean confirm, int requestCode, String password) {
                if (confirm) {
                    showProgressBar();
                    mTradepassword = password;
                    verifyTradePwd();
                }
            }
        });
    }

    /**
     * Every outcome that posts a Message lets handleMessage dismiss the progress bar. A send
     * exception is turned into VERIFY_TRADE_PWD_FAIL with the exception text.
     */
    private void verifyTradePwd() {
        Command command = Command.create("/finacefund/IUserModule/verifyTradePwd", activity.getApplicationContext(), mTradepassword);
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {

            @Override
            public void onCommandResult(CommandResult commandResult) {

                CommandResult.ResultType resultType = commandResult.getResultType();
                switch (resultType) {
                    case Success:
                        Message message = Message.obtain();
                        message.what = VERIFY_TRADE_PWD_SUCC;
                        sendMessage(message);
                        break;
                    case Failed:
                        Message message1 = Message.obtain();
                        message1.obj = commandResult.getError().getMessage();
                        message1.what = VERIFY_TRADE_PWD_FAIL;
                        sendMessage(message1);
                        break;
                    default:
                        break;
                }
            }
        });
        try {
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            ThrowableExtension.printStackTrace(e);
            Log.e(TAG, e.getMessage(), e);
            Message message1 = Message.obtain();
            message1.obj = e.getMessage();
            message1.what = VERIFY_TRADE_PWD_FAIL;
            sendMessage(message1);
        }
    }

    /**
     * Needs a card. The arguments are positional, so their order is the order the command
     * receives. The add counts as successful only when the result carries a non-empty applyserial;
     * otherwise the server message, or a default text when that is empty, is shown.
     */
    private void toBuySalaryFinancing() {
        if (mBankCardModel == null) {
            showToast("请选择银行卡");
            return;
        }
        String amount = mInputMoneyEditText.getText().toString();//每次存入金额
        String getyTranjectd = "0";//订单类型
        String traAccDate = dayOfMonth;// 基金交易日
        String tradeAcco = mBankCardModel.getTradeacco();
        String tradePassword = mTradepassword;        //交易密码
        String idCode = mBankCardModel.getBankacco();
        String tipType = String.valueOf(mRiskmatch.getTip_type());

        // mRiskmatch was checked as non-null in toFinish before this path could start.
        Command command = Command.create("/finacefund/IApiModule/addNewAutoInvest", getApplicationContext(), amount, getyTranjectd, traAccDate, "000000", "A", tradeAcco, "99991231", tradePassword, idCode, "1", "002324", "", "", tipType);
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {

            @Override
            public void onCommandResult(CommandResult commandResult) {
                CommandResult.ResultType resultType = commandResult.getResultType();
                switch (resultType) {
                    case Success:
                        String applyserial = null;
                        String msg = null;
                        Object obj = commandResult.getResult();
                        if (obj != null && obj instanceof AddNewAutoInvestModel) {
                            AddNewAutoInvestModel investModel = (AddNewAutoInvestModel) obj;
                            applyserial = investModel.getApplyserial();
                            msg = investModel.getMsg();
                        }

                        Message successMessage = Message.obtain();
                        if (!TextUtils.isEmpty(applyserial)) {
                            successMessage.what = ADD_NEW_AUTO_INVEST_SUCCESS;
                        } else {
                            // A success result with no applyserial falls back to the server's
                            // message, or to the default failure text when that message is empty.
                            msg = TextUtils.isEmpty(msg) ? "购买工资理财失败!" : msg;
                            successMessage.obj = msg;
                            successMessage.what = ADD_NEW_AUTO_INVEST_FAILURE;
                        }
                        sendMessage(successMessage);
                        break;
                    case Failed:
                        Message failedMessage = Message.obtain();
                        String errMsg = commandResult.getError().getMessage();
                        errMsg = TextUtils.isEmpty(errMsg) ? "购买工资理财失败!" : errMsg;
                        failedMessage.obj = errMsg;
                        failedMessage.what = ADD_NEW_AUTO_INVEST_FAILURE;
                        sendMessage(failedMessage);
                        break;
                    default:
                        break;
                }
            }
        });
        try {
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            ThrowableExtension.printStackTrace(e);
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Runs only when the prior-page model exists and a card is set; the agreement number and
     * description come from that model. Send exceptions are printed and no Message is posted.
     */
    private void toModifySalaryFinancing() {

        if (mDataModel != null) {
            if (mBankCardModel == null) {
                showToast("请选择银行卡");
                return;
            }
            String agreementNo = mDataModel.getXyh();//协议号
            String amount = mInputMoneyEditText.getText().toString();//每次存入金额
            String traAccDate = dayOfMonth;//基金交易日
            String tradeAcco = mBankCardModel.getTradeacco();
            String tradePassword = mTradepassword;//交易密码
            String description = mDataModel.getDescription();

            Command command = Command.create("/finacefund/IApiModule/editAutoInvest", getApplicationContext(), agreementNo, amount, "A", "0", traAccDate, "A", tradeAcco, "99991231", tradePassword, "1", description);
            command.addOnCommandResultListener(new Command.OnCommandResultListener() {

                @Override
                public void onCommandResult(CommandResult commandResult) {

                    CommandResult.ResultType resultType = commandResult.getResultType();
                    switch (resultType) {
                        case Success:
                            String code = null;
                            String applyserial = null;
                            String msg = null;
                            Object obj = commandResult.getResult();
                            if (obj != null && obj instanceof EditAutoInvestModel) {
                                EditAutoInvestModel investModel = (EditAutoInvestModel) obj;
                                code = investModel.getCode();
                                applyserial = investModel.getApplyserial();
                                msg = investModel.getMsg();
                            }

                            Message successMessage = Message.obtain();
                            // Three results count as success: a non-empty applyserial, a code of
                            // "0", or a message equal to "成功". For example, code "0" with an empty
                            // applyserial still finishes the screen.
                            if (!TextUtils.isEmpty(applyserial)) {
                                successMessage.what = MODIFY_AUTO_INVEST_SUCCESS;
                            } else if ("0".equals(code) || "成功".equals(msg)) {
                                successMessage.what = MODIFY_AUTO_INVEST_SUCCESS;
                            } else {
                                msg = TextUtils.isEmpty(msg) ? "修改工资理财失败, 请重试!" : msg;
                                successMessage.obj = msg;
                                successMessage.what = MODIFY_AUTO_INVEST_FAILURE;
                            }
                            sendMessage(successMessage);
                            break;
                        case Failed:
                            Message failedMessage = Message.obtain();
                            String errMsg = commandResult.getError().getMessage();
                            errMsg = TextUtils.isEmpty(errMsg) ? "修改工资理财失败, 请重试!" : errMsg;
                            failedMessage.obj = errMsg;
                            failedMessage.what = MODIFY_AUTO_INVEST_FAILURE;
                            sendMessage(failedMessage);
                            break;
                        default:
                            break;
                    }
                }
            });
            try {
                CommandCenter.getInstance().sendCommand(command);
            } catch (TTException e) {
                ThrowableExtension.printStackTrace(e);
            }

        }

    }


    /**
     * Only a result code of 1 with data from the 26505 picker request is used. The returned card
     * is converted to a CapitcalModel and shown, which also clears the entered amount.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (26505 == requestCode) {
            if (1 == resultCode && null != data) {
                MyBankCardModel bankCardModel = (MyBankCardModel) data.getSerializableExtra("bankCardInfo");
                if (bankCardModel != null) {
                    mBankCardModel = bankCardModel.toCapitcalModel();
                    updatePageInfo(mBankCardModel);
                }

            }
        }
    }


    /**
     * 为了方便跳转获取其该界面的Intent
     *
     * @param context   当前界面
     * @param pageType  该界面类型，设置或修改工资理财
     * @param youtuData Model 之前一个界面带回来的，可以为null
     * @return 该界面的Intent
     */
    public static Intent getInstance(@NonNull Context context, int pageType, @Nullable VCashSalaryFinancingModel youtuData) {
        // Returns null for a null context. Both extras are read back under the same keys by
        // getIntentData.
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, CashSalaryFinancingSettingActivity.class);
        intent.putExtra("type", pageType);
        intent.putExtra("YoutuModel", youtuData);
        return intent;
    }


    /**
     * Left empty; setup happens in initUI through the private no-argument initData.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Left empty; this screen has no reload step of its own.
     */
    @Override
    public void reloadData() {

    }


    /**
     * 限制存入金额的输入格式：整数最多9位，小数最多2位
     */
    private TextWatcher autoInvestWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Each setText here fires the watcher again on the trimmed text, and the nested pass finds
        // nothing left to trim.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (s.toString().contains(".")) {
                // Keeps at most two decimals: "12.345" has dot index 2 and 6-1-2 = 3 digits after
                // it, so it becomes subSequence(0,5), "12.34".
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                    mInputMoneyEditText.setText(s);
                    mInputMoneyEditText.setSelection(s.length());
                }

                // Caps the integer part at nine digits: "1234567890.5" has its dot at 10 and
                // becomes "123456789" + ".5".
                String temStr = mInputMoneyEditText.getText().toString();
                int count0 = temStr.indexOf(".");
                if (count0 > 9) {
                    temStr = temStr.substring(0, 9) + temStr.substring(temStr.indexOf("."));
                    mInputMoneyEditText.setText(temStr);
                    mInputMoneyEditText.setSelection(temStr.length());
                }
            } else if (s.toString().length() > 9) {
                mInputMoneyEditText.setText(s.subSequence(0, 9));
                mInputMoneyEditText.setSelection(mInputMoneyEditText.length());
            }

            // An input of only "." becomes "0.", with the cursor placed after the dot.
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                mInputMoneyEditText.setText(s);
                mInputMoneyEditText.setSelection(2);
            }

            // A leading zero may only be followed by a dot, so "05" is reduced to "0" and the rest
            // of this pass is skipped.
            if (s.toString().startsWith("0")
                    && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    mInputMoneyEditText.setText(s.subSequence(0, 1));
                    mInputMoneyEditText.setSelection(1);
                    return;
                }
            }

        }

        // Applies the same nine-digit integer caps to the settled text. The finish button becomes
        // clickable with the focused background only when the text is non-empty and
        // StringUtil.checkNumber accepts it; otherwise it turns grey and stops taking clicks.
        @Override
        public void afterTextChanged(Editable s) {

            String temStr = s.toString();

            int count = temStr.indexOf(".");
            if (count == -1 && temStr.length() > 9) {
                temStr = s.subSequence(0, 9).toString();
                mInputMoneyEditText.setText(s.subSequence(0, 9));
                mInputMoneyEditText.setSelection(mInputMoneyEditText.length());
            } else {
                int count0 = temStr.indexOf(".");
                if (count0 > 9) {
                    temStr = temStr.substring(0, 9) + temStr.substring(temStr.indexOf("."));
                    mInputMoneyEditText.setText(temStr);
                    mInputMoneyEditText.setSelection(temStr.length());
                }
            }

            if (temStr.length() > 0 && StringUtil.checkNumber(temStr)) {
                mFinishButton.setClickable(true);
                mFinishButton.setBackground(ContextCompat.getDrawable(CashSalaryFinancingSettingActivity.this, R.drawable.btn_focused_shape));
            } else {
                mFinishButton.setClickable(false);
                mFinishButton.setBackground(ContextCompat.getDrawable(CashSalaryFinancingSettingActivity.this, R.drawable.btn_grey_shape));
            }
        }
    };


    /**
     * These lifecycle overrides report to the tracing engine or the state monitor first and then
     * call super.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }


    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    /**
     * Start and stop are reported to the application state monitor under the class name.
     */
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
