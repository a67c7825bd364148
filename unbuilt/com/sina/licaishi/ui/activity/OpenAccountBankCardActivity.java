/*
 * Collects a name and an ID card number, checks them and passes them to
 * OpenAccountBankCardAuthActivity. Both values are saved to preferences Base64-encoded and
 * restored into the fields when the screen opens again. A text watcher turns the Next button on or
 * off as the fields change. The activity registers with EventBus in onCreate and closes itself
 * when a network event with code 9004 arrives. It unregisters in finish, or in onDestroy if it is
 * still registered.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.PreferenceUtil;
import com.pelrezo.framework.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 开通存管 开户管理的Activity
 */
@NBSInstrumented
public class OpenAccountBankCardActivity extends BaseActionBarActivity {
    public NBSTraceUnit _nbs_trace;
    /**
     * Activity context used for preference reads and writes, toasts and Intents.
     */
    private Context context = this;
    private Button btn_next;
    private EditText et_name;
    private EditText et_id_card;
    private MyOnclick myOnclick;

    public static final String CACHE_KEY = "cache_bank";
    /**
     * Preference keys for the Base64-encoded name and ID number that checkID writes and initData
     * reads back.
     */
    public static final String CACHE_NAME = "cache_bank_name";
    public static final String CACHE_ID_NUMBER = "cache_bank_id_card";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcs_open_account_bank_card);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.tv_identification_verify);
        EventBus.getDefault().register(this);
        myOnclick = new MyOnclick();
        et_id_card = (EditText) findViewById(R.id.id_card);
        et_name = (EditText) findViewById(R.id.name);
        btn_next = (Button) findViewById(R.id.btn_next);
        // Sets only the starting grey look; afterTextChanged recomputes the look and clickability
        // whenever either field changes, including the prefill in initData.
        btn_next.setBackgroundResource(R.drawable.btn_grey_shape);
        btn_next.setFocusable(false);
        btn_next.setClickable(false);
        addOnClick(btn_next);
        addOnClick(R.id.id_card_clear);
        addOnClick(R.id.name_clear);
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public void initData(){
        // The watchers are attached before the saved values are written into the fields, so the
        // prefill also updates the Next button.
        et_id_card.addTextChangedListener(watcher);
        et_name.addTextChangedListener(watcher);
        try {
            // Missing keys fall back to the given default. A stored value that is not a String or
            // not valid Base64 throws, and the catch leaves both fields blank.
            byte[] b1 = Base64.decode(((String) PreferenceUtil.get(context,CACHE_NAME,"")).getBytes(), Base64.DEFAULT);
            String name = new String(b1);
            byte[] b2 = Base64.decode(((String) PreferenceUtil.get(context,CACHE_ID_NUMBER,"")).getBytes(), Base64.DEFAULT);
            String idCardNumber = new String(b2);
            et_name.setText(name);
            et_id_card.setText(idCardNumber);
        }catch (Exception e){
            et_name.setText("");
            et_id_card.setText("");
        }
    }

    /**
     * 判断身份证是否合法
     */
    private void checkID() {
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            ToastUtil.show(context, "请输入姓名！");
        } else if (TextUtils.isEmpty(et_id_card.getText().toString())) {
            ToastUtil.show(context, "请输入身份证号！");
        } else if (!TextUtils.isEmpty(et_id_card.getText().toString()) && et_id_card.getText().toString().trim().length() < 18) {
            ToastUtil.show(context, "请输入正确的身份证号！");
        } else {
            if (!TextUtils.isEmpty(et_name.getText().toString()) && !TextUtils.isEmpty(et_id_card.getText().toString())) {
                String temp = et_name.getText().toString();
                byte[] b =temp.getBytes();
                String encode = Base64.encodeToString(b, Base64.DEFAULT);
                PreferenceUtil.put(context, CACHE_NAME, encode);

                String tempId = et_id_card.getText().toString();
                byte[] b1 =tempId.getBytes();
                String encodeId = Base64.encodeToString(b1, Base64.DEFAULT);
                PreferenceUtil.put(context, CACHE_ID_NUMBER, encodeId);
            }
            // The name is passed as typed, while the ID is passed trimmed.
            startActivity(new Intent(context,OpenAccountBankCardAuthActivity.class).putExtra("name",et_name.getText().toString())
            .putExtra("id",et_id_card.getText().toString().trim()));
        }
    }


    private void addOnClick(int res) {
        findViewById(res).setOnClickListener(myOnclick);
    }

    private void addOnClick(View res) {
        res.setOnClickListener(myOnclick);
    }

    @Override
    public void reloadData() {
    }

    @Override
    public void onReceiverMessageEvent(NetworkEvent event) {
        super.onReceiverMessageEvent(event);
        // Only event code 9004 closes this screen; other events are left to the base class.
        if (event.getCode() == 9004) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Unregistering in finish stops event delivery as soon as the screen starts closing.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // The isRegistered check avoids a second unregister when finish has already run.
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

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The button is enabled only while both fields have text; clearing either one makes it
            // grey and unclickable again.
            if (TextUtils.isEmpty(et_id_card.getText().toString()) || TextUtils.isEmpty(et_name.getText().toString())) {
                btn_next.setBackgroundResource(R.drawable.btn_grey_shape);
                btn_next.setFocusable(false);
                btn_next.setClickable(false);
            } else {
                btn_next.setBackgroundResource(R.drawable.btn_focused_shape);
                btn_next.setFocusable(true);
                btn_next.setClickable(true);
            }
        }
    };

    @NBSInstrumented
    private class MyOnclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()) {
                // The clear buttons empty their field, and the watcher then greys out the Next
                // button.
                case R.id.id_card_clear:
                    et_id_card.setText("");
                    break;
                case R.id.name_clear:
                    et_name.setText("");
                    break;
                case R.id.btn_next:
                    checkID();
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
