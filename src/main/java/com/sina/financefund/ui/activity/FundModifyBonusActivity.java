/*
 * Lets a user change a fund's dividend option after entering the trade password. initUI reads the
 * fund code, binds views, wires the password watcher and click listener, then loadData fetches the
 * fund's bonus info into mModel and renderUI shows it. Pressing confirm runs verifyTradePwd, and
 * only after that check succeeds does toModifyBouns submit the change using mModel's fields.
 * mSubmitting blocks repeat submissions until a failure clears it. On success an event is posted,
 * the result screen opens with the returned tip, and this activity finishes.
 */
package com.sina.financefund.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.sina.financefund.Abase;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.FundType;
import com.sina.financefund.R;
import com.sina.financefund.api.FundApi;
import com.sina.financefund.model.FundBonusModifyModel;
import com.sina.financefund.model.FundBonusModifyResultModel;
import com.sina.financefund.util.ToastUtil;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.network.volley.VolleyCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: Step1: 修改分红
 */
@NBSInstrumented
public class FundModifyBonusActivity extends FundBaseActivity implements View.OnClickListener, TraceFieldInterface {

    /**
     * Extra key shared by getInstance, which writes the code, and getIntentData, which reads it.
     */
    public static final String FUND_CODE = "FUND_CODE";

    private String fund_code;

    private TextView mFundName;
    private TextView mFundCode;
    private TextView mFundType;
    private TextView mCurrentBonus;
    private TextView mModifiedBonus;
    private EditText mInputTradePassword;
    private Button mConfirm;

    /**
     * Filled by loadData's success callback; toModifyBouns takes the fund code, bonus method,
     * share type and trade account from it.
     */
    private FundBonusModifyModel mModel;

    /**
     * Set when verification starts. Every failure path, and a missing mModel, clear it again. On
     * success it stays set because the activity finishes.
     */
    private boolean mSubmitting;

    private  void getIntentData() {
        fund_code = getIntent().getStringExtra(FUND_CODE);
        // A missing or empty extra becomes "" so the request always gets a non-null code.
        if (TextUtils.isEmpty(fund_code)) fund_code = "";
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_bonus);
        // The fund code must be read before loadData sends it, and views must be bound before
        // listeners are attached.
        getIntentData();
        initView();
        initViewListener();
        loadData(true);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void initView() {
        mFundName = (TextView) findViewById(R.id.tv_fundname);
        mFundCode = (TextView) findViewById(R.id.tv_fundcode);
        mFundType = (TextView) findViewById(R.id.tv_fundtype);
        mCurrentBonus = (TextView) findViewById(R.id.tv_current_bonus);
        mModifiedBonus = (TextView) findViewById(R.id.tv_modified_bonus);
        mInputTradePassword = (EditText) findViewById(R.id.et_trade_password);
        mConfirm = (Button) findViewById(R.id.btn_confim);
    }

