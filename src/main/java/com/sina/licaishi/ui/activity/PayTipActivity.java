/*
 * Shows a payment prompt with a title and a price taken from the launching intent, and starts a
 * payment when the pay button is tapped. initView picks one of two texts by the isFromAskDetail
 * extra: an unlock prompt priced from the thePrice extra, or a question-success prompt built from
 * the userModel extra. onClick hands the question's pay URL to the inherited weiboPay, and
 * outcomes come back through payResponse, which closes the page only on success. The lifecycle
 * overrides wrap each superclass call with tracing instrumentation hooks.
 */
package com.sina.licaishi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MQuestionModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.pelrezo.framework.util.HtmlColorUtil;
import com.pelrezo.framework.util.ToastUtil;

/**
 * Description: 支付提示页面
 */
@NBSInstrumented
public class PayTipActivity extends BasePayActivity implements View.OnClickListener{

    /**
     * Public trace field kept for the instrumentation; nothing in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;
    private TextView tv_title;
    private TextView tv_price;
    private Button btn_ok;

    /**
     * Null when the intent carries no questionModel extra, in which case onClick reports a failure
     * instead of paying.
     */
    private MQuestionModel questionModel;
    /**
     * Chooses the prompt text in initView and whether payResponse sets result code 4 on success.
     */
    private boolean isFromAskDetail;
    /**
     * Read only when isFromAskDetail is false, and the extra must then be present or the getName
     * call in initView throws.
     */
    private MUserModel userModel;

    /**
     * Request code sent by turn2payActivityForResult and matched in onActivityResult.
     */
    private static final int PAY_TIP_REQUEST_CODE = 0x02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_tip_activity);
        // initView must follow setContentView because it looks up views inside that layout.
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        questionModel = (MQuestionModel) intent.getSerializableExtra("questionModel");
        isFromAskDetail = intent.getBooleanExtra("isFromAskDetail", false);

        tv_title = (TextView) findViewById(com.android.uilib.R.id.tv_title);
        tv_price = (TextView) findViewById(com.android.uilib.R.id.tv_price);
        btn_ok = (Button)findViewById(R.id.btn_pay);
        if(isFromAskDetail){
            tv_title.setText(getString(R.string.pay_unlock_tip));
            // The cast to int drops the fraction, so a thePrice of 9.9 is shown as 9, and a
            // missing extra shows 0.
            float thePrice =  intent.getFloatExtra("thePrice", 0);
            tv_price.setText(Html.fromHtml("支付价格" +HtmlColorUtil.wrapColor(((int)thePrice)+"元", "#ea5a3d")));
        }else{
            userModel = (MUserModel) intent.getSerializableExtra("userModel");
            tv_title.setText("向" + userModel.getName() + "提问成功");
            // The answer price gets the same truncation, so 19.5 is shown as 19.
            tv_price.setText(Html.fromHtml("支付价格" + HtmlColorUtil.wrapColor(((int)userModel.getAnswer_price())+"元", "#ea5a3d")));

        }

        btn_ok.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if(v.getId() == R.id.btn_pay){
            // Without a question model there is no pay URL, so a response with code 300 is
            // reported directly, which only hides progress and shows the failure text.
            if(questionModel != null){
                weiboPay(questionModel.getPay_url());
            }else{
                payResponse(1,300,getResources().getString(R.string.tv_weibo_pay_msg_failure));
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Starts PayActivity for a result so that onActivityResult can pass the payment outcome back
     * to this page's own caller.
     */
    private void turn2payActivityForResult(MQuestionModel mQuestionModel, boolean isFromAskDetail){
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("questionModel", mQuestionModel);
        intent.putExtra("isFromAskDetail", isFromAskDetail);
        startActivityForResult(intent, PAY_TIP_REQUEST_CODE);
    }

    /**
     * Starts PayActivity and closes this page at once, so no result ever returns here.
     */
    private void turn2PayActivity(MQuestionModel mQuestionModel){
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("questionModel", mQuestionModel);
        startActivity(intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the code sent by turn2payActivityForResult is handled; any other request code is
        // ignored.
        switch (requestCode) {
            case PAY_TIP_REQUEST_CODE:
                // Forwards the payment page's result code unchanged to this activity's caller,
                // then closes.
                setResult(resultCode);
                finish();
                break;
        }
    }

    @Override
    protected void payResponse(int type, int rESULT_CODE, String message) {
        if(100 == rESULT_CODE) {
            dismissProgressBar();
            ToastUtil.showToast(this, message);
        }else if(200 == rESULT_CODE){
            dismissProgressBar();
            ToastUtil.showToast(this, message);
            if(isFromAskDetail){
                // Result code 4 is set only in the ask-detail flow; otherwise the page closes
                // without setting a result.
                setResult(4);
            }
            finish();
        }else if(300 == rESULT_CODE){
            dismissProgressBar();
            ToastUtil.showToast(this, message);
        }else{
            dismissProgressBar();
            ToastUtil.showToast(this, message);
        }
    }

    @Override
    public void reloadData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Like onKeyDown, onResume, onStart and onStop, this only brackets the superclass call with
     * instrumentation hooks.
     */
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
