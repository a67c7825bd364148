/*
 * Shows one of five trade-time guide layouts, chosen by the "page" argument, in a full-screen
 * transparent dialog that closes when that layout is tapped. Each setPage method inflates its
 * layout into the shared view field, registers this fragment as its click listener and calls init
 * to record the screen size, which onResume applies to the window on every resume. Pages 1 and 3
 * also take "marginTopHeight" from the arguments as a top margin. Any other page value yields an
 * empty View.
 */
package com.sina.licaishi.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;

@NBSInstrumented
public class GuideTradeTimeFragment extends DialogFragment implements View.OnClickListener {

    private int screenWidth;
    private int screenHeight;
    /**
     * Built by whichever page method runs and returned from onCreateView, so the dialog uses it as
     * its content.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.GuideTradeTimeFragment");
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Requested on the window before any content is set, as Android requires.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Arguments must be present; a missing "page" key reads as 0 and shows the first guide.
        int page = getArguments().getInt("page");
        if(page==0){
            setPage0Guide(inflater);
        }else if(page==1){
            setPage1Guide(inflater);
        }else if(page==2){
            setPage2Guide(inflater);
        }else if(page==3){
            setPage3Guide(inflater);
        }else if(page==4){
            setPage4Guide(inflater);
        }else{
            // This placeholder gets no click listener, so tapping it does not dismiss.
            view = new View(getContext());
        }
        View result = view;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.sina.licaishi.ui.fragment.GuideTradeTimeFragment");
        return result;
    }

    private void setPage0Guide(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.lay_tradetime_guide0,null);
        view.setOnClickListener(this);
        init();
    }
    private void setPage1Guide(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.lay_tradetime_a_guide1,null);
        view.setOnClickListener(this);
        final View ll_tip = view.findViewById(R.id.ll_a_tip);
        init();
        // A missing key gives 0. The cast requires ll_tip's parent to be a LinearLayout; the same
        // params object is then also assigned to the inflated root.
        int marginTopHeight = getArguments().getInt("marginTopHeight");
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_tip.getLayoutParams();
        layoutParams.topMargin = marginTopHeight;
        view.setLayoutParams(layoutParams);
    }
    private void setPage2Guide(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.lay_tradetime_a_guide2,null);
        view.setOnClickListener(this);
        init();
    }
    private void setPage3Guide(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.lay_tradetime_gold_guide3,null);
        view.setOnClickListener(this);
        // Same margin handling as page 1, with ll_tip in place of ll_a_tip.
        final View ll_tip = view.findViewById(R.id.ll_tip);
        int marginTopHeight = getArguments().getInt("marginTopHeight");
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_tip.getLayoutParams();
        layoutParams.topMargin = marginTopHeight;
        view.setLayoutParams(layoutParams);
        init();
    }
    private void setPage4Guide(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.lay_tradetime_gold_guide4,null);
        view.setOnClickListener(this);
        init();
    }

    /**
     * Records the display size in pixels; each page method calls it before onResume reads the
     * fields.
     */
    private void init() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.GuideTradeTimeFragment");
        super.onResume();
        // Runs on every resume, resetting the window to the stored screen size each time.
        getDialog().getWindow().setLayout(screenWidth,screenHeight);
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.licaishi.ui.fragment.GuideTradeTimeFragment");
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Any tap on the page's root closes the guide.
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(bundle);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.sina.licaishi.ui.fragment.GuideTradeTimeFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.sina.licaishi.ui.fragment.GuideTradeTimeFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }
}
