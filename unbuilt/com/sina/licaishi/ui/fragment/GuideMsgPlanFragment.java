/*
 * Shows fragment_guide_msgplan as a transparent dialog that covers the screen, with no title bar.
 * It closes when the content is tapped. onCreateView inflates the layout, looks up the tip and
 * runs init, then returns the view for the dialog fragment to use as the dialog content. init
 * stores the display size and moves the tip down by the value l.a returns for 2. onResume applies
 * the stored size on every resume.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import com.pelrezo.framework.util.l;

@NBSInstrumented
public class GuideMsgPlanFragment extends DialogFragment implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    /**
     * init changes this view's top margin.
     */
    private TextView tip;
    private int screenWidth;
    private int screenHeight;


    public GuideMsgPlanFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.GuideMsgPlanFragment");

        // Color value 0 is transparent, so only the guide layout draws over the screen behind.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        //设置背景色透明
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去掉头部

        View view = inflater.inflate(R.layout.fragment_guide_msgplan, null);
        // Must be set before init, which reads the tip's layout params.
        tip = (TextView) view.findViewById(R.id.tv_guide_msgplan_tip);
        view.setOnClickListener(this);

        init();

        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.sina.licaishi.ui.fragment.GuideMsgPlanFragment");
        // The dialog fragment sets this returned view as the dialog content after this method
        // ends.
        return view;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.GuideMsgPlanFragment");
        super.onResume();

        Window dialogWindow = getDialog().getWindow();
        // Width and height come from init, which runs during onCreateView before the first resume.
        dialogWindow.setLayout(screenWidth, screenHeight);

        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.licaishi.ui.fragment.GuideMsgPlanFragment");
    }

    /**
     * Uses the activity's window manager, so it needs the fragment to be attached when it runs.
     */
    private void init() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Only works while the tip sits directly in a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tip.getLayoutParams();
        // Added on top of the XML margin, so a second init on the same view would shift the tip
        // twice.
        lp.topMargin += l.a(this.getContext(), 2);
        tip.setLayoutParams(lp);
    }


    @Override
    public void onClick(View v) {
        // A tap anywhere on the content closes the dialog in a single step.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        //点击空白处隐藏popup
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
        // The visibility is reported before the base class pauses the fragment.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.sina.licaishi.ui.fragment.GuideMsgPlanFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.licaishi.ui.fragment.GuideMsgPlanFragment");
    }
}
