/*
 * Shows guide_msg_layout in a transparent, title-less dialog that covers the screen and closes on
 * any tap on its content. It follows the same creation order as the plan-collection guide: the
 * arguments step, the transparent background, inflation, init for the screen size, startStep1,
 * then setting the dialog content. Here startStep1 changes nothing, so the bubble's position comes
 * from the layout file. onResume stretches the window to the screen only once.
 */
package com.sina.licaishi.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MPlanerModel;

@NBSInstrumented
public class GuideMsgFragment extends DialogFragment implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private int step = 0;
    private View view;
    /**
     * Makes onResume resize the window on the first resume only.
     */
    private boolean first = true;
    private boolean hasTags = false;
    private int screenWidth;
    private int screenHeight;
    private MPlanerModel planerModel;
    private int actionBarSize;


    public GuideMsgFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.GuideMsgFragment");

        getArgumentData();

        // Transparent background, so only the guide layout shows over the screen behind.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        //设置背景色透明
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去掉头部

        view = inflater.inflate(R.layout.guide_msg_layout, null);

        // The root view takes every tap on the dialog content, which onClick turns into a
        // dismissal.
        view.setOnClickListener(this);

        // Reads the display metrics into screenWidth and screenHeight for onResume.
        init(view);

        startStep1(view);

        // The content goes straight onto the dialog. The base onCreateView returns no view for a
        // fragment built without a layout id, so this content stays.
        getDialog().setContentView(view);
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.sina.licaishi.ui.fragment.GuideMsgFragment");
        return rootView;
    }

    private void getArgumentData() {
        getArguments();
    }

    private void startStep1(View view) {
    }

    private void init(View view) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * Returns 0 without an activity and -1 when the attribute has no dimension. The TypedArray is
     * recycled after the read.
     */
    public int getActionBarSize() {
        Activity activity = getActivity();
        int actionBarSize = 0;
        if (activity != null) {
            TypedValue typedValue = new TypedValue();
            int[] abSzAttr = new int[]{R.attr.actionBarSize};
            TypedArray a = activity.obtainStyledAttributes(typedValue.data, abSzAttr);
            actionBarSize = a.getDimensionPixelSize(0, -1);
            a.recycle();
        }
        return actionBarSize;
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel. For example, 10dp at density 1.5 gives
     * 15.5, which truncates to 15.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.GuideMsgFragment");
        super.onResume();
        if (first) {
            Window dialogWindow = getDialog().getWindow();
            // Full-screen size in pixels, taken from init during onCreateView.
            dialogWindow.setLayout(screenWidth, screenHeight);
            first = false;
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.licaishi.ui.fragment.GuideMsgFragment");
    }


    @Override
    public void onClick(View v) {
        // Any tap on the content closes the guide. There is no second stage here.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        //点击空白处隐藏popup
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }


    private void startStep2(View view) {
        View v = view.findViewById(R.id.rl_step2_parent);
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
        // The visibility is passed on before the base class pauses the fragment.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.sina.licaishi.ui.fragment.GuideMsgFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.licaishi.ui.fragment.GuideMsgFragment");
    }
}
