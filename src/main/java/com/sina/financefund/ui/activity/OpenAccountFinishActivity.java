/*
 * Final screen of the account-opening flow, with two buttons that both close the flow's screens
 * through the activity manager. The risk button first starts risk evaluation and then runs
 * finishWorkFlow. The main button runs finishWorkFlow, finishes the existing FundMainActivity and
 * starts a new one.
 */
package com.sina.financefund.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financefund.Abase;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;
import com.sina.fund.base.util.RiskUtil;

@NBSInstrumented
public class OpenAccountFinishActivity extends FundBaseActivity implements TraceFieldInterface {

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_openact_finish);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("开户成功");

        findViewById(R.id.btn_go_risk).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Evaluation is started before the flow screens, this one included, are asked to
                // finish.
                RiskUtil.toRiskEvaluate(OpenAccountFinishActivity.this);
                finishWorkFlow();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        findViewById(R.id.btn_go_main).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                finishWorkFlow();

                //finish掉主页 跳回来重新加载
                Abase.getActManager().finishActivity(FundMainActivity.class);
                // Started only after the old instance has been finished, so the main screen comes
                // up fresh.
                startActivity(new Intent(OpenAccountFinishActivity.this, FundMainActivity.class));

                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * 结束整个流程
     */
    private void finishWorkFlow() {
        // Asks the activity manager to finish each flow screen by class, this one included, from
        // the last step back to the first.
        Abase.getActManager().finishActivity(OpenAccountFinishActivity.class);
        Abase.getActManager().finishActivity(OpenAccountSetPasswdActivity.class);
        Abase.getActManager().finishActivity(OpenAccountThirdActiviay.class);
        Abase.getActManager().finishActivity(OpenAccountBankCardAuthActivity.class);
        Abase.getActManager().finishActivity(OpenAccountBankCardActivity.class);
    }

    /**
     * No data to load; the screen's content comes from its layout alone.
     */
    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
