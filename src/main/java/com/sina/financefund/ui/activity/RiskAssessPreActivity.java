/*
 * Collects the profile details that come before the risk questionnaire and passes them on as JSON.
 * initUI sets up the spinner adapters and then fetches the user's stored info. The command
 * listener posts to ActivityHandler, which fills the form through updataUI. The text watcher
 * enables the confirm button only while all five text fields are non-blank. toConfirm packs the
 * fields and spinner choices into mJsonObject and starts RiskAssessActivity with its string.
 */
package com.sina.financefund.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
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
import com.sina.financefund.model.NewUserModel;
import com.sina.financefund.model.UserRiskAssessInfo;
import com.sina.financefund.util.ToastUtil;

import java.lang.ref.WeakReference;

@NBSInstrumented
public class RiskAssessPreActivity extends FundBaseActivity implements View.OnClickListener, TraceFieldInterface {

    /**
     * Handler message codes for the getUserInfo result.
     */
    private static final int GET_USER_INFO_SUCC = 0x1;
    private static final int GET_USER_INFO_FAIL = 0x2;
    private EditText mProfessionEditText;
    private EditText mPositionEditText;
    private EditText mPostcodeEditText;
    private EditText mEmailEditText;
    private EditText mAddressEditText;
    private Spinner mSpinner1;
    private Spinner mSpinner2;
    private Spinner mSpinner3;
    private Button mConfirm;
    /**
     * Reused across confirms. addProperty replaces the same keys each time, so the JSON holds the
     * latest values.
     */
    private JsonObject mJsonObject;

