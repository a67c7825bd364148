/*
 * Shows a full-screen, transparent, title-less dialog guide whose panel slides in from the right
 * on a spring after a short delay. One button simply closes the guide; the other opens the fund
 * main screen and then closes it. onCreateView inflates the layout, sets it directly as the
 * dialog's content and calls init, which records the display size, hides the panel and arms a
 * Rebound spring. A delayed task makes the panel visible and drives the spring toward zero, and
 * the listener copies each spring value into the panel's horizontal translation. On the first
 * resume, the window is stretched to the recorded display size.
 */
package com.sina.licaishi.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.core.view.ViewCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.util.ActivityUtils;

@NBSInstrumented
public class FundGuideFragment extends DialogFragment implements View.OnClickListener {
	
	public NBSTraceUnit _nbs_trace;
	/**
	 * Filled by init from the default display's metrics during onCreateView and read in onResume,
	 * which always runs later.
	 */
	private int screenWidth;
	private int screenHeight;
	private boolean first = true;
	
	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
				"com.sina.licaishi.ui.fragment.FundGuideFragment");
		super.onResume();
		
		// Only the first resume resizes the window to the stored display size; later resumes leave
		// the window size as it is.
		if(first){
			getDialog().getWindow().setLayout(screenWidth, screenHeight);
			first = false;
		}
		NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
				"com.sina.licaishi.ui.fragment.FundGuideFragment");
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
				"com.sina.licaishi.ui.fragment.FundGuideFragment");
		// Color 0 is fully transparent, so the full-screen window shows the screen behind the
		// guide.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// no title
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.find_dialog_fund_layout, null);
		// The root also forwards clicks here, but its id matches neither case in onClick, so a tap
		// outside the two buttons leaves the guide open.
		view.setOnClickListener(this);
		init(view);
		// The view goes onto the dialog directly, so the value returned below comes from the base
		// class, not from this layout.
		getDialog().setContentView(view);
		
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
				"com.sina.licaishi.ui.fragment.FundGuideFragment");
		return rootView;
	}
	
	private void init(View view){
		
		view.findViewById(R.id.tv_next).setOnClickListener(this);
		view.findViewById(R.id.tv_now).setOnClickListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        iv_img = view.findViewById(R.id.ll_parent);
        // The panel stays hidden until the delayed task, so it does not appear in place before the
        // spring starts moving it.
        iv_img.setVisibility(View.GONE);

        mScaleSpring = mSpringSystem.createSpring();
        // Bounciness 40 and speed 4 set how springy and how quick the slide is.
        mScaleSpring.setSpringConfig(SpringConfig.fromBouncinessAndSpeed(40, 4));
        mScaleSpring.addListener(mSpringListener);

        // Show the guide after a short delay and let it spring in horizontally
        new Handler().postDelayed(new Runnable() {
            // The Handler was built on the thread running onCreateView, the UI thread, so this
            // task may touch views; it runs 300 ms after init.
            @Override
            public void run() {
                iv_img.setVisibility(View.VISIBLE);
                // The spring goes from 1000 to 0, and the listener uses its value as translationX
                // in pixels, so the panel starts 1000 px right of its place and settles at 0.
                mScaleSpring.setCurrentValue(1000);
                mScaleSpring.setEndValue(0);
            }
        },300);

    }

	/**
	 * Returns the theme's action bar height in pixels: 0 when the fragment has no activity, and
	 * the fallback -1 when the attribute does not resolve to a dimension.
	 */
	public int getActionBarSize() {
		int actionBarSize = 0;
		Activity activity = getActivity();
		if (activity != null) {
			TypedValue typedValue = new TypedValue();
			int[] textSizeAttr = new int[] { R.attr.actionBarSize };
			final int index = 0;
			TypedArray ta = activity.obtainStyledAttributes(typedValue.data, textSizeAttr);
			actionBarSize = ta.getDimensionPixelSize(index, -1);
			// The TypedArray must be recycled once the value has been read.
			ta.recycle();
		}
		return actionBarSize;
	}
	
	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// tv_next only closes the guide; tv_now first opens the fund main screen with isNowTab
		// true and then closes it; any other id does nothing.
		switch (v.getId()) {
		case R.id.tv_next:
			dismiss();
			break;
		case R.id.tv_now:
			turn2FundMainActivity(true);
			dismiss();
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}


	private void turn2FundMainActivity(boolean isNowTab){
		ActivityUtils.turn2FundMainActivity(getActivity(), isNowTab);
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
				.fragmentSessionStarted(getClass().getName(), "com.sina.licaishi.ui.fragment.FundGuideFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.licaishi.ui.fragment.FundGuideFragment");
	}


    /**
     * Created when the fragment is constructed, so it exists before init makes the spring from it.
     */
    private final BaseSpringSystem mSpringSystem = SpringSystem.create();
    private Spring mScaleSpring;


    /**
     * Assigned in init from ll_parent; the delayed task and the spring listener both move this
     * view.
     */
    public View iv_img;
    private final CustomSpringListener mSpringListener = new CustomSpringListener();
    private class CustomSpringListener extends SimpleSpringListener {

        @Override
        public void onSpringUpdate(Spring spring) {
            double mappedValue = spring.getCurrentValue();
            float newValue = (float) mappedValue;

            // Each update shifts the panel sideways by the spring's current value in pixels; as
            // the value falls from 1000 to 0, the panel slides in from the right.
            ViewCompat.setTranslationX(iv_img, newValue);
        }
    }
}
