/*
 * Drives the bank card verification step of account opening. It shows the holder's name and id,
 * the bank and a masked card number taken from the intent, runs a resend countdown, and checks the
 * SMS code the user types. A single-thread scheduled executor ticks once a second and posts a
 * message to the handler; the handler updates the countdown text and, at zero, swaps the wait
 * label back to the request button and shuts the executor down. Requesting a code calls
 * actionUserVerify and restarts the countdown on success, while confirming calls
 * actionUserVerifyStepTwo and opens OpenAccountFinishActivity. The screen also listens on EventBus
 * and closes on network event code 9004.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.AuthenticationApi;
import cn.bravelix.perofficial.model.MyBankCardModel;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ToastUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class OpenAccountThirdActiviay extends BaseActionBarActivity {

    public NBSTraceUnit _nbs_trace;
    private Context context = this;
    private ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
    private static final int DEFAULT_TIME = 60;  //倒计时总数
    private static final int TIME = 1;

    /**
     * Seconds left on the countdown; timeGo resets it to DEFAULT_TIME and the handler decrements
     * it.
     */
    private int time = DEFAULT_TIME;

    // 用户验证
    private String name;// 姓名
    private String uid;// 身份证号
    private EditText phonecode;
    private TextView get_phone_code, time_phone_code;

    private MyOnclick myOnclick;
    private Button make_sure;

    private String c_no, p_no, card_num, input_phone;
    private MyBankCardModel bank;
    private LinearLayout ll_name_id_vroot;



    /**
     * The handler is bound to the thread that constructs the activity, so the executor's ticks
     * reach the views through it instead of touching them from the timer thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME:
                    // The counter is decremented before it is shown, so from 60 the label reads 59
                    // down to 0; the tick after 0 restores the request button and stops the timer.
                    if (time <= 0) {
                        Log.i("TAG", "handleMessage: ");
                        get_phone_code.setVisibility(View.VISIBLE);
                        time_phone_code.setVisibility(View.GONE);
                        // shutdownNow is skipped only when the executor is already both shut down
                        // and terminated; it also cancels the repeating tick.
                        if (service.isShutdown() && service.isTerminated()) {
                        } else {
                            service.shutdownNow();
                        }
                        return;
                    }
                    time_phone_code.setText(getString(R.string.tv_wait_time, "" + --time));
                    break;
            }
        }

        ;
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcs_open_account_thrid_layout);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle(R.string.tv_bank_card_valid);
        // Registered here and unregistered in finish or onDestroy, so events reach this screen only
        // while it is open.
        EventBus.getDefault().register(this);
        phonecode = (EditText) findViewById(R.id.phone_edit);
        get_phone_code = (TextView) findViewById(R.id.get_phone_code);
        time_phone_code = (TextView) findViewById(R.id.get_phone_time);
        ll_name_id_vroot= (LinearLayout) findViewById(R.id.ll_name_id_vroot);
        make_sure = (Button) findViewById(R.id.make_sure);
        myOnclick = new MyOnclick();
        addOnClick(get_phone_code);
        addOnClick(make_sure);
        // initData runs after every view has been looked up, because it writes into them and
        // starts the countdown.
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }



    public void initData() {
        Bundle extras = getIntent().getExtras();
        // Without extras nothing is filled in and no countdown starts. With extras, bank and
        // card_num are dereferenced without null checks, so callers must supply both.
        if (extras != null) {
            p_no = extras.getString("p_no");
            c_no = extras.getString("c_no");
            card_num = extras.getString("card_num");
            input_phone = extras.getString("input_phone");
            bank = (MyBankCardModel) extras.getSerializable("bank");
            timeGo();
            name = extras.getString("name");
            uid = extras.getString("id");
            // The name and id row is shown only when both values are non-empty.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(uid)) {
                ll_name_id_vroot.setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_openact_name)).setText(name);
                ((TextView) findViewById(R.id.tv_openact_id_cardm)).setText(uid);
            }else {
                ll_name_id_vroot.setVisibility(View.GONE);
            }
            ((TextView) findViewById(R.id.tv_openact_card_bank)).setText(bank.getBankname());
            String cardText = card_num.replace(" ", "");
            // Numbers longer than 12 digits keep the first four digits and everything from index
            // 12 on, with the eight digits between them replaced by asterisks; shorter numbers
            // stay unmasked.
            if (cardText.length() > 12) {
                cardText = cardText.substring(0, 4) + "********" + cardText.substring(12, cardText.length());
            }
            StringBuffer result = new StringBuffer();
            for (int i = 0; i < cardText.length(); i++) {
                // A space goes before positions 4, 8 and 12 only, so 1234567812345678 becomes
                // 1234********5678 and then 1234 **** **** 5678, while any digits after index 12
                // stay together.
                if (i % 4 == 0 && i != 0 && i <= 12) {
                    result.append(" ");
                }
                result.append(cardText.charAt(i));
            }
            ((TextView) findViewById(R.id.tv_openact_card_num)).setText(result.toString());
        }
    }

    /**
     * 获取验证码
     */
    private void getPhoneCode(String phone) {
        showProgressBar();
        // Spaces are stripped so the card is sent as digits only; the request uses the stored
        // input_phone field together with the name and id from the intent.
        final String finalCardNum = card_num.replace(" ", "");
        String bankCode = bank.getBank_code();
        String inputPhone = input_phone;
        AuthenticationApi.actionUserVerify("OpenAccountBankCardAuthActivity", name, uid, bankCode, inputPhone, finalCardNum,
                new VolleyCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("TAG", "onSuccess: " + result);
                        // A successful send restarts the countdown and hides the request button
                        // again; a failure leaves the button as it was.
                        timeGo();
                        ToastUtil.show(context, "验证码发送成功，请查收！");
                        dismissProgressBar();
                    }

                    @Override
                    public void onFailure(int errorCode, String reason) {
                        ToastUtil.show(context, "验证码发送失败，请重试！");
                        dismissProgressBar();
                    }
                });
    }

    private void checkPhoneCode() {
        String checkCode = phonecode.getText().toString();
        // An empty code is rejected on the device and no request is made.
        if (TextUtils.isEmpty(checkCode)) {
            ToastUtil.show(context, "请输入验证码！");
        } else {
            AuthenticationApi.actionUserVerifyStepTwo("OpenAccountBankCardAuthActivity", checkCode, new VolleyCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("TAG", "onSuccess: " + result);
                    startActivity(new Intent(OpenAccountThirdActiviay.this, OpenAccountFinishActivity.class));
                }

                @Override
                public void onFailure(int errorCode, String reason) {
                    ToastUtil.show(context, reason);
                }
            });
        }
    }

    private void timeGo() {
        time = DEFAULT_TIME;
        get_phone_code.setVisibility(View.GONE);
        time_phone_code.setVisibility(View.VISIBLE);
        time_phone_code.setText(getString(R.string.tv_wait_time, "" + time));
        // A shut-down executor accepts no new tasks, so a fresh one replaces it once the handler
        // has stopped the previous countdown.
        if (service.isTerminated() || service.isShutdown()) {
            service = Executors.newSingleThreadScheduledExecutor();
        }
        // The first tick comes one second after scheduling and then one every second; each tick
        // only posts a TIME message, so the real work runs on the handler's thread.
        service.scheduleAtFixedRate(new Runnable() {
            public void run() {
                handler.obtainMessage(TIME, TIME, TIME).sendToTarget();
            }
        }, TIME, TIME, TimeUnit.SECONDS);
    }

    private void addOnClick(int id) {
        findViewById(id).setOnClickListener(myOnclick);
    }

    private void addOnClick(View view) {
        view.setOnClickListener(myOnclick);
    }

    @NBSInstrumented
    private class MyOnclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.get_phone_code:
                    getPhoneCode(input_phone);
                    break;
                case R.id.make_sure:
                    checkPhoneCode();
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }


    @Override
    public void reloadData() {
    }

    @Override
    public void onReceiverMessageEvent(NetworkEvent volleyEvent) {
        super.onReceiverMessageEvent(volleyEvent);
        switch (volleyEvent.getCode()) {
            // Network event code 9004 closes this screen; other codes are handled only by the base
            // class.
            case 9004:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Unregistering here stops event delivery as soon as the screen finishes, not only when it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // The isRegistered check covers a destroy that did not pass through finish, and avoids a
        // second unregister after one that did.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
