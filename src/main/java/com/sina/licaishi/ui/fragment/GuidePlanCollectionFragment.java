/*
 * Shows a guide tip bubble (rl_step2_parent holding tv_tip) in a transparent, title-less dialog
 * that covers the whole screen, placed from an origin point passed in the arguments. onCreateView
 * reads the arguments, measures the screen in init, then lets startStep1 set the bubble's margins.
 * The order matters because the no-model branch needs screenWidth. Without a planer model, the
 * text comes from type and mRank and a delayed handler message closes the dialog. With a model
 * that has tags, the guide has two stages: the first tap moves the bubble to its second place, and
 * the next tap dismisses.
 */
package com.sina.licaishi.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.util.LcsUtil;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.sina.licaishilibrary.model.MRank;

@NBSInstrumented
public class GuidePlanCollectionFragment extends DialogFragment implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    /**
     * Origin in pixels, read from "orign_y" and "orign_x". It stays 0 when the bundle or the key
     * is absent.
     */
    private int orignY;
    private int orignX;
    private int step = 0;
    private View view;
    /**
     * Limits the window resize in onResume to the first resume of this instance.
     */
    private boolean first = true;
    /**
     * True while the bubble sits at its first, tagged place. onClick reads it to choose between
     * moving the bubble and dismissing.
     */
    private boolean hasTags = false;
    private int screenWidth;
    private int screenHeight;
    /**
     * Chooses the tip text in getTipStr. Only 1, 2 and 3 give text; any other value leaves the tip
     * empty.
     */
    private int type;
    private MPlanerModel planerModel;
    private int actionBarSize;
    private MRank mRank;
    private TextView tv_tip;
    /**
     * Message 1 is the 2-second auto-close posted by startStep1, also after the state is saved
     * (the app went to the background); onDestroy drops one still pending. Any other code only
     * reaches super.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                dismissAllowingStateLoss();
            }
            super.handleMessage(msg);
        }
    };


    public GuidePlanCollectionFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.GuidePlanCollectionFragment");

        // Must run before startStep1, which reads the origin, type, planerModel and mRank filled
        // in here.
        getArgumentData();

        // Color value 0 is fully transparent, so only the inflated layout is visible over the
        // screen behind.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        //设置背景色透明
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去掉头部

        view = inflater.inflate(R.layout.guide_plancollection_layout, null);
        tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        view.setOnClickListener(this);

        // Fills screenWidth and screenHeight before startStep1 uses screenWidth to compute the
        // right margin.
        init(view);

        startStep1(view);

        getDialog().setContentView(view);
        // The base fragment built with the no-argument constructor inflates no layout of its own,
        // so the content set on the dialog just above stays in place.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.sina.licaishi.ui.fragment.GuidePlanCollectionFragment");
        return rootView;
    }

    /**
     * A missing key reads as 0 or null. A null bundle keeps every default, so planerModel stays
     * null and startStep1 takes the auto-close branch.
     */
    private void getArgumentData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            orignY = bundle.getInt("orign_y");
            orignX = bundle.getInt("orign_x");
            type = bundle.getInt("type");
            planerModel = (MPlanerModel) bundle.getSerializable("planerModel");
            mRank = (MRank) bundle.getSerializable("mrank");
        }
    }

    /**
     * Writes margins only. The mutated params take effect only through the setLayoutParams call at
     * the end.
     */
    private void startStep1(View view) {

        View v = view.findViewById(R.id.rl_step2_parent);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();

        if (planerModel == null) {
            // place the tip next to the given origin and close it automatically after 2 seconds
            tv_tip.setText(getTipStr(type));
            // Puts the bubble above the origin. Example with orignY 800, a view height of 60 and
            // density 2 (30dp = 60px): 800 - 60 - 60 = 680.
            lp.topMargin = orignY - LcsUtil.getViewHeight(v) - dip2px(getActivity(), 30);
            // Centres the bubble on orignX, less 4dp. Example with screenWidth 1080, orignX 900,
            // width 200 and density 2: 1080 - 900 - 100 - 8 = 72.
            lp.rightMargin = screenWidth - orignX - LcsUtil.getViewWidth(v) / 2 - dip2px(getActivity(), 4);
            mHandler.sendEmptyMessageDelayed(1, 2000);
        } else {
            // Each flag counts only when it equals "1". Calling equals on the literal keeps a null
            // flag from throwing.
            if ("1".equals(planerModel.getIs_star()) || "1".equals(planerModel.getShow_icon())) {
                hasTags = true;
            }
            // The tagged layout sits 20dp from the right and keeps the layout's own text. Without
            // tags it goes straight to the second place (50dp lower, 70dp from the right) with the
            // plan-status text, so one tap then dismisses.
            if (hasTags) {
                lp.topMargin = orignY - getContext().getResources().getDimensionPixelSize(R.dimen.sidebar_text_size) + dip2px(getActivity(), 5);
                lp.rightMargin = dip2px(getActivity(), 20);
            } else {
                lp.topMargin = orignY - getContext().getResources().getDimensionPixelSize(R.dimen.sidebar_text_size) + dip2px(getActivity(), 50);
                lp.rightMargin = dip2px(getActivity(), 70);
                tv_tip.setText("计划是否能购买，状态在这里");
            }
        }
        // Reassigning the params is what makes the view re-layout with the new margins.
        v.setLayoutParams(lp);
    }

    private void init(View view) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * Cases 1 and 2 give the same text. Case 3 adds "_", then mRank.name, then mRank.rank between
     * 第 and 名 when mRank is set. For example, rank 3 ends in 第3名.
     */
    private String getTipStr(int type) {
        String str = "";
        switch (type) {
            case 1:
                str = "平台推荐明星理财师";
                break;
            case 2:
                str = "平台推荐明星理财师";
                break;
            case 3:
                str = mRank != null ? "理财师计划排行榜_" + mRank.name + "第" + mRank.rank + "名" : "理财师计划排行榜";
                break;
        }
        return str;
    }

    /**
     * Returns 0 when the fragment has no activity. It returns -1 when the attribute has no
     * dimension, which is the default given to getDimensionPixelSize. The TypedArray must be
     * recycled after it is read.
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
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 30dp at density 2.75
     * gives 82.5 + 0.5 = 83.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.GuidePlanCollectionFragment");
        super.onResume();
        if (first) {
            Window dialogWindow = getDialog().getWindow();
            // Sizes the dialog to the full screen in pixels, so the margins computed against
            // screenWidth and the origin line up with the screen.
            dialogWindow.setLayout(screenWidth, screenHeight);
            first = false;
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.licaishi.ui.fragment.GuidePlanCollectionFragment");
    }


    /**
     * The listener sits on the root view, so a tap anywhere on the dialog content arrives here.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        //点击空白处隐藏popup
        if (hasTags) {
            View v2 = view.findViewById(R.id.rl_step2_parent);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v2.getLayoutParams();
            // Same place and text as the untagged branch of startStep1. Clearing hasTags
            // afterwards makes the next tap dismiss.
            lp.topMargin = orignY - getContext().getResources().getDimensionPixelSize(R.dimen.sidebar_text_size) + dip2px(getActivity(), 50);
            lp.rightMargin = dip2px(getActivity(), 70);
            tv_tip.setText("计划是否能购买，状态在这里");
            v2.setLayoutParams(lp);
            hasTags = false;
        } else {
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    private void startStep2(View view) {
        View v = view.findViewById(R.id.rl_step2_parent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instrumentation calls surround each super lifecycle call. Keep the super call
        // between the begin and end calls.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        // Reports whether the fragment is still visible before the base class pauses it.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mHandler.removeMessages(1);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(),
                        "com.sina.licaishi.ui.fragment.GuidePlanCollectionFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.sina.licaishi.ui.fragment.GuidePlanCollectionFragment");
    }
}
