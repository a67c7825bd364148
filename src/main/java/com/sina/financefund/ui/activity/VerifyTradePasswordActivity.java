/*
 * Asks the user for the trade password and checks it with the server before letting them set up
 * the lock again. Taps are routed by view id: the forgot link opens VerifyIdentityActivity, the
 * clear icon empties the field, and confirm sends a verifyTradePwd command whose listener posts
 * the outcome to a Handler. On success the handler closes the lock screen and the screens stacked
 * above it, opens LockSetupActivity and finishes this screen; on failure it only shows the error
 * text. A TextWatcher keeps the confirm button's clickability and style in step with whether the
 * field holds any text.
 */
package com.sina.financefund.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financefund.Abase;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.log.Log;
import com.sina.financefund.util.ToastUtil;

/**
 * 输入交易密码
 */
@NBSInstrumented
public class VerifyTradePasswordActivity extends FundBaseActivity implements View.OnClickListener, TraceFieldInterface {

    /**
     * Handler message codes for the two outcomes of the password check.
     */
    private static final int VERIFY_TRADE_PWD_SUCC = 1;
    private static final int VERIFY_TRADE_PWD_FAIL = 2;

    private EditText mTradePwdEditText;
    private TextView mPwdErrorTextView, mPwdForgetTextView;
    private ImageView mTradePwdClearImageView;
    private Button mConfirmButton;
    /**
     * verifyResult holds the server's success text or the error message, whichever came last. The
     * handler shows the copy carried in each message.
     */
    private String verifyResult, tradePassword;

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_verify_trade_password);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.tv_verify_password);
        initView();
        setViewListener();
    }

    private void initView() {
        mTradePwdEditText = (EditText) findViewById(R.id.et_trade_pwd);
        mPwdErrorTextView = (TextView) findViewById(R.id.tv_pwd_error_twice);
        mPwdForgetTextView = (TextView) findViewById(R.id.tv_pwd_forget);
        mTradePwdClearImageView = (ImageView) findViewById(R.id.iv_trade_pwd_clear);
        mConfirmButton = (Button) findViewById(R.id.btn_confirm_verify);
    }

    private void setViewListener() {
        mTradePwdEditText.addTextChangedListener(watcher);
        mPwdForgetTextView.setOnClickListener(this);
        mTradePwdClearImageView.setOnClickListener(this);
        mConfirmButton.setOnClickListener(this);
    }

    /**
     * No start data is needed; the password is read only when confirm is tapped.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.tv_pwd_forget) {
            startActivity(new Intent(this, VerifyIdentityActivity.class));
        } else if (id == R.id.iv_trade_pwd_clear) {
            // Clearing the text also fires the watcher, which greys out confirm and makes it
            // unclickable.
            mTradePwdEditText.setText("");
        } else if (id == R.id.btn_confirm_verify) {
            // The password is read at tap time and kept in tradePassword for the command.
            tradePassword = mTradePwdEditText.getText().toString();
            verifyTradePwd();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void verifyTradePwd() {
        Log.i(TAG, "modifyTradePassword");

        // Sends only the password; this path has no length check, and the watcher's clickability
        // toggle is the only gate on empty input.
        Command command = Command.create("/finacefund/IUserModule/verifyTradePwd", this, tradePassword);
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {
            public void onCommandResult(CommandResult result) {
                CommandResult.ResultType type = result.getResultType();
                switch (type) {
                    case Success:
                        // The result text travels in the message, so the toast in the handler
                        // shows this reply.
                        verifyResult = (String) result.getResult();
                        Log.i(TAG, "Success verifyResult is " + verifyResult);
                        Message message = new Message();
                        message.obj = verifyResult;
                        message.what = VERIFY_TRADE_PWD_SUCC;
                        handler.sendMessage(message);
                        break;
                    case Failed:
                        // A failure carries the error's message text on to the toast.
                        verifyResult = (String) result.getError().getMessage();
                        Message message2 = new Message();
                        message2.obj = verifyResult;
                        message2.what = VERIFY_TRADE_PWD_FAIL;
                        handler.sendMessage(message2);
                        Log.i(TAG, "Failed verifyResult is " + verifyResult);
                        break;
                }
            }
        });
        // A send exception is only logged: no message is posted and the user sees nothing.
        try {
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            ThrowableExtension.printStackTrace(e);
            Log.e(TAG, e.getMessage(), e);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VERIFY_TRADE_PWD_SUCC:
                    ToastUtil.makeToast(VerifyTradePasswordActivity.this, (String) msg.obj);
                    // Closes the lock flow from the top down: screens above LockActivity first,
                    // then LockActivity itself, before the setup screen starts and this one
                    // finishes.
                    Abase.getActManager().finishActivityUppers(LockActivity.class);//完成解锁页面上方的activity
                    Abase.getActManager().finishActivity(LockActivity.class);
                    startActivity(new Intent(VerifyTradePasswordActivity.this, LockSetupActivity.class));//跳转到解锁设置页面
                    finish();
                    break;
                case VERIFY_TRADE_PWD_FAIL:
                    // A wrong password leaves the screen open with the typed text kept, so the
                    // user can edit it and retry.
                    ToastUtil.makeToast(VerifyTradePasswordActivity.this, (String) msg.obj);
                    break;
            }
        }
    };

    /**
     * Any character makes confirm clickable with the focused shape; an empty field makes it
     * unclickable and grey.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                mConfirmButton.setClickable(true);
                mConfirmButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_focused_shape));
            } else {
                mConfirmButton.setClickable(false);
                mConfirmButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey_shape));
            }
        }
    };

    @Override
    public void reloadData() {

    }

    /**
     * Tracing hooks report each lifecycle step by class name before the framework step runs.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        //when you want to start trace
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        //when you want to resume trace
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // Start and stop are reported to the app-state monitor by class name before the framework
        // callbacks.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
