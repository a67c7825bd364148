/*
 * Second step of phone verification during account opening: it requests an SMS code for the phone
 * number passed in by the previous screen, runs a resend countdown, and checks the code the user
 * types. Command listeners only store a value and post a Message, and handleMessage then changes
 * the views, so every UI update goes through the one Handler. The countdown is a single-thread
 * scheduled executor that posts a TIME message each second. That executor is shut down when the
 * send or verify fails, when the count runs out, or when the activity is destroyed. loadData must
 * run before verifyCaptchaCode because it sets the phone field that both requests use.
 */
package com.sina.financefund.ui.activity;

import android.content.Context;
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

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 开户验证手机号第二步：输入验证码
 */

@NBSInstrumented
public class OpenAccountPCodeActivity extends FundBaseActivity implements TraceFieldInterface {

    private MyOnclick myOnclick;
    /**
     * Message codes for the verify result; TIME is the countdown tick, and the send-code result
     * uses the separate codes 69889 and 69890 posted from loadData.
     */
    private static final int VERIFY_CAPTCHA_CODE_SUCC = 4;
    private static final int VERIFY_CAPTCHA_CODE_FAIL = 5;
    /**
     * Countdown length in seconds; timeGo resets time to it before each countdown.
     */
    private static final int DEFAULT_TIME = 60;
    private static final int TIME = 1;
    private Context context = this;
    private TextView get_phone_code;
    private Button make_sure;
    private EditText phone_edit;
    private String getResult;
    private String phone;
    /**
     * Holds the verify response on success or the error message on failure; the failure branch of
     * handleMessage shows it in a toast.
     */
    private String verifyCaptchaResult;
    private TextView time_phone_code;
    /**
     * Replaced in timeGo each time a countdown starts, because a shut-down executor cannot accept
     * new tasks.
     */
    private ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
    private int time = DEFAULT_TIME;
    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch
     * views; the countdown ticks come from the executor's own thread and reach the views only
     * through this handler.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Code sent: tell the user, then swap the send button for the countdown.
                case 69889:
                    ToastUtil.makeToast(context,"验证码已发送，请查收！");
                    timeGo();
                    break;
                case 69890:
                    String errorMsg = "验证码获取失败，请重试！";
                    // msg.obj carries the error text chosen in loadData; a null or empty one keeps
                    // the default message.
                    String msgText = (String) msg.obj;
                    if(!TextUtils.isEmpty(msgText))
                        errorMsg = msgText;
                    ToastUtil.makeToast(context,errorMsg);
                    //恢复获取验证码按钮
                    get_phone_code.setVisibility(View.VISIBLE);
                    time_phone_code.setVisibility(View.GONE);
                    // Stops the ticks, since the countdown label is now hidden and the user can
                    // request a new code.
                    if (!service.isShutdown() || !service.isTerminated()){
                        service.shutdownNow();
                    }
                    break;
                case VERIFY_CAPTCHA_CODE_SUCC:
                    if(isShowingProgressBar())
                        dismissProgressBar();
                    // Verified: open the bank-card step and finish this screen before the first
                    // step is closed too.
                    startActivity(new Intent(context,OpenAccountBankCardActivity.class));
                    finish();
                    //通知PV干掉
                    Abase.getActManager().finishActivity(OpenAccountPVActivity.class);
                    break;
                case VERIFY_CAPTCHA_CODE_FAIL:
                    if(isShowingProgressBar())
                        dismissProgressBar();
                    ToastUtil.makeToast(context,verifyCaptchaResult);
                    //恢复获取验证码按钮
                    get_phone_code.setVisibility(View.VISIBLE);
                    time_phone_code.setVisibility(View.GONE);
                    if (!service.isShutdown() || !service.isTerminated()){
                        service.shutdownNow();
                    }
                    break;
                case TIME:
                    // Worked count: timeGo shows 60, the first tick pre-decrements to 59, and the
                    // tick that finds time at 1 shows 0; the next tick finds 0 and restores the
                    // send button, about 61 seconds after the countdown began.
                    if (time <= 0){
                        //恢复
                        get_phone_code.setVisibility(View.VISIBLE);
                        time_phone_code.setVisibility(View.GONE);
                        if (!service.isShutdown() || !service.isTerminated()){
                            service.shutdownNow();
                        }

                    }else {
                        time_phone_code.setText(getString(R.string.tv_wait_time,"" + --time));
                    }
                    break;
            }
        }
    };
    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.open_account_phone_code);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.tv_phone_valid);
        myOnclick = new MyOnclick();
        get_phone_code = (TextView) findViewById(R.id.get_phone_code);
        time_phone_code = (TextView) findViewById(R.id.get_phone_time);
        make_sure = (Button) findViewById(R.id.make_sure);
        phone_edit = (EditText) findViewById(R.id.phone_edit);
        phone_edit.addTextChangedListener(watcher);
        addOnClick(get_phone_code);
        addOnClick(make_sure);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Sends a code request as soon as the screen opens; the previous screen sent one
        // successfully before starting this activity.
        loadData(true);
    }
    /**
     * 获取手机验证码
     */
    private void loadData(boolean isNeedProgressBar) {
        // Re-read from the "phone" extra on every call; with no extra nothing is sent and the
        // countdown never starts.
        phone = getIntent().getStringExtra("phone");
        if(!TextUtils.isEmpty(phone)){
            // The listener only records the outcome and posts a message to handler, which does the
            // view work.
            Command command = Command.create("/finacefund/IUserModule/getPhoneCode", this, 4, phone, 0);
            command.addOnCommandResultListener(new Command.OnCommandResultListener() {
                @Override
                public void onCommandResult(CommandResult result) {
                    CommandResult.ResultType type = result.getResultType();
                    switch (type) {
                        case Success:
                            getResult = (String) result.getResult();
                            Message message = new Message();
                            message.what = 69889;
                            handler.sendMessage(message);
                            break;
                        case Failed:
                            // Failure posts 69890 with an error text in obj for handleMessage to
                            // show.
                            Message message3 = new Message();
                            message3.what = 69890;
                            String errorMsg = "验证码获取失败，请重试！";
                            String msgText = result.getError().getMessage();
                            if(!TextUtils.isEmpty(errorMsg))
                                errorMsg = msgText;
                            message3.obj = errorMsg;
                            handler.sendMessage(message3);
                            break;
                        default:
                            break;
                    }
                }
            });
            // A TTException from sendCommand is only logged, so no toast appears and the send
            // button stays as it was.
            try {
                CommandCenter.getInstance().sendCommand(command);
            } catch (TTException e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * 验证用户输入的验证码是否正确
     */
    private void verifyCaptchaCode(String code){
        // The progress bar stays up until handleMessage receives VERIFY_CAPTCHA_CODE_SUCC or
        // VERIFY_CAPTCHA_CODE_FAIL.
        if (!isShowingProgressBar())
            showProgressBar();
        // Uses the phone stored by loadData together with the code the user typed.
        Command command = Command.create("/finacefund/IUserModule/verifyPhoneCode", this, phone,code,4);
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {
            @Override
            public void onCommandResult(CommandResult result) {
                CommandResult.ResultType type = result.getResultType();
                switch (type) {
                    case Success:
                        verifyCaptchaResult = (String) result.getResult();
                        Message message = new Message();
                        message.what = VERIFY_CAPTCHA_CODE_SUCC;
                        handler.sendMessage(message);
                        break;
                    case Failed:
                        verifyCaptchaResult = result.getError().getMessage();
                        Message message3 = new Message();
                        message3.what = VERIFY_CAPTCHA_CODE_FAIL;
                        handler.sendMessage(message3);
                        break;
                    default:
                        break;
                }
            }
        });
        try {
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
    }
    /**
     * 开始倒计时
     */
    private void timeGo() {
        time = DEFAULT_TIME;
        get_phone_code.setVisibility(View.GONE);
        time_phone_code.setVisibility(View.VISIBLE);
        time_phone_code.setText(getString(R.string.tv_wait_time,"" + time));
        // A running countdown is stopped, so a second code sent before the first arrives does
        // not tick twice.
        if (!service.isShutdown()){
            service.shutdownNow();
        }
        // Drops ticks already queued by the old executor so they cannot decrement the fresh count.
        handler.removeMessages(TIME);
        service = Executors.newSingleThreadScheduledExecutor();
        service.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // obtainMessage(1, 1, 1) sets what to 1, which equals TIME; handleMessage does not
                // read the two args.
                handler.obtainMessage(1, 1, 1).sendToTarget();
            }
        }, 1, 1, TimeUnit.SECONDS);
    }
    @Override
    protected void onDestroy() {
        // Shutting down the executor stops further ticks once the activity is gone.
        super.onDestroy();
        if (!service.isShutdown() || !service.isTerminated()){
            service.shutdownNow();
        }
    }

    @NBSInstrumented
    private class MyOnclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            int id = v.getId();
            if(id == R.id.get_phone_code){
                // Requests a new code; the countdown starts once the request succeeds.
                loadData(false);
            } else if(id == R.id.make_sure){
                // This check also covers the state before anything is typed, when the watcher has
                // not yet run.
                String code = phone_edit.getText().toString();
                if(TextUtils.isEmpty(code)){
                    ToastUtil.makeToast(context,"请输入验证码！");
                } else{
                    verifyCaptchaCode(code);
                }
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * 添加点击事件
     *
     * @param id
     */
    private void addOnClick(int id) {
        findViewById(id).setOnClickListener(myOnclick);
    }

    private void addOnClick(View v) {
        v.setOnClickListener(myOnclick);
    }

    @Override
    public void reloadData() {
        loadData(false);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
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

    //监听输入框的变化，如果为空则直接不让点击
    private TextWatcher watcher = new TextWatcher(){

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Runs after every edit, including a delete that empties the field, so the confirm button
        // is enabled exactly while the field holds at least one character.
        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s.toString())) {
                make_sure.setBackgroundResource(R.drawable.btn_focused_shape);
                make_sure.setFocusable(true);
                make_sure.setClickable(true);
            } else {
                make_sure.setBackgroundResource(R.drawable.btn_grey_shape);
                make_sure.setFocusable(false);
                make_sure.setClickable(false);
            }
        }
    };
}
