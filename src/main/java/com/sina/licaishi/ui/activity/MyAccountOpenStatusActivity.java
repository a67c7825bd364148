/*
 * Shows the account-opening status screen by inflating the shared trader-list layout and adding a
 * MyAccountOpenStatusFragment to its trader_list_root container. The fragment gets an empty
 * arguments Bundle, so nothing is forwarded from the launching intent. Each lifecycle and key
 * override wraps its superclass call in NBS monitoring hooks, and reloadData does nothing.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.fragment.MyAccountOpenStatusFragment;

@NBSInstrumented
public class MyAccountOpenStatusActivity extends BaseActionBarActivity {
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so base-class setup is inside the span that
        // activityCreateEndIns ends.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaccount_trader_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

        // Passed with no keys, so the fragment's getArguments() returns a Bundle rather than null,
        // but it holds no values.
        Bundle extra = new Bundle();

        MyAccountOpenStatusFragment fragment = new MyAccountOpenStatusFragment();
        fragment.setArguments(extra);

        // commit() queues the add; the fragment attaches when the transaction runs on the main
        // thread.
        mFragmentTransaction.add(R.id.trader_list_root, fragment).commit();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Left empty, so a reload request does nothing here.
     */
    @Override
    public void reloadData() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs the key event with the agent and returns whatever the superclass decides.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The start is reported to the agent before super.onStart runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());

        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The stop is reported before the superclass handles it.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
