/*
 * Shows a risk ability and notice passed as string extras, with placeholder text when either is
 * missing or empty. getInstance builds the launching intent with the same keys that getIntentData
 * reads. initUI reads the extras before it finds the views, and initData later fills those views.
 * Confirm closes the screen; re-assess opens a new evaluation first and then closes it.
 */
package com.sina.financefund.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;
import com.sina.fund.base.util.RiskUtil;

@NBSInstrumented
public class RiskAssessResultShowActivity extends FundBaseActivity implements View.OnClickListener, TraceFieldInterface {
    private TextView mRiskResultAbilityTextView;
    private TextView mRiskResultNoticeTextView;
    private Button mReAssessButton;
    private Button mSureButton;
    private String riskResultAbility;
    private String riskResultNotice;
    /**
     * Extra keys shared by getInstance and getIntentData.
     */
    public static final String RISK_ABILITY_STR = "risk_ability_str";
    public static final String RISK_NOTIC = "risk_notic";

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_risk_assess_result_show);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.tv_risk_assessment);
        getIntentData();
        initView();
        setViewListener();
    }

    private void getIntentData(){
        riskResultAbility =  getIntent().getStringExtra(RISK_ABILITY_STR);
        riskResultNotice = getIntent().getStringExtra(RISK_NOTIC);
        // Null and empty extras both fall back to fixed placeholders meaning unknown type and
        // unknown information, so later code never sees null.
        riskResultAbility = TextUtils.isEmpty(riskResultAbility) ? "未知类型" : riskResultAbility;
        riskResultNotice = TextUtils.isEmpty(riskResultNotice) ? "未知信息" : riskResultNotice;
    }

    private void initView(){
        mRiskResultAbilityTextView = (TextView) findViewById(R.id.tv_risk_result_ability);
        mRiskResultNoticeTextView = (TextView) findViewById(R.id.tv_risk_result_notice);
        mReAssessButton = (Button) findViewById(R.id.btn_assess_again);
        mSureButton = (Button) findViewById(R.id.btn_sure);
    }


    /**
     * Relies on initView having already found both buttons.
     */
    private void setViewListener(){
        mSureButton.setOnClickListener(this);
        mReAssessButton.setOnClickListener(this);
    }
    @Override
    public void reloadData() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mRiskResultAbilityTextView.setText(riskResultAbility);
        StringBuilder noticeStringBuilder = new StringBuilder(riskResultNotice);
        // The notice is split at its middle index: "abcdef" becomes "abc", a newline, then "def".
        // An odd length puts the extra character after the break.
        noticeStringBuilder.insert(riskResultNotice.length()/2,"\n");
        mRiskResultNoticeTextView.setText(noticeStringBuilder.toString());
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.btn_sure) {
            finish();
        } else if (id == R.id.btn_assess_again) {
            // The evaluation screen is started from this context before this screen finishes.
            RiskUtil.toRiskEvaluate(this);
            finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Static factory; callers may pass null or empty strings, which getIntentData replaces with
     * placeholders.
     */
    public static Intent getInstance(Context context,String risk_ability_str,String risk_notice){
        Intent intent = new Intent(context,RiskAssessResultShowActivity.class);
        intent.putExtra(RISK_ABILITY_STR,risk_ability_str);
        intent.putExtra(RISK_NOTIC,risk_notice);
        return intent;
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Lifecycle events are reported to the tracing agent by class name before the superclass
        // runs.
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
}
