/*
 * Shows a confirmation screen after a phone number check. onCreate titles the action bar and adds
 * an up arrow, picks one of two tip strings from the intent's "type" extra, and makes the
 * acknowledge button hide the keyboard and close the screen. The other overrides only wrap the
 * superclass lifecycle and key calls with com.networkbench agent calls: begin calls before super,
 * end calls after.
 */
package cn.bravelix.perofficial.ui.activity;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;

@NBSInstrumented
public class VerifyPhoneNumberSuccActivity extends BaseActionBarActivity {

	public NBSTraceUnit _nbs_trace;
	/**
	 * Holds the intent's "type" extra: 0, which is also the default when the extra is missing,
	 * selects the standard tips, and any other value selects the alternate string.
	 */
	private int type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate so that layout inflation falls inside the trace,
		// which activityCreateEndIns closes at the end of the method.
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_phone_number_succ);
		ActionBar actionBar = getSupportActionBar();
		// getSupportActionBar returns null when the theme supplies no action bar, so the title and
		// up arrow are set only when one exists.
		if (actionBar != null) {
			actionBar.setTitle(R.string.personal_info_verify_succ_title);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		TextView tvTips = (TextView) findViewById(R.id.tvTips);
		Button btnKnown = (Button) findViewById(R.id.btnKnown);

		if (getIntent() != null) {
			type = getIntent().getIntExtra("type", 0);
			
			// For example, type 3 shows personal_info_verify_succ_tips_huawei, while a missing
			// extra reads as 0 and shows personal_info_verify_succ_tips.
			tvTips.setText(type == 0 ? R.string.personal_info_verify_succ_tips : R.string.personal_info_verify_succ_tips_huawei);
		}else{
			tvTips.setText( R.string.personal_info_verify_succ_tips);
		}		
		
		btnKnown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// 隐藏键盘
				hiddenKeyboard();
				// The keyboard is hidden before finish so it does not stay open over the screen
				// underneath.
				finish();
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * Required by the base class; this screen has nothing to reload.
	 */
	@Override
	public void reloadData() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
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
