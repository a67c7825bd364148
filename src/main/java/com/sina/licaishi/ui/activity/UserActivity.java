/*
 * Shows the user's own page: a UserFragment is placed in the fragment_layout container under a
 * custom toolbar, and tapping the settings button opens SettingActivity. onCreate inflates the
 * layout, then initView installs the toolbar, wires the click listeners and adds the fragment. The
 * other lifecycle, key and menu overrides only bracket the superclass call with NBS tracing hooks
 * and add no behavior of their own.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;
import cn.bravelix.perofficial.ui.activity.SettingActivity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tortatec.SensorAction;
import com.tortatec.SensorStatisticEvent;
import com.sina.licaishi.R;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import com.sina.licaishi.ui.fragment.UserFragment;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

@NBSInstrumented
public class UserActivity extends BaseActionBarActivity implements
		View.OnClickListener {
	public NBSTraceUnit _nbs_trace;
	private Toolbar miToolbar;
	private LinearLayout imageViewSetting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate, so the trace closed by activityCreateEndIns covers
		// base-class setup and layout inflation as well.
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		initView();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * Required by the base class and left empty, so a reload request from the base class does
	 * nothing on this screen.
	 */
	@Override
	public void reloadData() {

	}

	private void initView() {
		miToolbar = (Toolbar) findViewById(R.id.toolbar_mine);
		imageViewSetting = (LinearLayout) findViewById(R.id.btn_setting);
		// The navigation click finishes the activity directly, because the action bar's home-up
		// handling is switched off a few lines below.
		miToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSActionInstrumentation.onClickEventEnter(view, this);
				finish();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		// `toolbar` is the base class's bar; hiding it leaves miToolbar as the only bar, installed
		// next as the support action bar.
		toolbar.setVisibility(View.GONE);
		setSupportActionBar(miToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		imageViewSetting.setOnClickListener(this);
		// add (not replace) places the fragment into the container; commit is asynchronous, so the
		// fragment's views exist only after the transaction runs.
		UserFragment userFragment = new UserFragment();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_layout, userFragment).commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
		// The superclass result is returned unchanged, so menu handling stays with the base class
		// and the hooks only wrap it.
		boolean handled = super.onOptionsItemSelected(item);
		NBSActionInstrumentation.onOptionsItemSelectedExit();
		return handled;
	}

	@Override
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		int i = view.getId();
		// The id check keeps any other view that shares this listener from starting the settings
		// flow; the click event is logged, then navigation starts, then the LCS_3801 statistic is
		// recorded.
		if (i == R.id.btn_setting) {
			SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(this)).action(SensorAction.ACTION_click_my_setting);
			turn2SettingActivity();
			StatisticUtil.setStatictic(getContext(),
					UMengStatisticEvent.LCS_3801.getCode());

		}
		NBSActionInstrumentation.onClickEventExit();
	}

	private void turn2SettingActivity() {
		Intent intent = new Intent(getContext(), SettingActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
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
		// The state monitor is told before super.onStart, and onStop reports in the same order.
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
