/*
 * Confirms that the signed-in user owns the stored phone number by texting a captcha code and
 * checking what the user types back, then opens the next screen chosen by the calling page. Taps
 * on the get-code link and the next-step button send commands through CommandCenter. The commands'
 * result listeners never touch views; they post messages to one Handler, which does all UI work. A
 * successful code request starts a one-second ticker on a scheduled executor, and its ticks also
 * go through the Handler, so the countdown field time is only read and written inside
 * handleMessage and refreshCaptchaUI. initData writes into a view bound by initView, so it relies
 * on initUI having run first.
 */
package com.sina.financefund.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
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
import com.sina.financefund.util.ToastUtil;
import com.sina.financefund.util.UserUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@NBSInstrumented
public class VerifyPhoneNumberActivity extends FundBaseActivity implements View.OnClickListener, TraceFieldInterface {

    private Button mNextStepButton;
    private TextView mCurPhoneNumberTextView, mGetCaptchaCodeTextView, mGetCaptchaTimeTextView;
    private EditText mCaptchaEditText;
    /**
     * Last server reply text for each request; a success text is only logged, while a failure text
     * travels to the handler in Message.obj.
     */
    private String getCaptchaResult, verifyCaptchaResult;
    /**
     * prePage comes from the "pre_page" extra and picks the screen opened after a successful
     * check; captchaCode is read from the input just before verification is sent.
     */
    private String prePage, curPhoneNumber, captchaCode;

