/*
 * Shows guide_talk_layout as a full-screen overlay in a transparent, untitled dialog and closes it
 * on any tap of the overlay's root. onCreateView first stores the screen size through init, then
 * pushes rl_step2_parent down by the action bar height plus 160dp, and installs the inflated root
 * directly as the dialog content. onResume later stretches the dialog window to the stored screen
 * size, once only, guarded by a flag. Each lifecycle override reports begin and end events to the
 * NBS session around its super call.
 */
package com.sina.licaishi.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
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

@NBSInstrumented
public class GuideTalkFragment extends DialogFragment implements View.OnClickListener{

    private int step = 0;
    /**
     * Filled by init during onCreateView and read by onResume when sizing the window, so init has
     * to run first.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Cleared after the first resize so that later resumes leave the window as it is.
     */
    private boolean first = true;
    private int actionBarSize;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.GuideTalkFragment");
        // A transparent window background lets only the overlay's own drawing show over the screen
        // beneath.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Window features must be requested before content is added, which is why this precedes
        // setContentView below.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent, so the root element's layout_ attributes from XML are not
        // applied.
        View root = inflater.inflate(R.layout.guide_talk_layout, null);
        root.setOnClickListener(this);
        init(root);
        startStep1(root);
        // The root goes into the dialog here, so the value this method returns comes from the
        // superclass, not from root.
        getDialog().setContentView(root);
        View result = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.sina.licaishi.ui.fragment.GuideTalkFragment");
        return result;
    }

    private void startStep1(View root){
        View ll_step2_parent = root.findViewById(R.id.rl_step2_parent);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ll_step2_parent.getLayoutParams();
        // The cast assumes the parent hands out MarginLayoutParams. Example: a 168px action bar on
        // a density-3 screen plus 160dp (480px) gives a top margin of 648px.
        layoutParams.topMargin = getActionBarSize()+dip2px(getActivity(),160);
        ll_step2_parent.setLayoutParams(layoutParams);
    }

    private void init(View root){
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * Returns 0 when the fragment has no activity and -1 when the theme gives actionBarSize no
     * value.
     */
    public int getActionBarSize() {
        int actionBarSize = 0;
        Activity activity = getActivity();
        if (activity == null) {
            return actionBarSize;
        }
        TypedValue typedValue = new TypedValue();
        int[] attribute = new int[]{R.attr.actionBarSize};
        TypedArray array = activity.obtainStyledAttributes(typedValue.data, attribute);
        actionBarSize = array
                .getDimensionPixelSize(0, -1);
        // TypedArray instances are pooled and must be recycled once read.
        array.recycle();
        return actionBarSize;
    }

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest instead of truncating: 11dp at density
        // 1.5 is 16.5, plus 0.5 gives 17.
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.GuideTalkFragment");
        super.onResume();
        if(first){
            getDialog().getWindow().setLayout(screenWidth,screenHeight);
            first = false;
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.licaishi.ui.fragment.GuideTalkFragment");
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the root has this listener, so any tap on the overlay closes it.
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void startStep2(View root){
        root.findViewById(R.id.rl_step2_parent);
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
                .fragmentSessionStarted(getClass().getName(), "com.sina.licaishi.ui.fragment.GuideTalkFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.licaishi.ui.fragment.GuideTalkFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }
}
