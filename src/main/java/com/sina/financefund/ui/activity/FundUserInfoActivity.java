/*
 * Shows a fund user's profile and lets the user edit the risk-assessment contact fields. The
 * profile arrives as a serialized intent extra built by getInstance; initUI reads it, binds the
 * views, fills the read-only text views and pre-fills the matching edit fields. The edit menu item
 * and the cancel button switch modes through showPageType. Confirm compares the edits with the
 * stored info and submits changes through FundApi, then refetches the profile with a command. The
 * command listener posts its result to ActivityHandler, which refills the views and returns to
 * view mode.
 */
package com.sina.financefund.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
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
import com.sina.financefund.api.FundApi;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.model.NewUserModel;
import com.sina.financefund.model.UserModel;
import com.sina.financefund.model.UserRiskAssessInfo;
import com.sina.financefund.util.ToastUtil;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.lang.ref.WeakReference;

/**
 * The annotation and TraceFieldInterface tie the class to the NetworkBench instrumentation, which
 * is also called from onClick and the lifecycle overrides at the end of the class.
 */
@NBSInstrumented
public class FundUserInfoActivity extends FundBaseActivity implements View.OnClickListener, TraceFieldInterface {


    /**
     * Message codes that the getUserInfo command listener posts to mHandler; handleMessage
     * branches on them.
     */
    private static final int GET_USER_INFO_SUCC = 1;
    private static final int GET_USER_INFO_FAIL = 2;
    /**
     * Profile shown on screen. It is set from the intent extra, replaced after a successful
     * refetch, and compared against in toConfirm. When it is null, initData fills nothing.
     */
    private NewUserModel mNewUserModel;

    /**
     * Name, sex and birthday are never editable; showPageType only greys them in edit mode.
     */
    private TextView mUserNameTextView;
    private TextView mSexTextView;
    private TextView mBirthDayTextView;

    /**
     * View-mode text views, each paired with an edit field of the same subject; showPageType shows
     * one of each pair.
     */
    private TextView mJobTextView;
    private TextView mPositionTextView;
    private TextView mPostcodeTextView;
    private TextView mEmailTextView;
    private TextView mAddressTextView;
    private TextView mBeneficiaryTextView;

    private EditText mJobEditText;
    private EditText mPositionEditText;
    private EditText mPostcodeEditText;
    private EditText mEmailEditText;
    private EditText mAddressEditText;
    /**
     * Spinner positions start at zero while the stored beneficiary code starts at one, so every
     * conversion adds or subtracts one.
     */
    private AppCompatSpinner mBeneficiarySpinner;

    private Button mConfirmButton;
    private Button mCancleButton;

    /**
     * Captured in onCreateOptionsMenu; hidden while editing and shown again in view mode.
     */
    private MenuItem mEditMenu;

    /**
     * The spinner's container, not the spinner itself, is toggled between modes.
     */
    private View mSpinnerContainer;
    private View mButtonGroup;

    /**
     * Created when the activity is constructed, so it dispatches on the main thread; command
     * results pass through it before any view is touched.
     */
    private Handler mHandler = new ActivityHandler(this);