    /**
     * Created with the activity. onDestroy clears its queued messages, so no result is handled
     * after the screen is gone.
     */
    private Handler mHandler = new ActivityHandler(this);
    private UserRiskAssessInfo mUserRiskAssessInfo;

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_risk_assess_pre);
        initToolbar();
        initView();
        initViewListener();
        // The adapters must be set before loadData, because updataUI selects spinner positions
        // when the info arrives.
        initData();
        loadData(true);
    }

    private void initToolbar() {
        getSupportActionBar().setTitle(R.string.tv_risk_assessment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initView() {
        mProfessionEditText = (EditText) findViewById(R.id.et_user_profession);
        mPositionEditText = (EditText) findViewById(R.id.et_user_work);
        mPostcodeEditText = (EditText) findViewById(R.id.et_user_postcode);
        mEmailEditText = (EditText) findViewById(R.id.et_user_email);
        mAddressEditText = (EditText) findViewById(R.id.et_address);
        mSpinner1 = (Spinner) findViewById(R.id.spinner1);
        mSpinner2 = (Spinner) findViewById(R.id.spinner2);
        mSpinner3 = (Spinner) findViewById(R.id.spinner3);
        mConfirm = (Button) findViewById(R.id.btn_confirm);
    }

    private void initViewListener() {
        mProfessionEditText.addTextChangedListener(mTextWatcher);
        mPositionEditText.addTextChangedListener(mTextWatcher);
        mPostcodeEditText.addTextChangedListener(mTextWatcher);
        mEmailEditText.addTextChangedListener(mTextWatcher);
        mAddressEditText.addTextChangedListener(mTextWatcher);
        mConfirm.setOnClickListener(this);
        // setOnClickListener makes the view clickable, so the disable must come after it. The text
        // watcher turns it back on.
        mConfirm.setClickable(false);
    }

    /**
     * Left empty. This screen does its data setup in initUI, through the private initData and
     * loadData.
     */
    @Override
    public void initData(Bundle savedInstanceData) {

    }

    private void initData() {
        mJsonObject = new JsonObject();

        // Each spinner lists a string array. Its zero-based position maps to the 1-based code
        // written in toConfirm.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.income_person));
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner1.setAdapter(adapter1);

        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.income_stream));
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner2.setAdapter(adapter2);

        ArrayAdapter<String> adapter3 = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.asset_and_debt));
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner3.setAdapter(adapter3);
    }

    private void loadData(boolean isShowProgressBar) {
        if (isShowProgressBar) {
            showProgressBar();
        }

        Command command = Command.create("/finacefund/IUserModule/getUserInfo", this);
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {
            @Override
            public void onCommandResult(CommandResult commandResult) {
                CommandResult.ResultType resultType = commandResult.getResultType();
                switch (resultType) {
                    case Success:
                        NewUserModel userModel = (NewUserModel) commandResult.getResult();
                        // Can be null, in which case updataUI leaves the form empty.
                        mUserRiskAssessInfo = userModel.getRisk_test_reserved_info();
                        Message message = new Message();
                        message.what = GET_USER_INFO_SUCC;
                        mHandler.sendMessage(message);
                        break;
                    case Failed:
                        Message message1 = new Message();
                        message1.obj = commandResult.getError().getMessage();
                        message1.what = GET_USER_INFO_FAIL;
                        mHandler.sendMessage(message1);
                        break;
                }
            }
        });
        try {
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            e.printStackTrace();
            // A send failure only hides the progress bar. No toast is shown, and the form stays
            // empty.
            if (isShowingProgressBar()) {
                dismissProgressBar();
            }
        }
    }

    /**
     * Filling the text fields fires the text watcher, so complete stored info enables the confirm
     * button without any typing.
     */
    private void updataUI() {
        if (mUserRiskAssessInfo != null) {
            mProfessionEditText.setText(mUserRiskAssessInfo.getJob());
            mPositionEditText.setText(mUserRiskAssessInfo.getPosition());
            mPostcodeEditText.setText(mUserRiskAssessInfo.getPostcode());
            mEmailEditText.setText(mUserRiskAssessInfo.getEmail());
            mAddressEditText.setText(mUserRiskAssessInfo.getAddress());
            // Stored codes are 1-based numeric strings. For example, "2" selects position 1, the
            // inverse of toConfirm's +1. A non-numeric value makes parseInt throw
            // NumberFormatException.
            mSpinner1.setSelection(Integer.parseInt(mUserRiskAssessInfo.getBeneficiary()) - 1);
            mSpinner2.setSelection(Integer.parseInt(mUserRiskAssessInfo.getIncome_from()) - 1);
            mSpinner3.setSelection(Integer.parseInt(mUserRiskAssessInfo.getAsset()) - 1);
        }
    }

    @Override
    public void reloadData() {

    }

    private class ActivityHandler extends Handler {

        /**
         * Held weakly, so a queued message does not keep a finished activity alive.
         */
        private final WeakReference<RiskAssessPreActivity> mActivity;

        private ActivityHandler(RiskAssessPreActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RiskAssessPreActivity activity = mActivity.get();
            if (activity != null) {
                if (msg.what == GET_USER_INFO_SUCC) {
                    updataUI();
                } else if (msg.what == GET_USER_INFO_FAIL) {
                    ToastUtil.makeToast(activity, (String) msg.obj);
                }
            }
            // Runs for either message, so the progress bar from loadData is hidden after success
            // or failure.
            if (isShowingProgressBar()) {
                dismissProgressBar();
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Compares the view object itself rather than its id. Only the confirm button registers
        // this listener.
        if (v == mConfirm) {
            toConfirm();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void toConfirm() {
        // Text fields are sent as typed, untrimmed, although the watcher checks trimmed values.
        mJsonObject.addProperty("job", mProfessionEditText.getText().toString());
        mJsonObject.addProperty("position", mPositionEditText.getText().toString());
        mJsonObject.addProperty("postcode", mPostcodeEditText.getText().toString());
        mJsonObject.addProperty("email", mEmailEditText.getText().toString());
        mJsonObject.addProperty("address", mAddressEditText.getText().toString());
        // Positions are shifted to 1-based codes, so position 0 becomes "1".
        mJsonObject.addProperty("beneficiary", String.valueOf(mSpinner1.getSelectedItemPosition() + 1));
        mJsonObject.addProperty("income_from", String.valueOf(mSpinner2.getSelectedItemPosition() + 1));
        mJsonObject.addProperty("asset", String.valueOf(mSpinner3.getSelectedItemPosition() + 1));
        // credit and authenticity are fixed here. RiskAssessActivity's two local questions block
        // the opposite answers instead of recording them.
        mJsonObject.addProperty("credit", "0");
        mJsonObject.addProperty("authenticity", "1");
        // The JSON string travels as the trade_qn extra and is sent with the questionnaire answers
        // on submit.
        startActivity(RiskAssessActivity.getInstance(this, mJsonObject.toString()));
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Re-checks all five fields on every change, whichever one was edited, and swaps the
        // background together with clickability.
        @Override
        public void afterTextChanged(Editable s) {
            String profession = mProfessionEditText.getText().toString().trim();
            String workPosition = mPositionEditText.getText().toString().trim();
            String postcode = mPostcodeEditText.getText().toString().trim();
            String email = mEmailEditText.getText().toString().trim();
            String address = mAddressEditText.getText().toString().trim();

            if (!TextUtils.isEmpty(profession) && !TextUtils.isEmpty(workPosition)
                    && !TextUtils.isEmpty(postcode) && !TextUtils.isEmpty(email)
                    && !TextUtils.isEmpty(address)) {
                mConfirm.setClickable(true);
                mConfirm.setBackground(ContextCompat.getDrawable(RiskAssessPreActivity.this, R.drawable.btn_focused_shape));
            } else {
                mConfirm.setClickable(false);
                mConfirm.setBackground(ContextCompat.getDrawable(RiskAssessPreActivity.this, R.drawable.btn_grey_shape));
            }
        }
    };

    /**
     * Launch intent with no extras, since the form loads its own data.
     */
    public static Intent getInstance(Context context) {
        return new Intent(context, RiskAssessPreActivity.class);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(bundle);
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
