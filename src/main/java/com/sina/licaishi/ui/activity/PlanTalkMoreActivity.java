/*
 * Shows a plan's comment list through a PlanTalkListFragment and hides the action bar inherited
 * from the base activity. onCreate copies the main and sub comment objects, type, plan id,
 * com_fid, input flag and FromWhere source from the intent into the fragment's arguments. When the
 * screen was opened with FromWhere 6, a back press opens MsgPlanActivity for the same plan and
 * finishes this screen. The other overrides add NBS tracing and Umeng analytics around the
 * superclass lifecycle.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.fragment.PlanTalkListFragment;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
public class PlanTalkMoreActivity extends BaseActionBarActivity {


    static public String plnName;
    public NBSTraceUnit _nbs_trace;
    /**
     * onCreate replaces this instance with a new one, and only that new one receives the
     * arguments.
     */
    PlanTalkListFragment fragment = new PlanTalkListFragment();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_talk_more);

        getSupportActionBar().hide();//隐藏父类actionBar
        FragmentManager mFm = getSupportFragmentManager();
        FragmentTransaction mFt = mFm.beginTransaction();
        Bundle bundle = new Bundle();

        // Defaults for absent extras are type 1, com_fid 0, showInputFlag 1 and FromWhere 0;
        // main_cm, sub_cm and pln_id stay null.
        bundle.putSerializable("main_cm", getIntent().getSerializableExtra("main_cm"));
        bundle.putSerializable("sub_cm", getIntent().getSerializableExtra("sub_cm"));
        bundle.putInt("type", getIntent().getIntExtra("type", 1));
        bundle.putString("pln_id", getIntent().getStringExtra("pln_id"));
        bundle.putInt("com_fid", getIntent().getIntExtra("com_fid", 0));
        bundle.putInt("showInputFlag", getIntent().getIntExtra("showInputFlag", 1));
        bundle.putInt("FromWhere", getIntent().getIntExtra("FromWhere", 0));
        fragment = new PlanTalkListFragment();
        fragment.setArguments(bundle);

        // Only a fresh start adds the fragment; after recreation the FragmentManager restores the
        // one added before.
        if (savedInstanceState == null) {
            mFt.add(R.id.lay_plan_talk_more_root, fragment).commit();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Paired with MobclickAgent.onPause so the analytics session covers the visible period.
        MobclickAgent.onResume(this);
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.sina.licaishi.ui.activity.PlanTalkMoreActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        // Only FromWhere 6 reroutes the back key; any other source keeps the default behaviour.
        if (getIntent().getIntExtra("FromWhere", 0) == 6) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                Intent intent = new Intent(this, MsgPlanActivity.class);
                Bundle b = new Bundle();
                // relation_id is the String "pln_id" extra, the same plan id the talk list was opened
                // with.
                b.putString("relation_id", getIntent().getStringExtra("pln_id"));
                intent.putExtras(b);
                // Opens the message screen and finishes this one; the key event still goes on to
                // super.onKeyDown below.
                startActivity(intent);
                finish();
            }
        }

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
