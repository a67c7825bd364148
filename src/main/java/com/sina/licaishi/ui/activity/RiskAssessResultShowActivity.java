/*
 * Displays the risk assessment result last saved by RiskAssessResultActivity, reading the
 * classification and the two-line notice back from LcsSharedPreferenceUtil. It also offers a
 * button that opens RiskAssessActivity for a new assessment and closes this screen.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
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
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;

/**
 * 描述：显示已保存的风险评估结果
 *
 */
@NBSInstrumented
public class RiskAssessResultShowActivity extends BaseActionBarActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;

    private TextView mRiskResultAbilityTextView;// 风险承受能力
    private TextView mRiskResultNoticeTextView;// 风险承受建议
    private Button mReAssessButton;// 重新评估按钮

    private String riskResultAbility;
    private String riskResultNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcs_activity_risk_assess_result_show);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.tv_risk_assessment);

        initView();
        setViewListener();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        mRiskResultAbilityTextView = (TextView) findViewById(R.id.tv_risk_result_ability);
        mRiskResultNoticeTextView = (TextView) findViewById(R.id.tv_risk_result_notice);
        mReAssessButton = (Button) findViewById(R.id.btn_assess_again);
    }

    private void setViewListener() {
        mReAssessButton.setOnClickListener(this);
    }

    /**
     * Read once from onCreate; the text is not refreshed when the screen resumes.
     */
    public void initData() {
        riskResultAbility = LcsSharedPreferenceUtil.getRiskAssessResultAbility(this);
        riskResultNotice = LcsSharedPreferenceUtil.getRiskAssessResultNotice(this);

        mRiskResultAbilityTextView.setText(riskResultAbility);
        mRiskResultNoticeTextView.setText(riskResultNotice);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_assess_again:
                // Closes this screen after opening the questionnaire, so it is not left behind it
                // in the back stack.
                startActivity(new Intent(this,RiskAssessActivity.class));
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void reloadData() {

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
