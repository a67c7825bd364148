/*
 * Shows a full-screen dialog guide for the ranking list whose content panel slides in from the
 * right on a Rebound spring. onCreateView makes the window transparent and untitled, inflates the
 * layout and sets it as the dialog content. init records the screen size, hides the panel and,
 * after 300 ms, starts the spring that drives translationX through CustomSpringListener. onResume
 * applies the screen size to the window once. The tv_next button dismisses the dialog, and tv_now
 * opens PlanTopChartTypeActivity before dismissing.
 */
package com.sina.licaishi.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.core.view.ViewCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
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
import com.sina.licaishi.ui.activity.PlanTopChartTypeActivity;

@NBSInstrumented
public class RankGuideListFragment extends DialogFragment implements View.OnClickListener{
    public NBSTraceUnit _nbs_trace;
    public View iv_img;
    /**
     * Guards onResume so the window size is set only on the first resume.
     */
    private boolean first=true;
    /**
     * Each instance owns its own spring system, and mScaleSpring is created from it in init.
     */
    private final BaseSpringSystem mSpringSystem = SpringSystem.create();
    private final CustomSpringListener mSpringListener = new CustomSpringListener();
    private Spring mScaleSpring;
    private int screenWidth, screenHeight;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.RankGuideListFragment");
        // A colour of 0 is fully transparent, so only the inflated layout is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Must come before the content view is set on the dialog, which the code below does.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent, so the root's layout params from XML are not applied here.
        View view = inflater.inflate(R.layout.find_dialog_ranklist_layout, null);
        view.setOnClickListener(this);
        init(view);
        getDialog().setContentView(view);
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.sina.licaishi.ui.fragment.RankGuideListFragment");
        return contentView;
    }
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.RankGuideListFragment");
        super.onResume();
        if(first) {
            // Uses the display pixel size captured in init, which runs earlier during
            // onCreateView.
            getDialog().getWindow().setLayout(screenWidth, screenHeight);
            first=false;
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.licaishi.ui.fragment.RankGuideListFragment");
    }

    private void init(View view) {
        view.findViewById(R.id.tv_next).setOnClickListener(this);
        view.findViewById(R.id.tv_now).setOnClickListener(this);
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        iv_img = view.findViewById(R.id.ll_parent);

        // Kept hidden until the delayed runnable makes it visible and starts the spring, so it
        // never appears before the slide-in.
        iv_img.setVisibility(View.GONE);
        mScaleSpring = mSpringSystem.createSpring();
        // Tension 40 with friction 4 gives a low-damped spring that overshoots and oscillates
        // before settling.
        SpringConfig springConfig = SpringConfig.fromOrigamiTensionAndFriction(40.0, 4.0);
        mScaleSpring.setSpringConfig(springConfig);
        mScaleSpring.addListener(mSpringListener);
        // The Handler is created on the calling thread, the main thread in onCreateView, so the
        // runnable runs there 300 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                iv_img.setVisibility(View.VISIBLE);
                // Starts the panel 1000 px right of its place and springs it to 0, so the listener
                // moves translationX from 1000 toward 0.
                mScaleSpring.setCurrentValue(1000.0);
                mScaleSpring.setEndValue(0.0);
            }
        }, 300);
    }

    /**
     * Reads the theme's actionBarSize as pixels; it returns -1 when the attribute has no dimension
     * and 0 when there is no activity.
     */
    public int getActionBarSize() {
        int actionBarSize = 0;
        Activity activity = getActivity();
        if (activity != null) {
            TypedValue tv = new TypedValue();
            int[] attr = {R.attr.actionBarSize};
            TypedArray a = activity.obtainStyledAttributes(tv.data, attr);
            // The TypedArray is recycled right after its single value is read.
            actionBarSize = a.getDimensionPixelSize(0, -1);
            a.recycle();
        }
        return actionBarSize;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        Intent intent = null;
        switch (view.getId()) {
            case R.id.tv_next:
                dismiss();
                break;
            case R.id.tv_now:
                intent = new Intent(getActivity(), PlanTopChartTypeActivity.class);
                // The new activity is started before the dialog is dismissed.
                startActivity(intent);
                dismiss();
                break;
        }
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
                .fragmentSessionStarted(getClass().getName(), "com.sina.licaishi.ui.fragment.RankGuideListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.licaishi.ui.fragment.RankGuideListFragment");
    }

    /**
     * Turns each spring value straight into the panel's horizontal offset in pixels.
     */
    private class CustomSpringListener extends SimpleSpringListener {
        @Override
        public void onSpringUpdate(Spring spring) {
            float value = (float) spring.getCurrentValue();
            ViewCompat.setTranslationX(iv_img, value);
        }
    }
}
