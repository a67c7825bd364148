/*
 * Hosts a SearchStockFragment in an empty container layout. startAction puts a group id and name
 * into the intent. onCreate hands all the intent's extras to the fragment as its arguments and
 * adds it on a fresh start. The other overrides only wrap the base lifecycle calls with tracing.
 */
package com.sina.lcs.aquote.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.lcs.aquote.application.BaseActivity;
import cn.bravelix.perofficial.ui.fragment.kotlin.SearchStockFragment;
import com.sina.lcs.quotation.R;

@NBSInstrumented
public class SearchStockActivity extends BaseActivity {

    /**
     * Extra keys written by startAction; they reach the fragment only because onCreate passes the
     * whole extras bundle as its arguments.
     */
    public static String GROUP_ID = "group_id";
    public static String GROUP_NAME = "group_name";
    public NBSTraceUnit _nbs_trace;

    public static void startAction(Context context, String id, String name) {
        Intent intent = new Intent();
        intent.setClass(context, SearchStockActivity.class);
        intent.putExtra(GROUP_ID, id);
        intent.putExtra(GROUP_NAME, name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and is closed by activityCreateEndIns at the end of
        // the method.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcs_quotation_activity_empty_fragment);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // A fragment object is built on every create, but it is added only when there is no saved
        // state.
        SearchStockFragment fragment = new SearchStockFragment();
        fragment.setArguments(getIntent().getExtras());
        // The fragment is added only on a fresh start; a restored activity keeps its restored fragment.
        if (savedInstanceState == null) {
            // add_myatock_root is the container in the empty-fragment layout set above.
            ft.add(R.id.add_myatock_root, fragment).commit();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for tracing, then returns whatever the base class decides.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
