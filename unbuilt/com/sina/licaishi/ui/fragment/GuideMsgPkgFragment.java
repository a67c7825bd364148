/*
 * Shows fragment_guide_msgpkg as a transparent, title-less dialog that covers the screen and
 * closes on any tap. Unlike the guides that set the dialog content themselves, onCreateView
 * returns the inflated view, and the dialog fragment installs it as the dialog's content. init
 * records the screen size and moves the tip down by the value l.a returns for 2. onResume sets the
 * window to full screen on every resume.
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
public class GuideMsgPkgFragment extends DialogFragment implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    /**
     * The tip text view. init reads and changes its layout params.
     */
    private TextView tip;
    private int screenWidth;
    private int screenHeight;


    public GuideMsgPkgFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.GuideMsgPkgFragment");

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置背景色透明
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //去掉头部

        View view = inflater.inflate(R.layout.fragment_guide_msgpkg, null);
        // Must be looked up before init, which reads this view's layout params.
        tip = (TextView) view.findViewById(R.id.tv_guide_msgpkg_tip);
        view.setOnClickListener(this);

        // Runs after the tip is found, because it changes the tip's margin.
        init();

        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.sina.licaishi.ui.fragment.GuideMsgPkgFragment");
        // The returned view becomes the dialog's content, so this method never calls
        // setContentView.
        return view;
    }

    private void init() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // The cast only holds while the tip's parent in the layout is a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tip.getLayoutParams();
        // Adding to the layout's top margin keeps the offset set in XML. Running init twice on the
        // same view would add the shift twice.
        lp.topMargin += l.a(this.getContext(), 2);
        tip.setLayoutParams(lp);
    }

    @Override

    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.GuideMsgPkgFragment");
        super.onResume();

        Window dialogWindow = getDialog().getWindow();
        // This resize has no once-only flag, so it repeats on every resume.
        dialogWindow.setLayout(screenWidth, screenHeight);

        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.licaishi.ui.fragment.GuideMsgPkgFragment");
    }

    @Override
    public void onClick(View v) {
        // The root view's listener catches a tap anywhere on the content and closes the dialog.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        //点击空白处隐藏popup
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and the end call follows it.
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
                .fragmentSessionStarted(getClass().getName(), "com.sina.licaishi.ui.fragment.GuideMsgPkgFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.licaishi.ui.fragment.GuideMsgPkgFragment");
    }
}
