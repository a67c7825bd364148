/*
 * Shows two tabs in a ViewPager, each backed by its own fragment (UserAnswerFragment first,
 * UserAnswerFragmented second), with a ViewIndicator strip bound to the pager. onCreate reads the
 * launch intent, builds the toolbar and tabs, then makes the status bar translucent and sizes a
 * spacer view to its height. The remaining lifecycle and key overrides bracket the superclass
 * calls with tracing hooks.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi.ui.fragment.UserAnswerFragment;
import com.sina.licaishi.ui.fragment.UserAnswerFragmented;
import cn.bravelix.perofficial.ui.fragment.kotlin.DimensionUtils;
import sina.com.cn.courseplugin.adapter.Lcs_TabCourseAdapter;
import sina.com.cn.courseplugin.ui.view.ViewIndicator;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class UserAnswerActivity extends BaseActionBarActivity {

	private static String[] TITLES;
	public static final String FRAGMENT_TAG = "fragment";
	public NBSTraceUnit _nbs_trace;
	private Toolbar mtoolbar;
	private ViewPager mPager;
	private ViewIndicator viewIndicator;
	private int cur_selection;
	/**
	 * Spacer view at the top of the layout, looked up through another module's R class; its height
	 * is set to the status-bar height at runtime.
	 */
	private LinearLayout status_layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tablayout_with_viewpager_lay);
		setTitle(R.string.tv_coupon);
		// initStatusBar must run after initViews, since it reads status_layout, which initViews
		// looks up; called earlier it would dereference a null field.
		getIntentData();
		initViews();
		initStatusBar();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	private void initViews() {

		mPager = (ViewPager) findViewById(R.id.pager);
		mtoolbar = (Toolbar) findViewById(R.id.answer_toolbar);
		status_layout = (LinearLayout) findViewById(cn.com.galvevio.licaishi.client.R.id.status_layout);
		// With the base toolbar hidden, answer_toolbar becomes the support action bar, with its
		// title and home-up display turned off.
		toolbar.setVisibility(View.GONE);//隐藏部分
		setSupportActionBar(mtoolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		viewIndicator = (ViewIndicator) findViewById(R.id.infinity_view_indicator);

		// The title list and the fragment list are parallel: entry i of one labels entry i of the
		// other, so a new tab must be added to both at the same position.
		ArrayList<ViewIndicator.TitleInfo> listTitle = new ArrayList<ViewIndicator.TitleInfo>();
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		listTitle.add(new ViewIndicator.TitleInfo("提问"));
		listTitle.add(new ViewIndicator.TitleInfo("解锁"));

		UserAnswerFragment answerFragment_ask = new UserAnswerFragment();
		UserAnswerFragmented answerFragment_unlock = new UserAnswerFragmented();
		fragmentList.add(answerFragment_ask);
		fragmentList.add(answerFragment_unlock);
		Lcs_TabCourseAdapter adapter = new Lcs_TabCourseAdapter(
				getSupportFragmentManager(), fragmentList);
		mPager.setAdapter(adapter);
		// Binds the indicator to the pager, starting on index 0, the first tab.
		viewIndicator.init(0, listTitle, mPager);

	}

	private void initStatusBar() {
		// Translucent status needs API 19 (KITKAT) or later; below that the spacer keeps its
		// layout height. The cast requires status_layout's parent to be a LinearLayout, or it
		// throws ClassCastException.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && getContext() != null) {
			StatusBarUtil.setTranslucentStatus(this);
			StatusBarUtil.setCommonUI(this, true);
			int statusBarHeight = DimensionUtils.getStatusBarHeight(getContext());
			LinearLayout.LayoutParams layoutParams =  (LinearLayout.LayoutParams)status_layout.getLayoutParams();
			// Matching the spacer to the status bar pushes the content below the now-translucent
			// bar instead of drawing under it.
			layoutParams.height = statusBarHeight;
			status_layout.setLayoutParams(layoutParams);
		}
	}

	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			// getIntExtra falls back to 1 when the extra is missing; with a null intent the field
			// keeps its default of 0.
			cur_selection = intent.getIntExtra("cur_selection", 1);
		}
	}

	/**
	 * Public with a single View parameter, the signature an android:onClick attribute in a layout
	 * needs; it just delegates to onBackPressed.
	 */
	public void backHome(View view) {
		onBackPressed();
	}
	
	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		// Resume closes with a fragment-session call, not the activityResumeEndIns used by the
		// other screens.
		NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.sina.licaishi.ui.activity.UserAnswerActivity");
	}

	/**
	 * Left empty, so a base-class reload request has no effect here.
	 */
	@Override
	public void reloadData() {
		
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