    /**
     * Countdown length in seconds; time counts down from it on each tick and is reset to it each
     * time a new code is accepted.
     */
    private static final int DEFAULT_TIME = 60;
    private int time = DEFAULT_TIME;
    /**
     * Handler message codes: TIME is a countdown tick, and the other four carry the outcomes of
     * the two commands.
     */
    private static final int TIME = 1;
    private static final int GET_CAPTCHA_CODE_SUCC = 2;
    private static final int GET_CAPTCHA_CODE_FAIL = 3;
    private static final int VERIFY_CAPTCHA_CODE_SUCC = 4;
    private static final int VERIFY_CAPTCHA_CODE_FAIL = 5;
    /**
     * Runs only the countdown ticker; it is created idle here and shut down in onDestroy.
     */
    private ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Each tick lowers time by one before showing it, so starting from 60 the text
                // reads 59, 58 ... 0 over sixty ticks; the sixty-first tick finds time at 0,
                // brings back the get-again link and stops the ticker.
                case TIME:
                    if (time <= 0) {
                        mGetCaptchaCodeTextView.setVisibility(View.VISIBLE);
                        mGetCaptchaCodeTextView.setText(R.string.tv_phone_get_code_again);
                        mGetCaptchaTimeTextView.setVisibility(View.GONE);
                        if (!service.isShutdown() || !service.isTerminated()) {
                            service.shutdownNow();
                        }
                    } else {
                        mGetCaptchaTimeTextView.setText(getString(R.string.tv_wait_time, ""+(--time)));
                    }
                    break;
                case GET_CAPTCHA_CODE_SUCC:
                    refreshCaptchaUI();
                    break;
                case GET_CAPTCHA_CODE_FAIL:
                    // The message carries the error message of its own reply.
                    ToastUtil.makeToast(VerifyPhoneNumberActivity.this, (String) msg.obj);
                    break;
                // Routes by the caller's class name: only the two names below open a screen, and
                // any other or missing value just closes the spinner. This activity stays open
                // underneath either way.
                case VERIFY_CAPTCHA_CODE_SUCC:
                    if (prePage != null) {
                        if (prePage.equals("AccountManagementActivity")) {
                            // Passes the full, unmasked number on as "old_phone".
                            startActivity(new Intent(VerifyPhoneNumberActivity.this, ModifyPhoneNumberActivity.class)
                                    .putExtra("old_phone", curPhoneNumber));
                        } else if (prePage.equals("VerifyIdentityActivity")) {
                            startActivity(new Intent(VerifyPhoneNumberActivity.this, ModifyTradePasswordActivity.class));
                        }
                    }
                    // Closes the spinner opened by verifyCaptchaCode.
                    if (isShowingProgressBar()) {
                        dismissProgressBar();
                    }
                    break;
                case VERIFY_CAPTCHA_CODE_FAIL:
                    ToastUtil.makeToast(VerifyPhoneNumberActivity.this, (String) msg.obj);
                    if (isShowingProgressBar()) {
                        dismissProgressBar();
                    }
                    break;
            }
        }
    };

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fund_verify_phone_number);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.tv_modify_phone_number_detail);

        initView();

        setViewListener();
    }

    private void initView() {
        mCaptchaEditText = (EditText) findViewById(R.id.et_captcha_code);
        mCurPhoneNumberTextView = (TextView) findViewById(R.id.tv_current_phone_number);
        mGetCaptchaCodeTextView = (TextView) findViewById(R.id.tv_get_captcha_code);
        mGetCaptchaTimeTextView = (TextView) findViewById(R.id.tv_get_captcha_time);
        mNextStepButton = (Button) findViewById(R.id.btn_next_step);
    }

    private void setViewListener() {
        mCaptchaEditText.addTextChangedListener(watcher);
        mGetCaptchaCodeTextView.setOnClickListener(this);
        mNextStepButton.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reads the caller tag and the stored phone, then shows the phone masked to its first
        // three and last four digits, e.g. 12345678901 becomes 123 **** 8901.
        prePage = getIntent().getStringExtra("pre_page");
        curPhoneNumber = UserUtil.getUserPhone(this);
        if (!TextUtils.isEmpty(curPhoneNumber)) {
            mCurPhoneNumberTextView.setText(curPhoneNumber.substring(0, 3) + " **** " + curPhoneNumber.substring(curPhoneNumber.length()-4));
        }
        // An empty or null phone leaves nothing to send a code to, so the screen shows a re-login
        // toast and ends here.
        if (TextUtils.isEmpty(curPhoneNumber)) {
            ToastUtil.makeToast(this, "用户信息获取失败，请重新登录！");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The tracing enter and exit calls wrap every tap, even one that matches no branch.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.tv_get_captcha_code) {
            getCaptchaCode();
        } else if (id == R.id.btn_next_step) { // 校验验证码
            Log.i(TAG, "confirm button");
            captchaCode = mCaptchaEditText.getText().toString();
            // An empty code is ignored: no request is sent and no spinner appears.
            if (!TextUtils.isEmpty(captchaCode)) {
                verifyCaptchaCode();
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 刷新UI
     */
    private void refreshCaptchaUI() {
        Log.i(TAG, "refreshCaptchaUI");
        // Called only after a code request succeeds: it hides the get-code link and shows 60 at
        // once; the first tick comes one second later and shows 59.
        time = DEFAULT_TIME;
        mGetCaptchaCodeTextView.setVisibility(View.GONE);
        mGetCaptchaTimeTextView.setVisibility(View.VISIBLE);
        mGetCaptchaTimeTextView.setText(getString(R.string.tv_wait_time, ""+time));

        // Any running countdown is stopped and a fresh executor is made, since a stopped one would
        // reject scheduleAtFixedRate.
        service.shutdownNow();
        // Drops ticks the old executor already queued, so they cannot lower the fresh count.
        handler.removeMessages(TIME);
        service = Executors.newSingleThreadScheduledExecutor();

        service.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The tick only posts a message; the count itself changes on the handler's thread.
                handler.obtainMessage(TIME, TIME, TIME).sendToTarget();
            }
        }, 1, 1, TimeUnit.SECONDS);

    }

    /**
     * 获取短信验证码
     */
    private void getCaptchaCode() {
        Log.i(TAG, "getCaptchaCode");

        // Requests a code for curPhoneNumber; the listener below turns the outcome into a handler
        // message.
        Command command = Command.create("/finacefund/IUserModule/getPhoneCode", this, 5, curPhoneNumber, 0);
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {
            public void onCommandResult(CommandResult result) {
                CommandResult.ResultType type = result.getResultType();
                switch (type) {
                    case Success:
                        // Success only starts the countdown; the reply text is logged, not shown.
                        getCaptchaResult = (String) result.getResult();
                        Log.i(TAG, "getCaptchaResult is " + getCaptchaResult);
                        Message message = new Message();
                        message.what = GET_CAPTCHA_CODE_SUCC;
                        handler.sendMessage(message);
                        break;
                    case Failed:
                        getCaptchaResult = (String) result.getError().getMessage();
                        Message message2 = new Message();
                        message2.obj = getCaptchaResult;
                        message2.what = GET_CAPTCHA_CODE_FAIL;
                        handler.sendMessage(message2);
                        Log.i(TAG, "getCaptchaResult is " + getCaptchaResult);
                        break;
                }
            }
        });
        // If sending throws, nothing reaches the handler, so no countdown starts and no message is
        // shown.
        try {
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            ThrowableExtension.printStackTrace(e);
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * 校验短信验证码是否正确
     */
    private void verifyCaptchaCode() {
        // The spinner opens before sending; success, failure and a send exception each close it
        // again.
        showProgressBar();
        Log.i(TAG, "verifyCaptchaCode");

        // Sends the stored number together with the typed code.
        Command command = Command.create("/finacefund/IUserModule/verifyPhoneCode", this, curPhoneNumber, captchaCode, 5);
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {
            public void onCommandResult(CommandResult result) {
                CommandResult.ResultType type = result.getResultType();
                switch (type) {
                    case Success:
                        verifyCaptchaResult = (String) result.getResult();
                        Log.i(TAG, "Success verifyCaptchaResult is " + verifyCaptchaResult);
                        Message message = new Message();
                        message.what = VERIFY_CAPTCHA_CODE_SUCC;
                        handler.sendMessage(message);
                        break;
                    case Failed:
                        // The error message travels in the message, so the VERIFY_CAPTCHA_CODE_FAIL
                        // toast shows the text from this reply.
                        verifyCaptchaResult = (String) result.getError().getMessage();
                        Message message2 = new Message();
                        message2.obj = verifyCaptchaResult;
                        message2.what = VERIFY_CAPTCHA_CODE_FAIL;
                        handler.sendMessage(message2);
                        Log.i(TAG, "Failed verifyCaptchaResult is " + verifyCaptchaResult);
                        break;
                }
            }
        });
        try {
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            ThrowableExtension.printStackTrace(e);
            Log.e(TAG, e.getMessage(), e);
            // After a send failure no message will arrive, so the spinner is closed here instead.
            if (isShowingProgressBar()) {
                dismissProgressBar();
            }
        }
    }

    /**
     * Enables the next-step button with the focused style once any text is typed, and makes it
     * unclickable and grey when the field is emptied.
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
                mNextStepButton.setClickable(true);
                mNextStepButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_focused_shape));
            } else {
                mNextStepButton.setClickable(false);
                mNextStepButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey_shape));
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
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Stops the ticker and clears messages already queued, so no pending tick or result
        // touches the views after destroy.
        service.shutdownNow();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
