/*
 * Handles the bank card step of account opening: the user picks a bank, enters a card number and
 * phone number, and the entries go to AuthenticationApi.actionUserVerify. The bank choice comes
 * back from OpenAccountBankListActivity through onActivityResult, and the bank, card number and
 * phone are kept Base64-encoded in preferences so initData can refill the form next time. Two text
 * watchers keep Next disabled until both fields have text, and the card watcher also groups digits
 * in fours. A successful request opens OpenAccountThirdActiviay, while this screen stays open
 * until event 9004 arrives through EventBus and finishes it.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.financefund.util.JSONUtil;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.AuthenticationApi;
import cn.bravelix.perofficial.model.MyBankCardModel;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.PreferenceUtil;
import com.pelrezo.framework.util.HtmlColorUtil;
import com.pelrezo.framework.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

@NBSInstrumented
public class OpenAccountBankCardAuthActivity extends BaseActionBarActivity {
    public NBSTraceUnit _nbs_trace;
    private MyOnclick myOnclick;
    private Context context = this;
    private RelativeLayout rl_openacot_selectbank;
    private TextView tv_selected_bank;
    private EditText card_num;
    private EditText input_phone;
    private Button btn_next;
    /**
     * The selected bank is filled from the cache in initData or from the bank list result, and
     * goNextStep refuses to send anything while it is null.
     */
    private MyBankCardModel bank;
    /**
     * These are preference keys: the first holds the selected bank as Base64 JSON, and the other
     * two hold the Base64 card number and phone written in goNextStep.
     */
    public static final String cacheBankKey = "knab_cache";
    public static final String cacheBankNo = "knab_cache1";
    public static final String cachePhoneNo = "knab_cache2";
    private boolean isCache = false;
    /**
     * Comes from the launching intent's "id" extra, and name comes from "name"; both are forwarded
     * to the verify request and the next screen.
     */
    private String uid;
    private String name;
    private String phone_no;
    private String bank_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcs_bank_card_authentication);
        // Registered here and unregistered in finish() or onDestroy(), so the 9004 event from the finish screen
        // can close this activity.
        EventBus.getDefault().register(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.tv_bank_card_valid);

        myOnclick = new MyOnclick();
        rl_openacot_selectbank = (RelativeLayout) findViewById(R.id.rl_openacot_selectbank);
        tv_selected_bank = (TextView) findViewById(R.id.tv_selected_bank);
        card_num = (EditText) findViewById(R.id.card_num);
        input_phone = (EditText) findViewById(R.id.input_phone);
        btn_next = (Button) findViewById(R.id.btn_next);
        // Next starts disabled with a grey background; the watchers enable it once both fields
        // have text.
        btn_next.setClickable(false);
        btn_next.setFocusable(false);
        btn_next.setBackgroundResource(R.drawable.btn_grey_shape);
        addOnClick(rl_openacot_selectbank);
        addOnClick(btn_next);
        addOnClick(R.id.name_clear);
        addOnClick(R.id.id_card_clear);
        card_num.addTextChangedListener(watcher_card);
        input_phone.addTextChangedListener(watcher);

        // Runs after the watchers are attached, so restoring cached text through setText also
        // brings the Next button into the right state.
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void addOnClick(int id) {
        findViewById(id).setOnClickListener(myOnclick);
    }

    private void addOnClick(View view) {
        view.setOnClickListener(myOnclick);
    }

    /**
     * Reads the intent extras, then restores the last bank, card number and phone from
     * preferences, each stored Base64-encoded. Any exception while decoding or parsing clears all
     * three fields and drops the bank, so a damaged cache leaves an empty form instead of a crash.
     */
    public void initData() {
        uid = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        try {
            String cacheData = (String) PreferenceUtil.get(this, cacheBankKey, "");

            byte[] bytes = Base64.decode(cacheData.getBytes(), 0);
            bank = (MyBankCardModel) JSONUtil.parserJson2Object(new String(bytes), MyBankCardModel.class);

            if (bank != null) {
                isCache = true;
                tv_selected_bank.setText(bank.getBankname());
            }

            // The card number was cached as displayed, spaces included, so the restored text
            // already carries its grouping.
            bank_no = (String) PreferenceUtil.get(context, cacheBankNo, "");
            bytes = Base64.decode(bank_no.getBytes(), 0);
            bank_no = new String(bytes);

            phone_no = (String) PreferenceUtil.get(context, cachePhoneNo, "");
            bytes = Base64.decode(phone_no.getBytes(), 0);
            phone_no = new String(bytes);
            card_num.setText(bank_no);
            input_phone.setText(phone_no);
        } catch (Exception e) {
            isCache = false;
            card_num.setText("");
            input_phone.setText("");
            tv_selected_bank.setText("");
            bank = null;
        }
    }

    //银行卡入校验
    private TextWatcher watcher_card = new TextWatcher() {
        // Groups the card number in fours; len counts the digits without spaces. After one typed
        // character (count 1) that brings the digit count to a multiple of four, a space is
        // appended and the cursor moved past it, so typing the fourth digit turns "1234" into
        // "1234 " with the cursor at 5. After a deletion (count 0) that leaves a multiple of four
        // digits, the trailing space is cut too, so deleting "5" from "1234 5" leaves "1234". Text
        // over 20 characters is skipped, so grouping ends at "1234 5678 9012 3456 ".
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int len = s.toString().replace(" ", "").length();
            if (count == 1) {
                if (len % 4 == 0 && s.length() <= 20 && s.length() > 0) {

                    card_num.setText(s + " ");
                    card_num.setSelection(s.length() + 1);
                }
            } else if (count == 0) {
                if (len % 4 == 0 && s.length() <= 20 && s.length() > 0) {

                    card_num.setText(s.subSequence(0, s.length() - 1));
                    card_num.setSelection(s.length() - 1);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            card_num.removeTextChangedListener(watcher_card);
            if (TextUtils.isEmpty(card_num.getText().toString())
                    || TextUtils.isEmpty(input_phone.getText().toString())) {
                btn_next.setBackgroundResource(R.drawable.btn_grey_shape);
                btn_next.setFocusable(false);
                btn_next.setClickable(false);
            } else {
                btn_next.setBackgroundResource(R.drawable.btn_focused_shape);
                btn_next.setFocusable(true);
                btn_next.setClickable(true);
            }
            card_num.addTextChangedListener(watcher_card);
        }
    };

    /**
     * Only afterTextChanged acts here, and it uses the same button rule as watcher_card.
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
            if (TextUtils.isEmpty(card_num.getText().toString())
                    || TextUtils.isEmpty(input_phone.getText().toString())) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the one MyOnclick uses to open the bank list, and result code 1 is the
        // code that list sets when a bank is tapped. Leaving the list with Back matches neither,
        // so the current selection stays.
        if (requestCode == 2 && resultCode == 1) {
            bank = (MyBankCardModel) data.getExtras().get("bank");
            if (bank != null) {
                try {
                    // The bank is cached as a nine-field JSON object, Base64-encoded under
                    // cacheBankKey, which initData parses back into a MyBankCardModel; an
                    // exception here only skips the caching.
                    JSONObject obj = new JSONObject();
                    obj.put("bankname", bank.getBankname());
                    obj.put("bankacco_form", bank.getBankacco_form());
                    obj.put("bankfullname", bank.getBankfullname());
                    obj.put("bankacconame", bank.getBankacconame());
                    obj.put("bankserial", bank.getBankserial());
                    obj.put("bank_code", bank.getBank_code());
                    obj.put("tradeacco", bank.getTradeacco());
                    obj.put("bank_img", bank.getBank_img());
                    obj.put("bank_img_s", bank.getBank_img_s());
                    PreferenceUtil.put(this, cacheBankKey, android.util.Base64.encodeToString(NBSJSONObjectInstrumentation.toString(obj).getBytes(), 0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            tv_selected_bank.setText(bank.getBankname());

        }
    }

    /**
     * Checks run in this order: phone format, then a selected bank, then both fields non-empty.
     * The first failure stops the step, with a toast for the first two checks and silently for the
     * last. The card number and phone are cached right after the request starts, before its result
     * is known, so they are restored next time even if verification fails.
     */
    private void goNextStep() {

        if (!HtmlColorUtil.isPhoneNumber(input_phone.getText().toString())) {
            ToastUtil.show(context, "请输入正确的手机号码！");
            return;
        }

        if (bank == null) {
            ToastUtil.show(context, "请选择开户银行！");
            return;
        }
        if (TextUtils.isEmpty(card_num.getText().toString()) || TextUtils.isEmpty(input_phone.getText().toString())) {
            return;
        }
        getPhoneCode(input_phone.getText().toString());

        String temp = android.util.Base64.encodeToString(card_num.getText().toString().getBytes(), 0);

        PreferenceUtil.put(context, cacheBankNo, temp);
        temp = android.util.Base64.encodeToString(input_phone.getText().toString().getBytes(), 0);
        PreferenceUtil.put(context, cachePhoneNo, temp);
    }

    /**
     * Shows the progress bar and sends the intent's name and id, the bank code, the phone text and
     * the card number with its grouping spaces removed. Both callbacks dismiss the bar; success
     * opens the next step, and failure toasts the message passed to onFailure.
     */
    private void getPhoneCode(String phone) {
        showProgressBar();
        String card = card_num.getText().toString().replace(" ", "");

        String bankCode = bank.getBank_code();
        String phoneNo = input_phone.getText().toString();

        AuthenticationApi.actionUserVerify("OpenAccountBankCardAuthActivity", name, uid, bankCode, phoneNo, card,
                new VolleyCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Log.i("TAG", "onSuccess: " + s);
                        turn2Third();
                        dismissProgressBar();
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        ToastUtil.show(OpenAccountBankCardAuthActivity.this, s);
                        dismissProgressBar();

                    }
                });
    }
    /**
     * Passes the card number as displayed, spaces included, together with the phone, id, name and
     * the Serializable bank. This screen is not finished here; it closes later on event 9004.
     */
    private void turn2Third() {
        Intent intent = new Intent(this, OpenAccountThirdActiviay.class);
        Bundle bundle = new Bundle();
        bundle.putString("card_num", card_num.getText().toString());
        bundle.putString("input_phone", input_phone.getText().toString());
        bundle.putString("id", uid);
        bundle.putString("name", name);
        bundle.putSerializable("bank", bank);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    @Override
    public void reloadData() {

    }

    /**
     * Event 9004, posted by OpenAccountFinishActivity, closes this step; every event also goes to
     * the superclass first.
     */
    @Override
    public void onReceiverMessageEvent(NetworkEvent event) {
        super.onReceiverMessageEvent(event);
        switch (event.getEventId()) {
            case 9004://开户成功
                finish();
                break;
        }

    }
    /**
     * Unregistering here stops further events once the screen is closing, and onDestroy checks
     * isRegistered so it does not unregister a second time.
     */
    @Override
    public void finish() {
        super.finish();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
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

    @NBSInstrumented
    private class MyOnclick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            int i = view.getId();
            if (i == R.id.rl_openacot_selectbank) {
                Intent intent = new Intent(OpenAccountBankCardAuthActivity.this, OpenAccountBankListActivity.class);
                startActivityForResult(intent, 2);
            } else if (i == R.id.btn_next) {
                goNextStep();
            } else if (i == R.id.name_clear) {
                card_num.setText("");
            } else if (i == R.id.id_card_clear) {
                input_phone.setText("");
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

}
