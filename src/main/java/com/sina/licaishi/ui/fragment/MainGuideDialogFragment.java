/*
 * Shows a four-step overlay guide in a full-screen transparent dialog, moving on one step per tap
 * anywhere on it and closing after the last step. onCreateView inflates the layout, then init
 * reads the screen size and finds the four step containers, and step one is laid out and animated.
 * Each later tap raises step, and onClick runs the matching startStep method before swapping which
 * container is visible. Every startStep method reads the public margin and size fields to place
 * highlight boxes and arrows: step one reads them while the view is built, and later steps read
 * them on each tap. On its first resume the dialog window is sized to the screen size that init
 * captured.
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
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.util.AnimationUtils;

@NBSInstrumented
public class MainGuideDialogFragment extends DialogFragment implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    /**
     * Anchor values for the guide layout: topMargin is the vertical reference each step subtracts
     * from, and totalWidth and totalheight size one highlighted box, with steps offset at 1, 2 and
     * 4 times totalWidth. leftMargin and childMargin are read only by step three. None of these is
     * assigned in this class, so each stays 0 unless set from outside.
     */
    public int topMargin = 0;
    public int leftMargin=0;
    public int totalWidth=0;
    public int totalheight=0;
    public int childMargin=0;
    private int actionBarSize;
    private int screenWidth;
    private int screenHeight;
    /**
     * Count of taps handled so far; onClick increments it before switching, so the first tap
     * yields 1 and shows step two.
     */
    private int step = 0;
    /**
     * Guards the one-time window resize in onResume, so later resumes leave the window at whatever
     * size it has.
     */
    private boolean first=true;

    @Override
    public void onResume() {
        // The instrumentation begin and end calls bracket super.onResume so the tracing library
        // can time it.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.MainGuideDialogFragment");
        super.onResume();
        // Runs on the first resume only; screenWidth and screenHeight are already set, because
        // init runs in onCreateView, which comes before onResume.
        if (first){
            getDialog().getWindow().setLayout(screenWidth, screenHeight);
            first=false;
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.licaishi.ui.fragment.MainGuideDialogFragment");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.MainGuideDialogFragment");
        // The transparent window background lets the overlay layout supply all the visible shapes.
        // The title feature is removed before setContentView below, because Dialog requires window
        // features to be requested before content is added.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.main_guide_dialog_layout, null);
        // The root view takes every tap and is the view onClick receives, so the startStep methods
        // look up their views under it.
        view.setOnClickListener(this);
        init(view);
        // Step one is laid out here, after init has measured the screen; later steps run from
        // onClick.
        startStep1(view);
        // The inflated layout is placed on the dialog directly rather than returned as the
        // fragment's view.
        getDialog().setContentView(view);
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.sina.licaishi.ui.fragment.MainGuideDialogFragment");
        return contentView;
    }

    /**
     * Reads the display size into screenWidth and screenHeight for the resize in onResume, caches
     * the action bar height, and finds the four step containers that onClick toggles.
     */
    private void init(View view) {
        final DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getActivity().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        actionBarSize = getActionBarSize();
        main_guide3_parent = view.findViewById(R.id.main_guide3_parent);
        main_guide1_parent = view.findViewById(R.id.main_guide1_parent);
        main_guide2_parent = view.findViewById(R.id.main_guide2_parent);
        main_guide4_parent = view.findViewById(R.id.main_guide4_parent);
    }

    /**
     * Containers for steps one to four; onClick hides the current one and shows the next.
     */
    private View main_guide1_parent,main_guide2_parent,main_guide3_parent,main_guide4_parent;

    /**
     * The icon sits 30dp left of totalWidth and 50dp above the highlighted box, which is sized
     * totalWidth by totalheight. Example at density 3 with totalWidth 200, totalheight 100 and
     * topMargin 400: the icon gets leftMargin 200-90=110 and topMargin 400-100-150=150, and
     * main_guide1 gets topMargin 400-30=370. The HTML text views are then passed to
     * AnimationUtils.alphaTopToBottom.
     */
    private void startStep1(View view) {
        ((TextView) view.findViewById(R.id.main_guide1_font)).setText(Html.fromHtml(getString(R.string.stock_guide_string1)));
        LinearLayout main_guide1_icon = (LinearLayout) view.findViewById(R.id.main_guide1_icon);
        ViewGroup.MarginLayoutParams marr = (ViewGroup.MarginLayoutParams) main_guide1_icon.getLayoutParams();
        marr.leftMargin = totalWidth - dip2px(getActivity(), 30);
        marr.topMargin = topMargin - totalheight - dip2px(getActivity(), 50);
        main_guide1_icon.setLayoutParams(marr);

        View main_guide_rel1 = view.findViewById(R.id.main_guide_rel1);
        marr = (ViewGroup.MarginLayoutParams) main_guide_rel1.getLayoutParams();
        marr.width = totalWidth;
        marr.height = totalheight;
        main_guide_rel1.setLayoutParams(marr);

        LinearLayout main_guide1 = (LinearLayout) view.findViewById(R.id.main_guide1);
        RelativeLayout.LayoutParams rparams = (RelativeLayout.LayoutParams) main_guide1.getLayoutParams();
        rparams.topMargin = topMargin - dip2px(getActivity(), 10);
        main_guide1.setLayoutParams(rparams);
        AnimationUtils.alphaTopToBottom(view.findViewById(R.id.main_guide_font1), view.findViewById(R.id.main_guide1_font));
    }

    /**
     * Step two works at twice totalWidth: main_guide2_linear gets leftMargin 2×totalWidth minus
     * 30dp and the same vertical offset as step one's icon. The box main_guide2 starts 16.6dp left
     * of totalWidth, and its child is sized totalWidth by totalheight.
     */
    private void startStep2(View view) {
        LinearLayout main_guide2_linear = (LinearLayout) view.findViewById(R.id.main_guide2_linear);
        ViewGroup.MarginLayoutParams marr = (ViewGroup.MarginLayoutParams) main_guide2_linear.getLayoutParams();
        marr.topMargin = topMargin - totalheight - dip2px(getActivity(), 50);
        marr.leftMargin = totalWidth * 2 - dip2px(getActivity(), 30);

        TextView main_guide2_font = (TextView) view.findViewById(R.id.main_guide2_font);
        main_guide2_font.setText(Html.fromHtml(getString(R.string.msg_guide_string1)));

        RelativeLayout main_guide2 = (RelativeLayout) view.findViewById(R.id.main_guide2);
        RelativeLayout.LayoutParams rparams = (RelativeLayout.LayoutParams) main_guide2.getLayoutParams();
        rparams.topMargin = topMargin - dip2px(getActivity(), 10);
        // dip2px takes a float, so 16.6dp converts directly; at density 3 this is
        // (int)(49.8+0.5)=50.
        rparams.leftMargin = (int) (totalWidth - dip2px(getActivity(), (float) 16.6));
        main_guide2.setLayoutParams(rparams);

        RelativeLayout main_guide_child2 = (RelativeLayout) view.findViewById(R.id.main_guide_child2);
        rparams = (RelativeLayout.LayoutParams) main_guide_child2.getLayoutParams();
        rparams.width = totalWidth;
        rparams.height = totalheight;
        main_guide_child2.setLayoutParams(rparams);

        AnimationUtils.alphaTopToBottom(view.findViewById(R.id.main_guide_font2), view.findViewById(R.id.main_guide2_font));


    }

    /**
     * Pads the icon by totalWidth on the left and by totalheight+120 px at the bottom, and sizes
     * main_guide3 to twice totalWidth by totalheight+24 px. These step-three values are raw pixels
     * and are not converted with dip2px. The second block takes its margins from topMargin and
     * leftMargin.
     */
    private void startStep3(View view) {
        ImageView main_guide3_icon = (ImageView) view.findViewById(R.id.main_guide3_icon);
        main_guide3_icon.setPadding(totalWidth, 0, 0, totalheight + 120);

        RelativeLayout main_guide3 = (RelativeLayout) view.findViewById(R.id.main_guide3);
        ViewGroup.MarginLayoutParams marr = (ViewGroup.MarginLayoutParams) main_guide3.getLayoutParams();
        marr.width = totalWidth * 2;
        marr.height = totalheight + 24;
        main_guide3.setLayoutParams(marr);
        main_guide3.setPadding(childMargin, 0, childMargin, 0);

        marr = (ViewGroup.MarginLayoutParams) main_guide3.getLayoutParams();
        marr.topMargin = topMargin - 24;
        marr.leftMargin = leftMargin;
        main_guide3.setPadding(childMargin, 0, childMargin, 0);

        AnimationUtils.alphaTopToBottom(view.findViewById(R.id.main_guide3_icon));
    }

    /**
     * Places main_guide4 at four times totalWidth minus 10dp, and 10dp above topMargin. It sizes
     * the child box to totalWidth by totalheight, and sets main_guide4_linear two heights above
     * topMargin and one width from the left.
     */
    private void startStep4(View view) {
        ((TextView) view.findViewById(R.id.main_guide4_font)).setText(Html.fromHtml(getString(R.string.user_guide_string1)));
        View main_guide4 = view.findViewById(R.id.main_guide4);
        ViewGroup.MarginLayoutParams marr = (ViewGroup.MarginLayoutParams) main_guide4.getLayoutParams();
        marr.leftMargin = totalWidth * 4 - dip2px(getActivity(), 10);
        marr.topMargin = topMargin - dip2px(getActivity(), 10);
        main_guide4.setLayoutParams(marr);

        RelativeLayout main_guide_child4 = (RelativeLayout) view.findViewById(R.id.main_guide_child4);
        RelativeLayout.LayoutParams rparams = (RelativeLayout.LayoutParams) main_guide_child4.getLayoutParams();
        rparams.width = totalWidth;
        rparams.height = totalheight;
        main_guide_child4.setLayoutParams(rparams);

        View main_guide4_linear = view.findViewById(R.id.main_guide4_linear);
        rparams = (RelativeLayout.LayoutParams) main_guide4_linear.getLayoutParams();
        rparams.topMargin = topMargin - totalheight - totalheight;
        rparams.leftMargin = totalWidth * 1;
        AnimationUtils.alphaTopToBottom(view.findViewById(R.id.main_guide_font4), view.findViewById(R.id.main_guide4_font));

    }

    /**
     * 获取actionBar的高度
     *
     * @return actionBar高度
     */
    public int getActionBarSize() {
        // Returns 0 when there is no activity. With one, it reads the theme's actionBarSize
        // attribute and falls back to -1 if the theme does not define it; the TypedArray is
        // recycled after the single read.
        int actionBarSize = 0;
        Activity activity = getActivity();
        if (null != activity) {
            TypedValue typedValue = new TypedValue();
            int[] attribute = new int[]{R.attr.actionBarSize};
            TypedArray array = activity
                    .obtainStyledAttributes(typedValue.data, attribute);

            actionBarSize = array.getDimensionPixelSize(0, -1);
            array.recycle();
        }

        return actionBarSize;

    }

    /**
     * dp转为PX
     */
    public static int dip2px(Context context, float dipValue) {
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 30dp at
        // density 2.75 is 82.5+0.5, which truncates to 83.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * px转为dp
     */
    public static int px2dip(Context context, float pxValue) {
        // Inverse of dip2px with the same rounding: 90px at density 3 gives 30+0.5, which
        // truncates to 30.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The tap count picks the action: taps 1 to 3 lay out steps two to four and swap the
        // visible container, and tap 4 or any later one dismisses.
        step++;
        switch (step) {
            case 1:
                // v is the root view whose listener was set in onCreateView, so lookups by id here
                // find the step views.
                startStep2(v);
                main_guide1_parent.setVisibility(View.GONE);
                main_guide2_parent.setVisibility(View.VISIBLE);
                break;
            case 2:
                startStep3(v);
                main_guide2_parent.setVisibility(View.GONE);
                main_guide3_parent.setVisibility(View.VISIBLE);
                break;
            case 3:
                startStep4(v);
                main_guide3_parent.setVisibility(View.GONE);
                main_guide4_parent.setVisibility(View.VISIBLE);
                break;
            default:
                dismiss();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate; the pause and start overrides below only report
        // lifecycle events around the base calls.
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
                .fragmentSessionStarted(getClass().getName(), "com.sina.licaishi.ui.fragment.MainGuideDialogFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.sina.licaishi.ui.fragment.MainGuideDialogFragment");
    }
}
