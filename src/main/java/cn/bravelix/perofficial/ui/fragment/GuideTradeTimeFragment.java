/*
 * Shows one of five trade-time guide overlays in a full-screen, transparent, untitled dialog,
 * chosen by the int argument "page" (0 to 4). Each setPageNGuide method inflates its layout into
 * the shared view field, makes the whole view close the dialog on tap, and calls init to record
 * the screen size. onResume applies that size to the dialog window. Pages 1 and 3 also read a
 * "marginTopHeight" argument and use it as the tip's top margin in pixels. Any other page value
 * gives a bare View with no click handling.
 */
package cn.bravelix.perofficial.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.R;

@NBSInstrumented
public class GuideTradeTimeFragment
    extends DialogFragment
    implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private int screenWidth;
    private int screenHeight;
    /**
     * Root view built by whichever setPage method runs; onCreateView returns it.
     */
    private View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"cn.bravelix.perofficial.ui.fragment.GuideTradeTimeFragment",container);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Window.requestFeature here has the same timing rule as Dialog.requestWindowFeature: it
        // must come before the dialog's content view is set.
        getDialog().getWindow().requestFeature(STYLE_NO_TITLE);

        // getInt returns 0 for a missing key, so a bundle without "page" shows page 0. A fragment
        // with no arguments at all fails here with a NullPointerException.
        int page = getArguments().getInt("page");
        if (page == 0) {
            setPage0Guide(inflater);
        } else if (page == 1) {
            setPage1Guide(inflater);
        } else if (page == 2) {
            setPage2Guide(inflater);
        } else if (page == 3) {
            setPage3Guide(inflater);
        } else if (page == 4) {
            setPage4Guide(inflater);
        } else {
            // In this fallback init is never called, so screenWidth and screenHeight stay 0, and
            // onResume passes 0 by 0 to setLayout.
            view = new View(getContext());
        }

        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),"cn.bravelix.perofficial.ui.fragment.GuideTradeTimeFragment");
        return view;
    }

    private void setPage0Guide(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.lay_tradetime_guide0, null);
        // A tap anywhere on the inflated root dismisses the dialog.
        view.setOnClickListener(this);
        init();
    }

    private void setPage1Guide(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.lay_tradetime_a_guide1, null);
        view.setOnClickListener(this);
        // The cast below requires ll_a_tip's parent to be a LinearLayout.
        View tip = view.findViewById(R.id.ll_a_tip);
        init();
        // Missing key gives 0, which leaves the tip flush with the top.
        int marginTopHeight = getArguments().getInt("marginTopHeight");
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tip.getLayoutParams();
        // The XML margin is replaced, not added to: with marginTopHeight 300, topMargin becomes
        // 300px whatever the layout declared.
        layoutParams.topMargin = (marginTopHeight);
        view.setLayoutParams(layoutParams);
    }

    private void setPage2Guide(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.lay_tradetime_a_guide2, null);
        view.setOnClickListener(this);
        init();
    }

    private void setPage3Guide(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.lay_tradetime_gold_guide3, null);
        view.setOnClickListener(this);
        View tip = view.findViewById(R.id.ll_tip);
        // Same margin rule as page 1, here using ll_tip in the gold layout; init runs after it,
        // which makes no difference because init only reads the display.
        int marginTopHeight = getArguments().getInt("marginTopHeight");
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tip.getLayoutParams();
        layoutParams.topMargin = (marginTopHeight);
        view.setLayoutParams(layoutParams);
        init();
    }

    private void setPage4Guide(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.lay_tradetime_gold_guide4, null);
        view.setOnClickListener(this);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Fills the size fields that onResume later uses; the result is in raw pixels, not dp.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),"cn.bravelix.perofficial.ui.fragment.GuideTradeTimeFragment");
        super.onResume();
        // This runs after the dialog is shown in onStart, so the full-screen size replaces the
        // default dialog size.
        getDialog().getWindow().setLayout(screenWidth, screenHeight);
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),"cn.bravelix.perofficial.ui.fragment.GuideTradeTimeFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    /**
     * 点击屏幕就消失
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dismissal is bracketed by the tracer's enter and exit calls; the analytics click event
        // is recorded last.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the creation step is inside the traced span.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        // Pause is reported with the visibility it has before super.onPause.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(),isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),"cn.bravelix.perofficial.ui.fragment.GuideTradeTimeFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),"cn.bravelix.perofficial.ui.fragment.GuideTradeTimeFragment");
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
       NBSFragmentSession.setUserVisibleHint(isVisibleToUser,getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
