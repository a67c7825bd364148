/*
 * Hosts one UserPeepTradFragment in the fragment_plan container of the activity_plan2 layout, with
 * an up arrow and a fixed title. onCreate must inflate the layout before the toolbar is configured
 * and the fragment is attached, because both steps need views from that layout. The remaining
 * overrides only bracket the superclass lifecycle and key calls with tracing.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseShareActivity;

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
import com.sina.licaishi.ui.fragment.UserPeepTradFragment;

@NBSInstrumented
public class UserPeepTradeActivity extends BaseShareActivity{
	public NBSTraceUnit _nbs_trace;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plan2);
		initToolbar();
		initView();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	private void initToolbar() {
         // getSupportActionBar is dereferenced without a check, so the theme must provide an
         // action bar or this throws a NullPointerException.
         getSupportActionBar().setDisplayHomeAsUpEnabled(true);
         setTitle(R.string.tv_my_peep_trade);
	}


	private void initView() {
		UserPeepTradFragment tradFragment = new UserPeepTradFragment();
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = supportFragmentManager.beginTransaction();
		// replace swaps out anything already in the container, so a fragment restored on
		// recreation gives way to the new instance created here.
		transaction.replace(R.id.fragment_plan, tradFragment);
		// commit only schedules the transaction, so the fragment is attached after onCreate
		// returns, not during it.
		transaction.commit();
	}

	/**
	 * Required by the base class; nothing is reloaded here.
	 */
	@Override
	public void reloadData() {
		
	}
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event){
		 NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
		 return super.onKeyDown(keyCode,event);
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
