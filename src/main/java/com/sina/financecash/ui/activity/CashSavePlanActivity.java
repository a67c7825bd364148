/*
 * Lets the user create a savings plan from a one-line description and an amount, then either go on
 * to deposit or simply keep the plan. Each button calls createPlan with a type (1 for btnBuy, 0
 * for btnSkip), which checks both inputs and sends the request. The callback wraps the result in a
 * Message that carries the type in arg1 and uses the what codes that handleMessage switches on.
 * handleMessage then shows a toast or opens the deposit screen and closes this one. Touching
 * outside a focused text field hides the soft keyboard.
 */
package com.sina.financecash.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financecash.api.CashApi;
import com.sina.financecash.model.VCashSavePlanNewModel;
import com.sina.financecash.ui.fragment.CashGuideFragment;
import com.sina.financecash.util.ActivityUtil;
import com.sina.financecash.view.widget.CashIntTextWatcher;
import com.sina.financefund.Abase;
import com.sina.financefund.R;
import com.sina.financefund.util.ToastUtil;
import com.sina.licaishilibrary.ui.view.RangeEditText;
import com.pelrezo.framework.network.volley.VolleyCallback;

/**
 * 新建存钱计划
 */
@NBSInstrumented
public class CashSavePlanActivity extends CashBaseActivity implements View.OnClickListener, TraceFieldInterface {
    /**
     * What codes shared by the request callback and handleMessage: 1 carries the response model, 2
     * carries the failure text.
     */
    private final int CREATE_SAVE_PLAN_SUCC = 1;
    private final int CREATE_SAVE_PLAN_FAIL = 2;

    private RangeEditText retDesc;
    private EditText etMoney;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void reloadData() {

    }

    /**
     * Runs only when the base class did not handle the message and the message is not null, and
     * returns true in every case, so every message counts as handled here.
     */
    @Override
    protected boolean handleMessage(Message msg) {
        if (!super.handleMessage(msg) && msg != null) {
            switch (msg.what) {
                case CREATE_SAVE_PLAN_SUCC:
                    String target = null;
                    VCashSavePlanNewModel model = null;
                    // A wrong object type is swallowed and leaves model null, which ends in the
                    // error toast with NETWORK_ERROR_MSG.
                    try {
                        model = (VCashSavePlanNewModel) msg.obj;
                    } catch (Throwable e) {
                    }
                    String error = null;
                    int type = 0;
                    // Success needs both code 0 and a non-empty dream_id. A code-0 reply with an
                    // empty dream_id still falls into the toast branch and shows model.msg, or the
                    // fallback text if that is empty. type is only copied on code 0, so it stays 0
                    // otherwise.
                    if (null != model) {
                        if (model.code == 0) {
                            target = model.dream_id;
                            error = model.msg;
                            type = msg.arg1;
                        } else {
                            error = model.msg;
                        }
                    }

                    if (isShowingProgressBar()) {
                        dismissProgressBar();
                    }

                    if (TextUtils.isEmpty(target)) {
                        if (TextUtils.isEmpty(error)) {
                            error = NETWORK_ERROR_MSG;
                        }
                        ToastUtil.makeToast(activity, error);
                    } else {
                        // Type 1 comes from btnBuy and leads to the deposit screen for the new
                        // plan id; type 0 from btnSkip only confirms with a toast.
                        if (1 == type) {
                            turn2CashDepositActivity(target);
                            closeActivity();
                        } else {
                            ToastUtil.makeToast(activity, R.string.msg_save_plan_create_succ);
                            closeActivity();
                        }
                    }
                    break;
                // Failure path: the callback's message string is shown, and an empty or non-string
                // value falls back to NETWORK_ERROR_MSG.
                case CREATE_SAVE_PLAN_FAIL:
                    error = null;
                    try {
                        error = (String) msg.obj;
                    } catch (Throwable e) {
                    }
                    if (TextUtils.isEmpty(error)) {
                        error = NETWORK_ERROR_MSG;
                    }
                    if (isShowingProgressBar()) {
                        dismissProgressBar();
                    }
                    ToastUtil.makeToast(activity, error);
                    break;
            }
        }
        return true;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        // Makes the description single-line and attaches CashIntTextWatcher to the amount field,
        // then shows CashGuideFragment with argument 1 over the form.
        setContentView(R.layout.activity_cash_save_plan);

        retDesc = (RangeEditText) findViewById(R.id.retDesc);
        retDesc.setSingleLine();

        etMoney = (EditText) findViewById(R.id.etMoney);
        etMoney.addTextChangedListener(new CashIntTextWatcher(etMoney, null));

        Button btnBuy = (Button) findViewById(R.id.btnBuy);
        btnBuy.setOnClickListener(this);
        btnBuy.setClickable(true);

        Button btnSkip = (Button) findViewById(R.id.btnSkip);
        btnSkip.setOnClickListener(this);
        btnSkip.setClickable(true);

        CashGuideFragment.showInstance(getSupportFragmentManager(), 1);
    }