    /**
     * Extra key shared by getInstance, which writes it, and getIntentData, which reads it.
     */
    public static final String NEW_USER_MODEL = "NEW_USER_MODEL";

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_info);
        getIntentData();
        initToolbar();
        initView();
        initViewListener();
        initData();
    }

    private void getIntentData() {
        // Left null when the extra is absent; initData then fills nothing.
        mNewUserModel = (NewUserModel) getIntent().getSerializableExtra(NEW_USER_MODEL);
    }


    private void initToolbar() {
        getSupportActionBar().setTitle(getString(R.string.tv_user_info));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initView() {
        mUserNameTextView = (TextView) findViewById(R.id.tv_username);
        mSexTextView = (TextView) findViewById(R.id.tv_sex);
        mBirthDayTextView = (TextView) findViewById(R.id.tv_birthday);

        mJobTextView = (TextView) findViewById(R.id.tv_job);
        mPositionTextView = (TextView) findViewById(R.id.tv_position);
        mPostcodeTextView = (TextView) findViewById(R.id.tv_postcode);
        mEmailTextView = (TextView) findViewById(R.id.tv_email);
        mAddressTextView = (TextView) findViewById(R.id.tv_address);
        mSpinnerContainer = findViewById(R.id.ll_spinner_container);
        mBeneficiaryTextView = (TextView) findViewById(R.id.tv_beneficiary);

        mJobEditText = (EditText) findViewById(R.id.et_job);
        mPositionEditText = (EditText) findViewById(R.id.et_position);
        mPostcodeEditText = (EditText) findViewById(R.id.et_postcode);
        mEmailEditText = (EditText) findViewById(R.id.et_email);
        mAddressEditText = (EditText) findViewById(R.id.et_address);
        mBeneficiarySpinner = (AppCompatSpinner) findViewById(R.id.s_beneficiary);

        mButtonGroup = findViewById(R.id.ll_button_group);
        mConfirmButton = (Button) findViewById(R.id.btn_confirm);
        mCancleButton = (Button) findViewById(R.id.btn_cancel);
    }

    private void initViewListener() {
        mConfirmButton.setOnClickListener(this);
        mCancleButton.setOnClickListener(this);
    }

    /**
     * Fills the views from mNewUserModel. It runs once at start and again after each successful
     * refetch. Empty values show as "--" in text views and as empty text in edit fields.
     */
    private void initData() {
        if (mNewUserModel != null) {
            UserModel userModel = mNewUserModel.getUser_info();
            if (userModel != null) {
                mUserNameTextView.setText(TextUtils.isEmpty(userModel.getReal_name()) ? "--" : userModel.getReal_name());
                // A gender of "1" shows 男, and any other non-empty value shows 女.
                mSexTextView.setText(TextUtils.isEmpty(userModel.getGender()) ? "--" : userModel.getGender().equals("1") ? "男" : "女");
                mBirthDayTextView.setText(TextUtils.isEmpty(userModel.getBirthday()) ? "--" : userModel.getBirthday());
            }
            UserRiskAssessInfo userRiskAssessInfo = mNewUserModel.getRisk_test_reserved_info();
            if (userRiskAssessInfo != null) {
                mJobTextView.setText(TextUtils.isEmpty(userRiskAssessInfo.getJob()) ? "--" : userRiskAssessInfo.getJob());
                // Edit fields start with the stored values and are left empty when a value is
                // empty.
                mJobEditText.setText(TextUtils.isEmpty(userRiskAssessInfo.getJob()) ? "" : userRiskAssessInfo.getJob());

                mPositionTextView.setText(TextUtils.isEmpty(userRiskAssessInfo.getPosition()) ? "--" : userRiskAssessInfo.getPosition());
                mPositionEditText.setText(TextUtils.isEmpty(userRiskAssessInfo.getPosition()) ? "" : userRiskAssessInfo.getPosition());

                mPostcodeTextView.setText(TextUtils.isEmpty(userRiskAssessInfo.getPostcode()) ? "--" : userRiskAssessInfo.getPostcode());
                mPostcodeEditText.setText(TextUtils.isEmpty(userRiskAssessInfo.getPostcode()) ? "" : userRiskAssessInfo.getPostcode());

                mEmailTextView.setText(TextUtils.isEmpty(userRiskAssessInfo.getEmail()) ? "--" : userRiskAssessInfo.getEmail());
                mEmailEditText.setText(TextUtils.isEmpty(userRiskAssessInfo.getEmail()) ? "" : userRiskAssessInfo.getEmail());

                mAddressTextView.setText(TextUtils.isEmpty(userRiskAssessInfo.getAddress()) ? "--" : userRiskAssessInfo.getAddress());
                mAddressEditText.setText(TextUtils.isEmpty(userRiskAssessInfo.getAddress()) ? "" : userRiskAssessInfo.getAddress());

                // The beneficiary is a one-based index into the income_person array: "2" shows
                // element 1 and selects spinner position 1. An empty value shows "--" and selects
                // position 0.
                mBeneficiaryTextView.setText(TextUtils.isEmpty(userRiskAssessInfo.getBeneficiary()) ? "--" : getResources().getStringArray(R.array.income_person)[Integer.parseInt(userRiskAssessInfo.getBeneficiary()) - 1]);
                mBeneficiarySpinner.setSelection(TextUtils.isEmpty(userRiskAssessInfo.getBeneficiary()) ? 0 : Integer.parseInt(userRiskAssessInfo.getBeneficiary()) - 1);
            } else {
                // With no stored risk info, the edit fields get prompt hints instead of text.
                mJobEditText.setHint("请输入您的职业");
                mPositionEditText.setHint("请输入您的职务");
                mPostcodeEditText.setHint("请输入您的邮编");
                mEmailEditText.setHint("请输入您的邮箱地址");
                mAddressEditText.setHint("请输入您的通讯地址");
            }
        }
    }

    /**
     * Base-class hook left empty; the data is loaded by the private initData() called from initUI.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fund_user_info, menu);
        mEditMenu = menu.findItem(R.id.edit);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The edit item enters edit mode, and the event is still passed on to super.
        if (item.getItemId() == R.id.edit) {
            showPageType(true);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls bracket the button dispatch.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v == mCancleButton) {
            showPageType(false);
        } else if (v == mConfirmButton) {
            toConfirm();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Swaps each text view with its editor. INVISIBLE keeps the hidden view's layout space, so
     * rows do not shift between modes.
     */
    private void showPageType(boolean isEdit) {
        mEditMenu.setVisible(!isEdit);
        // The read-only fields stay visible but turn grey while editing.
        mUserNameTextView.setTextColor(ContextCompat.getColor(this, isEdit ? R.color.grey_aoaoao : R.color.black_333333));
        mSexTextView.setTextColor(ContextCompat.getColor(this, isEdit ? R.color.grey_aoaoao : R.color.black_333333));
        mBirthDayTextView.setTextColor(ContextCompat.getColor(this, isEdit ? R.color.grey_aoaoao : R.color.black_333333));

        mJobTextView.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);
        mPositionTextView.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);
        mPostcodeTextView.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);
        mEmailTextView.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);
        mAddressTextView.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);
        mBeneficiaryTextView.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);

        mJobEditText.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
        mPositionEditText.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
        mPostcodeEditText.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
        mEmailEditText.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
        mAddressEditText.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
        mSpinnerContainer.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);

        mButtonGroup.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
    }

    private void toConfirm() {
        String job = mJobEditText.getText().toString();
        String position = mPositionEditText.getText().toString();
        String postcode = mPostcodeEditText.getText().toString();
        String email = mEmailEditText.getText().toString();
        String address = mAddressEditText.getText().toString();
        // Adding one converts the spinner position to the stored code: position 0 becomes "1".
        String beneficiary = String.valueOf(mBeneficiarySpinner.getSelectedItemPosition() + 1);

        // Only submit when something differs from the stored info
        if (mNewUserModel == null||mNewUserModel.getRisk_test_reserved_info() == null||!(job.equals(mNewUserModel.getRisk_test_reserved_info().getJob())
                &&position.equals(mNewUserModel.getRisk_test_reserved_info().getPosition())
                &&postcode.equals(mNewUserModel.getRisk_test_reserved_info().getPostcode())
                &&email.equals(mNewUserModel.getRisk_test_reserved_info().getEmail())
                &&address.equals(mNewUserModel.getRisk_test_reserved_info().getAddress())
                &&beneficiary.equals(mNewUserModel.getRisk_test_reserved_info().getBeneficiary()))) {
            // Reached when there is no stored info or any field differs. For example, changing
            // only the email still sends all six values.
            showProgressBar();
            FundApi.toModifyRiskAssessInfo(this,  "FundUserInfoActivity", job, position, postcode, email, address, beneficiary, new VolleyCallback<String>() {
                @Override
                public void onSuccess(String model) {
                    // The success toast shows the string the server returned, and then the profile
                    // is refetched.
                    ToastUtil.makeToast(FundUserInfoActivity.this, model);
                    if (isShowingProgressBar())
                        dismissProgressBar();
                    // The refetch replaces mNewUserModel, so the view mode and the next comparison
                    // use the saved values.
                    updateUserInfo();
                }

                @Override
                public void onFailure(int errorId, String errorMsg) {
                    // On failure the screen stays in edit mode and keeps the typed values.
                    ToastUtil.makeToast(FundUserInfoActivity.this, errorMsg);
                    if (isShowingProgressBar())
                        dismissProgressBar();
                }
            });
        }else {
            // Nothing changed, so no request is sent and the screen just returns to view mode.
            showPageType(false);
        }
    }

    private void updateUserInfo() {
        // The progress bar dismissed in the API callback is shown again here; handleMessage
        // dismisses it.
        showProgressBar();
        // The command is addressed by a path string that CommandCenter routes.
        Command command = Command.create("/finacefund/IUserModule/getUserInfo", this);
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {
            @Override
            public void onCommandResult(CommandResult commandResult) {
                // Only Success and Failed post a message; any other result type sends nothing.
                CommandResult.ResultType resultType = commandResult.getResultType();
                Message msg = null;
                switch (resultType) {
                    case Success:
                        // The model is assigned before the message is posted, so initData in the
                        // handler reads the new value.
                        mNewUserModel = (NewUserModel) commandResult.getResult();
                        msg = new Message();
                        msg.what = GET_USER_INFO_SUCC;
                        mHandler.sendMessage(msg);
                        break;
                    case Failed:
                        msg = new Message();
                        msg.what = GET_USER_INFO_FAIL;
                        // The error text travels in msg.obj and is shown as a toast by
                        // handleMessage.
                        msg.obj = commandResult.getError().getMessage();
                        mHandler.sendMessage(msg);
                        break;
                }
            }
        });
        // If sending throws, the exception is only printed and no message is posted.
        try {
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the launch intent that carries the profile under NEW_USER_MODEL.
     */
    public static Intent getInstance(Context context, NewUserModel newUserModel) {
        Intent intent = new Intent(context, FundUserInfoActivity.class);
        intent.putExtra(NEW_USER_MODEL, newUserModel);
        return intent;
    }

    @Override
    protected void onDestroy() {
        // Drops pending messages so a late command result cannot call initData after the activity
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void reloadData() {

    }

    /**
     * Holds the activity weakly. If the activity has been collected, the view updates are skipped,
     * but the progress-bar check still runs.
     */
    private class ActivityHandler extends Handler {
        private final WeakReference<FundUserInfoActivity> mActivity;

        private ActivityHandler(FundUserInfoActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FundUserInfoActivity activity = mActivity.get();
            if (activity != null) {
                if (msg.what == GET_USER_INFO_SUCC) {
                    // Refills the views from the refreshed model and returns to view mode.
                    initData();
                    showPageType(false);
                } else if (msg.what == GET_USER_INFO_FAIL) {
                    ToastUtil.makeToast(activity, (String) msg.obj);
                }
            }

            if (isShowingProgressBar())
                dismissProgressBar();
        }
    }


    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle hook reports the class name to the NetworkBench agent before calling
        // super.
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
        // Start and stop are reported to the application state monitor, which sees the activity's
        // visibility changes.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
