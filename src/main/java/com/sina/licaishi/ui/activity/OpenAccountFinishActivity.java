/*
 * Shows the success screen that ends account verification. On creation it records the cert id
 * through UserUtil.setCertId and posts NetworkEvent ids 9004 and 9005 on the default EventBus, so
 * subscribed screens can react; OpenAccountBankCardAuthActivity finishes itself on 9004, which
 * closes the earlier step once this screen appears. One button opens RiskAssessActivity and the
 * other only closes the screen, and both finish this activity. The remaining lifecycle overrides
 * add NBS agent calls around the superclass call and do nothing else.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.util.UserUtil;
import com.pelrezo.framework.network.volley.NetworkEvent;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class OpenAccountFinishActivity extends BaseActionBarActivity {
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcs_activity_openact_finish);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("认证成功");
        UserUtil.setCertId(this);
        // Posted with no payload, so the event id alone carries the meaning; the bank card step
        // listening for 9004 finishes itself when this arrives.
        EventBus.getDefault().post(new NetworkEvent(9004, null));
        EventBus.getDefault().post(new NetworkEvent(9005, null));
        findViewById(R.id.btn_go_risk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                startActivity(new Intent(OpenAccountFinishActivity.this, RiskAssessActivity.class));
                // Finishing after starting the risk screen removes this confirmation from the back
                // stack, so Back from the risk screen does not return here.
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        findViewById(R.id.btn_go_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void reloadData() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The up arrow enabled in onCreate closes the screen rather than navigating to a parent;
        // every other item falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override places NBS begin and end hooks around the superclass call so the
        // agent can time it, and changes no behaviour of its own.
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