    @Override
    public void onClick(View v) {
        // The trace engine's enter and exit calls bracket the click handling, so any new branch
        // must stay between them.
        NBSEventTraceEngine.onClickEventEnter(v, this);

        int id = v.getId();
        if (R.id.btnBuy == id) {
            createPlan(1);
        } else if (R.id.btnSkip == id) {
            createPlan(0);
        }

        NBSEventTraceEngine.onClickEventExit();
    }

    private void turn2CashDepositActivity(String target) {
        ActivityUtil.turn2CashDepositActivity(activity, target);
        closeActivity();
    }

    /**
     * Finishes this screen through Abase's activity manager by class; any throwable is ignored, so
     * a failed finish leaves the screen open without error.
     */
    private void closeActivity() {
        try {
            Abase.getActManager().finishActivity(CashSavePlanActivity.class);
        } catch (Throwable th) {
        }
    }

    /**
     * Returns null when the view is missing, which createPlan treats the same as an empty
     * description.
     */
    private String getPlanDesc() {
        return null != retDesc ? retDesc.getEditText() : null;
    }

    private String getPlanValue() {
        String value = null;
        if (null != etMoney) {
            Editable txt = etMoney.getText();
            if (null != txt) {
                value = txt.toString();
            }
        }
        return value;
    }

    /**
     * The description is checked before the amount, and each empty field gets its own toast and
     * stops the request. The anonymous callback stores the type through init, which returns the
     * callback itself so it can be passed inline. Only onSuccess copies the type into arg1; the
     * failure message carries just the text.
     */
    private void createPlan(int type) {
        String desc = getPlanDesc();
        if (TextUtils.isEmpty(desc)) {
            ToastUtil.makeToast(activity, R.string.msg_save_plan_desc_empty);
        } else {
            String planValue = getPlanValue();
            if (TextUtils.isEmpty(planValue)) {
                ToastUtil.makeToast(activity, R.string.msg_save_plan_value_empty);
            } else {
                CashApi.newSavePlan(activity, TAG, desc, planValue, new VolleyCallback<VCashSavePlanNewModel>() {
                    private int type;

                    public VolleyCallback<VCashSavePlanNewModel> init(int type) {
                        this.type = type;
                        return this;
                    }

                    @Override
                    public void onSuccess(VCashSavePlanNewModel obj) {
                        Message msg = new Message();
                        msg.what = CREATE_SAVE_PLAN_SUCC;
                        msg.arg1 = this.type;
                        msg.obj = obj;
                        sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        Message msg = new Message();
                        msg.what = CREATE_SAVE_PLAN_FAIL;
                        msg.obj = strMsg;
                        sendMessage(msg);
                    }
                }.init(type));
            }
        }
    }

    /**
     * Acts only on ACTION_DOWN and always forwards the event to super, so closing the keyboard
     * never swallows the touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch point with the focused field's window bounds using strict inequalities.
     * Example: a field at left 40, top 200, width 300 and height 50 counts as hit only for 40 < x
     * < 340 and 200 < y < 250, so a touch at y 260 hides the keyboard. A touch exactly on an edge
     * also counts as outside.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * A null token, for example from a detached view, skips the call. HIDE_NOT_ALWAYS leaves a
     * keyboard opened explicitly by the user in place.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * These lifecycle overrides report to the NBS agent before calling super.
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
