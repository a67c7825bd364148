/*
 * Hosts one detail fragment in the lay_root container. It forwards three intent extras into the
 * fragment's arguments and hides the activity's own toolbar and divider. The other overrides add
 * performance-agent markers and pair the analytics session calls in onResume and onPause.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseShareActivity2;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.fragment.PlannerDetailFragment;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
public class PlannerDetailActivity extends BaseShareActivity2 {
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_planner_detail);
        PlannerDetailFragment fragment;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The toolbar field comes from the base class and is hidden here, while the fragment fills
        // the layout.
        toolbar.setVisibility(View.GONE);
        hideDivider();
        Bundle bundle = new Bundle();
        // If an extra is missing, the fragment receives null for "c_id" and "planerModel" and 0
        // for "FromWhere".
        bundle.putString("c_id", getIntent().getStringExtra("c_id"));
        bundle.putInt("FromWhere", getIntent().getIntExtra("FromWhere", 0));
        // The cast only checks the type: a missing extra stays null, and an extra of another type
        // throws ClassCastException here.
        bundle.putSerializable("planerModel",(MPlanerModel) getIntent().getSerializableExtra("planerModel"));
        fragment = new PlannerDetailFragment();
        fragment.setArguments(bundle);
        // add is used rather than replace, and the transaction is committed asynchronously.
        fragmentTransaction.add(R.id.lay_root, fragment)
                .commit();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void reloadData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // The analytics resume here is paired with the pause in onPause, so each visible period is
        // counted as one session span.
        MobclickAgent.onResume(this);
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),"com.sina.licaishi.ui.activity.PlannerDetailActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
