/*
 * Shows a full-screen, transparent guide dialog whose highlighted block sits just below the action
 * bar, and closes it on any tap. onCreateView inflates the layout, has init record the display
 * size, places the block with startStep1 and sets the view directly as the dialog's content.
 * onResume sizes the window to the stored display size once. On a tap the guide dismisses itself,
 * works out the day of the week and, on Mondays when GuideUtils allows, shows a
 * RankGuideListFragment through the same fragment manager.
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
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.util.GuideUtils;

import java.util.Calendar;
import java.util.Date;

@NBSInstrumented
public class GuideFindCollectionFragment extends DialogFragment implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    private int screenWidth;
    private int screenHeight;
    private int step = 0;
    private boolean first = true;
    private TextView tv_tip;
    private int type, actionBarSize;
    private View view;
    private boolean hasTags = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.GuideFindCollectionFragment");
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // no title
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = inflater.inflate(R.layout.guide_find_fragment_layout, null);
        tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        // Only the root listens, so a tap anywhere on the guide ends it.
        view.setOnClickListener(this);
        init(view);
        // Must run after init and before the view is set as content; it needs an attached activity
        // for the dip conversions.
        startStep1(view);
        getDialog().setContentView(view);
        // Content was put on the dialog above, so the value returned here comes from the base
        // class, not from this layout.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.sina.licaishi.ui.fragment.GuideFindCollectionFragment");
        return rootView;
    }

    private void startStep1(View view2) {
        View rl_step2_parent = view2.findViewById(R.id.rl_step2_parent);
        MarginLayoutParams layoutParams = (MarginLayoutParams) rl_step2_parent.getLayoutParams();
        // Example: with a 112 px action bar at density 2.0, the top margin is 112 + (60*2.0+0.5 →
        // 120) = 232 px, and the left margin is 15*2.0+0.5 → 30 px.
        layoutParams.topMargin = getActionBarSize() + dip2px(getActivity(), 60);
        layoutParams.leftMargin = dip2px(getActivity(), 15);

        // Setting the params back makes the view request a new layout with the changed margins.
        rl_step2_parent.setLayoutParams(layoutParams);
    }

    private void init(View view) {
        // 获取屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        // The metrics come from the default display and later give the window its full-screen size
        // in onResume.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    private String getTipStr(int type) {
        String content = "";

        switch (type) {
            case 1:
                content = "合作机构推荐理财师";
                break;
            case 2:
                content = "平台推荐明星理财师计划";
                break;
        }

        return content;
    }

    /**
     * Returns the theme's action bar height in pixels: 0 without an activity, and -1 when the
     * attribute does not resolve to a dimension.
     */
    public int getActionBarSize() {
        int actionBarSize = 0;
        Activity activity = getActivity();
        if (activity != null) {
            TypedValue typedValue = new TypedValue();
            int[] builtInSizeAttr = new int[]{R.attr.actionBarSize};
            TypedArray a = activity.obtainStyledAttributes(typedValue.data, builtInSizeAttr);
            final int indexOfAttrTextSize = 0;
            actionBarSize = a.getDimensionPixelSize(indexOfAttrTextSize, -1);
            a.recycle();
        }
        return actionBarSize;
    }

    /**
     * Converts dip to pixels with the display density; the added 0.5 rounds positive values to
     * nearest before the int cast, so 15 dip at density 1.5 gives 22.5+0.5 = 23 px.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.GuideFindCollectionFragment");
        super.onResume();

        // Only the first resume stretches the window to the display size stored by init; later
        // resumes keep the current size.
        if (first) {
            getDialog().getWindow().setLayout(screenWidth, screenHeight);
            first = false;
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.licaishi.ui.fragment.GuideFindCollectionFragment");
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Dismissing first does not stop the rest of this click; the weekday check below still
        // runs.
        dismiss();

        Calendar c = Calendar.getInstance();
        c.setTime(new Date());

        // DAY_OF_WEEK counts Sunday as 1, so subtracting 1 makes Sunday 0 and Monday 1; on a
        // Monday this gives 2 - 1 = 1.
        int dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;

        // On Mondays, follow up with the rank guide
        if (dayForWeek == 1) {
            // The rank guide is shown only when GuideUtils allows it. It goes on the manager that
            // holds this fragment, with an empty tag.
            if(GuideUtils.isRankGuide(LCSApp.getInstance())){
                // The new fragment is shown through the manager that holds this one, so it appears
                // as the guide closes.
                new RankGuideListFragment().show(getFragmentManager(), "");
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void startStep2(View view2) {
        View rl_step2_parent = view2.findViewById(R.id.rl_step2_parent);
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
                .fragmentSessionStarted(getClass().getName(),
                "com.sina.licaishi.ui.fragment.GuideFindCollectionFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.sina.licaishi.ui.fragment.GuideFindCollectionFragment");
    }

}