    private void  initViewListener() {
        mInputTradePassword.addTextChangedListener(mTextWatcher);
        mConfirm.setOnClickListener(this);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // The confirm button is enabled, with the focused background, only while the password
        // field is non-empty.
        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(mInputTradePassword.getText().toString())) {
                mConfirm.setBackgroundResource(R.drawable.btn_focused_shape);
                mConfirm.setEnabled(true);
            } else {
                mConfirm.setBackgroundResource(R.drawable.btn_grey_shape);
                mConfirm.setEnabled(false);
            }
        }
    };

    /**
     * Both callbacks dismiss the bar only if it is showing. On failure mModel stays null, so a
     * later confirm cannot submit a change.
     */
    private void loadData(boolean isShowProgress) {
        if (isShowProgress) {
            showProgressBar();
        }
        FundApi.getModifyBonusFundInfo(this, "FundModifyBonusActivity", fund_code, new VolleyCallback<FundBonusModifyModel>() {
            @Override
            public void onSuccess(FundBonusModifyModel model) {
                mModel = model;
                renderUI(model);
                if (isShowingProgressBar()) {
                    dismissProgressBar();
                }
            }

            @Override
            public void onFailure(int errorNo, String errorMsg) {
                ToastUtil.makeToast(FundModifyBonusActivity.this, errorMsg);
                if (isShowingProgressBar()) {
                    dismissProgressBar();
                }
            }
        });
    }

    private void renderUI(FundBonusModifyModel model) {
        // Each empty field is shown as an empty string. The fund type goes through
        // FundType.getName and the code is wrapped in parentheses, so "000001" shows as
        // "(000001)".
        mFundName.setText(TextUtils.isEmpty(model.getFundname()) ? "" : model.getFundname());
        mFundCode.setText(TextUtils.isEmpty(model.getFundcode()) ? "" : "(" + model.getFundcode() + ")");
        mFundType.setText(TextUtils.isEmpty(model.getFundtype()) ? "" : FundType.getName(model.getFundtype()));
        mCurrentBonus.setText(TextUtils.isEmpty(model.getCurrbonustype_str()) ? "" : model.getCurrbonustype_str());
        mModifiedBonus.setText(TextUtils.isEmpty(model.getMelonmethod_str()) ? "" : model.getMelonmethod_str());
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (view == mConfirm) {
            verifyTradePwd();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void verifyTradePwd() {
        // A second tap while a request is in flight is ignored.
        if (mSubmitting) return;
        mSubmitting = true;
        FundApi.verifyTradePassword(this, "FundModifyBonusActivity", mInputTradePassword.getText().toString(), new VolleyCallback<DataWrapper>() {
            @Override
            public void onSuccess(DataWrapper dataWrapper) {
                // mSubmitting is left set here; toModifyBouns either clears it or keeps it through
                // the submit request.
                toModifyBouns();
            }

            @Override
            public void onFailure(int errorNo, String errorMsg) {
                mSubmitting = false;
                ToastUtil.makeToast(FundModifyBonusActivity.this, errorMsg);
            }
        });
    }

    private void toModifyBouns() {
        // Without loaded fund data, nothing is submitted and the guard is cleared so the user can
        // try again.
        if (mModel == null) mSubmitting = false;
        if (mModel != null) {
            showProgressBar();
            // The same password text is sent again with the change request.
            FundApi.getModifyBonusResult(this, "FundModifyBonusActivity", mModel.getFundcode(),
                    mModel.getMelonmethod(), mModel.getSharetype(), mModel.getTradeacco(),
                    mInputTradePassword.getText().toString(), new VolleyCallback<FundBonusModifyResultModel>() {
                        @Override
                        public void onSuccess(FundBonusModifyResultModel fundBonusModifyResultModel) {
                            // notify listeners that the fund data changed
                            EventBus.getDefault().post(new NetworkEvent(9001, null));
                            // Dismissing before starting the next screen and finishing keeps the
                            // bar from outliving this activity.
                            if (isShowingProgressBar()) {
                                dismissProgressBar();
                            }
                            startActivity(FundModifyBonusResultActivity.getInstance(FundModifyBonusActivity.this,
                                    fundBonusModifyResultModel.getTip()));
                            Abase.getActManager().finishActivity(FundModifyBonusActivity.this);
                        }

                        @Override
                        public void onFailure(int errorNo, String errorMsg) {
                            mSubmitting = false;
                            ToastUtil.makeToast(FundModifyBonusActivity.this, errorMsg);
                            if (isShowingProgressBar()) {
                                dismissProgressBar();
                            }
                        }
                    });
        }
    }

    @Override
    public void reloadData() {}

    /**
     * Builds the launch intent; the fund code it carries is read back by getIntentData.
     */
    public static Intent getInstance(Context context, String fundCode) {
        Intent intent = new Intent(context, FundModifyBonusActivity.class);
        intent.putExtra(FUND_CODE, fundCode);
        return intent;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Calls the tracing hook before super, as the other lifecycle overrides below also do.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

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
