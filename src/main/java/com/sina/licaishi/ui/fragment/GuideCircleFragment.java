/*
 * Shows a full-screen, transparent, title-less dialog holding a single guide layout that closes on
 * any tap. onCreateView inflates the layout, wires the tap handler and calls init to record the
 * display size from the activity's window manager. onResume then sizes the window to that size
 * every time the guide resumes.
 */
package com.sina.licaishi.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;

@NBSInstrumented
public class GuideCircleFragment extends DialogFragment implements View.OnClickListener{
	
	public NBSTraceUnit _nbs_trace;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
				"com.sina.licaishi.ui.fragment.GuideCircleFragment");
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// no title
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.guide_circle_layout, null);
		// Only the root listens, so a tap anywhere on the layout reaches onClick and closes the
		// guide.
		view.setOnClickListener(this);
		// init reads the activity's window manager, so the fragment must be attached to an
		// activity at this point.
		init();
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
				"com.sina.licaishi.ui.fragment.GuideCircleFragment");
		// The inflated view is returned, so the framework puts it into the dialog as content.
		return view;
	}
	
	private int screenWidth;
	private int screenHeight;
	
	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
				"com.sina.licaishi.ui.fragment.GuideCircleFragment");
		super.onResume();
		// Runs on every resume, so the window goes back to the stored display size each time the
		// guide returns to the front.
		getDialog().getWindow().setLayout(screenWidth, screenHeight);
		NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
				"com.sina.licaishi.ui.fragment.GuideCircleFragment");
	}
	
	private void init(){
		
		// 获取屏幕尺寸
		DisplayMetrics dm = new DisplayMetrics();
		// The metrics come from the default display; widthPixels and heightPixels fill the window
		// size used in onResume.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}
	
	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// The click target is not checked; any tap dismisses.
		dismiss();
		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(getClass().getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
	}

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
		super.onPause();
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance()
				.fragmentSessionStarted(getClass().getName(), "com.sina.licaishi.ui.fragment.GuideCircleFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.licaishi.ui.fragment.GuideCircleFragment");
	}
}
