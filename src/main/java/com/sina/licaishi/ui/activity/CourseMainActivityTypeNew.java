/*
 * Shows the new-style course screen. onCreate puts a CourseMainFragmentNew into the
 * fragment_layout container of a shared layout. The activity hides the base toolbar and otherwise
 * only reports lifecycle and key events to the NBS instrumentation.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.fragment.CourseMainFragmentNew;

/**
 * 新样式课程界面 TypeNew
 */
@NBSInstrumented
public class CourseMainActivityTypeNew extends BaseActionBarActivity {

	/**
	 * Trace unit used by the NBS instrumentation; this class never reads it.
	 */
	public NBSTraceUnit _nbs_trace;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		// Reuses an existing layout; only its fragment_layout container is referenced here.
		setContentView(R.layout.lcs_circle_circlehome_activity);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// The content provides its own header, so the base toolbar is hidden and its title display
		// is turned off.
		toolbar.setVisibility(View.GONE);
		initView();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	private void initView() {
		// Runs on every onCreate, including after recreation. replace removes any fragment already
		// in the container, and the "课程新" tag lets the fragment be found by tag later.
		CourseMainFragmentNew fragment = new CourseMainFragmentNew();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.fragment_layout, fragment, "课程新");
		transaction.commit();
	}

	/**
	 * Required by the base class; this screen does no reloading of its own.
	 */
	@Override
	public void reloadData() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key code is recorded before default handling.
		NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		// Begin and end calls bracket super.onRestart so the instrumentation times it.
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		// Begin and end calls bracket super.onResume for timing.
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();

		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
		// Activity start and stop are reported so foreground and background time can be tracked.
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
