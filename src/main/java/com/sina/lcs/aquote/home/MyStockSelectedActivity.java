/*
 * Opens a screen that hosts one MyStockSelectedFragment and hands it the group id and group name
 * that startAction puts into the launching Intent. The lifecycle overrides add no behavior of
 * their own: each wraps the superclass call in NBS instrumentation calls, with the begin call
 * before super and the end call after it.
 */
package com.sina.lcs.aquote.home;

import android.content.Context;
import android.content.Intent;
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
import com.sina.lcs.aquote.application.BaseActivity;
import com.sina.licaishi.ui.fragment.MyStockSelectedFragment;
import com.sina.lcs.quotation.R;

@NBSInstrumented
public class MyStockSelectedActivity extends BaseActivity {

    /**
     * Extra keys for the Intent that startAction builds. onCreate forwards all Intent extras to
     * the fragment as its arguments, so the fragment receives the values under these same keys.
     */
    public static String GROUP_ID = "group_id";
    public static String GROUP_NAME = "group_name";
    public NBSTraceUnit _nbs_trace;
    
    /**
     * Builds an explicit Intent for this activity, stores both values as String extras and starts
     * the activity from the given Context.
     */
    public static void startAction(Context comtext, String groupId, String GroupName){
        Intent intent = new Intent();
        intent.setClass(comtext, MyStockSelectedActivity.class);
        intent.putExtra(GROUP_ID, groupId);
        intent.putExtra(GROUP_NAME, GroupName);
        comtext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and activityCreateEndIns runs last, so the traced
        // span covers the layout inflation and the fragment setup in between.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcs_quotation_activity_empty_fragment);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // The fragment is added only on a first creation. On re-creation the FragmentManager
        // restores the earlier fragment itself, and adding another one here would put a second
        // copy into the same container.
        if (savedInstanceState == null) {
            MyStockSelectedFragment addStockFragment = new MyStockSelectedFragment();
            addStockFragment.setArguments(getIntent().getExtras());
            ft.add(R.id.add_myatock_root, addStockFragment).commit();
        }
        NBSAppInstrumentation.activityCreateEndIns();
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
