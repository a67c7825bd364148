/*
 * Hosts a single PlanFragment and tells it which mode to show. onCreate reads the int "type"
 * extra, defaulting to TYPE_PLAN, copies it into the fragment's arguments under the same key, and
 * places the fragment in R.id.fragment_plan. The other overrides only add NBS tracing around the
 * superclass lifecycle calls.
 */
package com.sina.licaishi.ui.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.fragment.PlanFragment;

@NBSInstrumented
public class PlanActivity extends AppCompatActivity {


    /**
     * The same key names the incoming intent extra and the PlanFragment argument.
     */
    public static String TYPE_DES = "type";
    /**
     * TYPE_PLAN is 0 and TYPE_LIST is 1; any other int a caller sends is forwarded unchanged.
     */
    public static int TYPE_PLAN = 0;
    public static int TYPE_LIST = 1;
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_plan2);
        Fragment f = new PlanFragment();

        // A null intent keeps TYPE_PLAN, and so does an intent without the extra, so index is 0
        // unless the caller sent another value.
        int index = TYPE_PLAN;
        if (getIntent() == null) index = TYPE_PLAN;
        else {
            index = getIntent().getIntExtra(TYPE_DES, TYPE_PLAN);
        }
        Bundle b = new Bundle();
        b.putInt(TYPE_DES, index);
        // Arguments must be set before the fragment is committed so that PlanFragment can read
        // "type" when it is created.
        f.setArguments(b);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // replace removes whatever fragment is already in the container, leaving only this new
        // PlanFragment after commit.
        ft.replace(R.id.fragment_plan, f);
        ft.commit();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs the key press for tracing and keeps the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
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
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
