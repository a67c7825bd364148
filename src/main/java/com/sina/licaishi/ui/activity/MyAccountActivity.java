/*
 * Hosts MyAccountMainFragment in the trader_list_root container under a fixed title. Beyond that,
 * it only forwards key and lifecycle events to the NBS agent hooks around the super calls.
 */
package com.sina.licaishi.ui.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity2;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.fragment.MyAccountMainFragment;

/**
 * 我的股票账户.
 */
@NBSInstrumented
public class MyAccountActivity extends BaseActionBarActivity2 {
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaccount_trader_list);
        setTitle("我的股票账户");

        // MyAccountMainFragment is attached to trader_list_root with an empty argument bundle, so it
        // reads nothing from this activity's intent.
        if (savedInstanceState == null) {
            // Runs only on a fresh start. After recreation, the FragmentManager restores the
            // fragment it already holds, so adding it again here would put a second copy in the
            // container.
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            MyAccountMainFragment fragment = new MyAccountMainFragment();
            fragment.setArguments(bundle);
            fragmentTransaction.add(R.id.trader_list_root, fragment)
                    .commit();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void reloadData() {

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

}
