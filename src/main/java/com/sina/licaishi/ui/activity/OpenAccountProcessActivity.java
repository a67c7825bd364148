/*
 * Shows the account-opening progress screen and lets a user who is not yet certificated move on to
 * the bank card step. onCreate inflates the layout. initView then sets the single button's state
 * from UserUtil.isCertificated, and setViewListener makes a click open OpenAccountBankCardActivity
 * and close this screen. The remaining overrides pass through to the base class, with
 * instrumentation hooks around each call.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.financefund.ui.activity.OpenAccountBankCardActivity;

@NBSInstrumented
public class OpenAccountProcessActivity extends BaseActionBarActivity {
    public NBSTraceUnit _nbs_trace;
    private TextView tv_continue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and the create hook closes only after the listener
        // is attached, so the measured span covers layout and view setup.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_account_process);
        // The support action bar is used without a null check, so this activity's theme must
        // provide one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.tv_examine_verify);
        // initView must run first because it assigns tv_continue, which setViewListener
        // dereferences.
        initView();
        setViewListener();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    private void initView() {
        tv_continue = (TextView) findViewById(R.id.tv_continue);
        // A certificated user sees a disabled green finish label, so the click listener cannot
        // fire; anyone else gets an enabled red continue label.
        if (UserUtil.isCertificated(this)) {
            tv_continue.setEnabled(false);
            tv_continue.setTextColor(ContextCompat.getColor(this,R.color.color_lcs_green));
            tv_continue.setText(R.string.action_finish);
        } else {
            tv_continue.setEnabled(true);
            tv_continue.setTextColor(ContextCompat.getColor(this,R.color.lcs_red));
            tv_continue.setText(R.string.tv_click_to_continue);
        }

    }


    private void setViewListener() {
        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                startActivity(new Intent(OpenAccountProcessActivity.this, OpenAccountBankCardActivity.class));
                // Finishing right after starting the next screen takes this one off the back
                // stack, so pressing back from the bank card step does not return here.
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void reloadData() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The Up arrow only closes this screen; the exit hook is called on both return paths so
        // that every enter hook is paired.
        if (item.getItemId() == android.R.id.home) {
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
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override leaves the base behaviour unchanged and only surrounds the super
        // call with the instrumentation hooks.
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
