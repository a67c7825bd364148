/*
 * Opens the in-plan chat screen by hosting one PlanTalkTabFragment in the activity layout.
 * onCreate sets the action bar title from the "pln_name" extra and forwards pln_id, current_tab,
 * price and input to the fragment's arguments. Resume and pause also report to the Umeng analytics
 * agent, next to NBS tracing of the lifecycle.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.fragment.PlanTalkTabFragment;
import com.umeng.analytics.MobclickAgent;

/**************
 * 计划内聊
 ************/
@NBSInstrumented
public class PlanTalkActivity extends BaseActionBarActivity {

    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_talk);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        String planName = getIntent().getStringExtra("pln_name");
        // If the intent has no "pln_name" extra, the title is set to null.
        mActionBar.setTitle(planName);

        FragmentManager mFm = getSupportFragmentManager();
        FragmentTransaction mFt = mFm.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("pln_id", getIntent().getStringExtra("pln_id"));
        // Defaults for absent extras are tab 0, price 0 and input false; pln_id stays null.
        bundle.putInt("current_tab", getIntent().getIntExtra("current_tab", 0));
        bundle.putFloat("price", getIntent().getFloatExtra("price", 0));
        bundle.putBoolean("input", getIntent().getBooleanExtra("input", false));
        PlanTalkTabFragment mFragment = new PlanTalkTabFragment();
        mFragment.setArguments(bundle);
        // Only a fresh start adds the fragment. After recreation the FragmentManager restores the
        // fragment added earlier, and the newly built mFragment is never attached.
        if (savedInstanceState == null) {
            mFt.add(R.id.toobar_root_lay, mFragment).commit();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // MobclickAgent.onResume here and MobclickAgent.onPause in onPause are paired, so the
        // analytics session covers the time the screen is visible.
        MobclickAgent.onResume(this);
        // Closes the NBS resume measurement that activityResumeBeginIns opened above.
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.sina.licaishi.ui.activity.PlanTalkActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs the key press for tracing and keeps the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void reloadData() {

    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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
