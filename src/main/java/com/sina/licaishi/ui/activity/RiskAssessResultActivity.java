/*
 * Shows the outcome of a just-submitted risk assessment. initData reads the RiskAssessResultModel
 * passed by RiskAssessActivity and breaks its description onto two lines. It saves the
 * classification and the broken text through LcsSharedPreferenceUtil, where
 * RiskAssessResultShowActivity reads them later, and displays both. The two buttons either restart
 * the questionnaire or close the screen.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.KeyEvent;
import android.view.MenuItem;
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
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import com.sina.licaishilibrary.model.RiskAssessResultModel;
import com.pelrezo.framework.network.volley.NetworkEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：风险测试完成的结果页
 */
@NBSInstrumented
public class RiskAssessResultActivity extends BaseActionBarActivity implements
        View.OnClickListener {

    public NBSTraceUnit _nbs_trace;

    private Button btn_assess;
    private Button btn_go_back;
    private TextView mRiskAbilityTextView;// 风险承受能力
    private TextView mRiskNoticeTextView;// 风险承受建议

    private String riskAbility;
    private String riskNotice;

    /**
     * Must equal RiskAssessActivity.ASSESS_RESULT, the key under which the sender puts the result.
     */
    public static final String ASSESS_RESULT = "assessresult";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcs_activity_risk_assess_result);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.tv_risk_assessment);

        initView();
        setViewListener();
        // initData runs after initView because it writes into the text views.
        initData();
        // Posts a NetworkEvent with code 9005 and no payload on the default EventBus, for any
        // subscriber listening for that code.
        EventBus.getDefault().post(
                new NetworkEvent(9005, null));
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        mRiskAbilityTextView = (TextView) findViewById(R.id.tv_risk_ability);
        mRiskNoticeTextView = (TextView) findViewById(R.id.tv_risk_notice);

        btn_assess = (Button) findViewById(R.id.btn_assess);
        btn_go_back = (Button) findViewById(R.id.btn_go_back);
    }

    private void setViewListener() {
        btn_assess.setOnClickListener(this);
        btn_go_back.setOnClickListener(this);
    }

    public void initData() {
            // Expects the extra to be present; RiskAssessActivity sets it when starting this
            // screen.
            RiskAssessResultModel riskAssessResultModel = (RiskAssessResultModel) getIntent().getSerializableExtra(ASSESS_RESULT);
            riskAbility = riskAssessResultModel.getClassification();
            riskNotice = riskAssessResultModel.getDesc();

            StringBuilder stringBuilder = new StringBuilder(riskNotice);
            // The newline goes at the midpoint by character count. A 21-character notice gets it
            // at index 10, so the first line holds 10 characters and the second 11.
            stringBuilder = stringBuilder.insert((riskNotice.length()) / 2, "\n");

            // The saved notice already contains the inserted newline, so the show screen displays
            // the same two-line text.
            LcsSharedPreferenceUtil.setRiskAssessResultAbility(this, riskAbility);
            LcsSharedPreferenceUtil.setRiskAssessResultNotice(this, stringBuilder.toString());

            mRiskAbilityTextView.setText(riskAbility);
            mRiskNoticeTextView.setText(stringBuilder.toString());
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Starts a fresh questionnaire and closes this result so it is not left in the back
            // stack.
            case R.id.btn_assess:
                startActivity(new Intent(this,
                        RiskAssessActivity.class));
                finish();
                break;
            case R.id.btn_go_back:
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void reloadData() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The action-bar up arrow closes the screen, and the exit hook is called before returning.
        if(item.getItemId() == android.R.id.home) {
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key to the NBS hook, then leaves handling to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Lifecycle overrides only wrap the superclass call in NBS hooks.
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
