/*
 * Shows an about screen whose version label is filled from AppEnvironment.getAppVersion, with the
 * action bar's up arrow enabled. Each lifecycle and key callback wraps its super call in NBS
 * instrumentation calls that record the activity's class name, so the begin and end calls bracket
 * the framework work being timed.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.KeyEvent;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.util.AppEnvironment;

@NBSInstrumented
public class AboutLcsActivity extends BaseActionBarActivity {

	public NBSTraceUnit _nbs_trace;
	private ActionBar actionBar;
	private TextView tv_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // Tracing starts before super.onCreate and ends after initView, so layout inflation and
	    // view setup fall inside the traced interval.
	    NBSTraceEngine.startTracing ( this .getClass().getName() ) ;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initView();
		NBSAppInstrumentation.activityCreateEndIns();
	}


	@SuppressLint("SetJavaScriptEnabled")
	private void initView(){
		tv_version = (TextView) findViewById(R.drawable.back_icon );
		// The label is looked up by its layout id; its text is overwritten below with the fixed
		// prefix followed by the version name.
		tv_version = (TextView) findViewById(R.id.tv_version);
		actionBar = getSupportActionBar(); 
		// Assumes the theme supplies an action bar; getSupportActionBar returns null otherwise and
		// this line would throw.
		actionBar.setDisplayHomeAsUpEnabled(true);
		String versionName = AppEnvironment.getAppVersion(this);
		tv_version.setText("当前版本：" + versionName);

	}

    @Override
    public void reloadData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press under this activity's name before normal key handling, which still
        // decides the return value.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this .getClass().getName() ) ;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Restart, resume and start each get a begin call before super and an end call after, so
        // the measured span covers only the framework callback.
        NBSAppInstrumentation.activityRestartBeginIns( this .getClass().getName() ) ;
        super .onRestart();
        NBSAppInstrumentation.activityRestartEndIns ();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns( this .getClass().getName() ) ;
        super .onResume();
        NBSAppInstrumentation.activityResumeEndIns ();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted( this .getClass().getName() ) ;
        super .onStart();
        NBSAppInstrumentation.activityStartEndIns ();
    }

    @Override
    protected void onStop() {
        // Stop is reported to the application state monitor before super; unlike the other
        // callbacks it has no matching end call.
        NBSApplicationStateMonitor.getInstance().activityStopped( this .getClass().getName() ) ;
        super .onStop();
    }
}
