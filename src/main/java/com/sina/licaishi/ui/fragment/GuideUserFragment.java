/*
 * Shows guide_user_layout as a full-screen two-step overlay that highlights a view owned by the
 * caller. The caller must assign rl_my_niu_currency_parent before the dialog builds its view,
 * because startStep1 copies that view's on-screen top and measured height onto ll_parent so the
 * guide band lines up with it. The first tap hides rl_my_niu_currency, reveals guide_ll_paraent
 * and swaps the icon image; the next tap dismisses. Screen size stored by init is applied to the
 * window on the first resume only.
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
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.util.AnimationUtils;

import java.lang.reflect.Field;

@NBSInstrumented
public class GuideUserFragment extends DialogFragment implements View.OnClickListener {

    private int step = 0;
    private int screenWidth;
    private int screenHeight;
    private boolean first = true;
    private int actionBarSize;
    /**
     * startStep1 reads this without a null check, so it must be set, and already laid out, before
     * onCreateView runs.
     */
    public View rl_my_niu_currency_parent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.GuideUserFragment");
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = inflater.inflate(R.layout.guide_user_layout, null);
        root.setOnClickListener(this);
        init(root);
        startStep1(root);
        getDialog().setContentView(root);
        View result = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.sina.licaishi.ui.fragment.GuideUserFragment");
        return result;
    }

    private void init(View root) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        actionBarSize = getActionBarSize();
    }

    private void startStep1(View root) {
        View ll_parent = root.findViewById(R.id.ll_parent);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ll_parent.getLayoutParams();
        int[] location = new int[2];
        // Screen coordinates include the status bar, so its height is subtracted to get the offset
        // inside the overlay. Example: a target top at 300px with a 75px status bar yields a top
        // margin of 225px.
        rl_my_niu_currency_parent.getLocationOnScreen(location);
        // getMeasuredHeight is 0 until the target has been measured, so the band matches its
        // height only after that view's layout pass.
        layoutParams.height = rl_my_niu_currency_parent.getMeasuredHeight();
        layoutParams.topMargin = location[1] - getStatusBarHeight();
        ll_parent.setLayoutParams(layoutParams);
        final View iv_icon = root.findViewById(R.id.guide_recharge_icon);
        // The icon animation starts as soon as the overlay is built, before the dialog shows.
        AnimationUtils.alphaBottomToTop(iv_icon);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.GuideUserFragment");
        super.onResume();
        if (first) {
            // Applied once; first is cleared so later resumes leave the window size alone.
            getDialog().getWindow().setLayout(screenWidth, screenHeight);
            first = false;
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.licaishi.ui.fragment.GuideUserFragment");
    }

    // Reads the system status bar height via reflection, falling back to 75px
    private int getStatusBarHeight() {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0;
        int statusBarHeight = 75;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            // The field holds a platform resource id; it is read as an object, parsed back to int
            // through its string form, then resolved to pixels with this fragment's resources.
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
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
        array.recycle();
        return actionBarSize;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // step rises before the switch, so the first tap sees 1 and every later tap reaches
        // default and dismisses.
        step++;
        switch (step) {
            case 1:
                // Only the root carries this listener, so v is the root and these lookups search
                // the whole overlay.
                View rl_my_niu_currency = v.findViewById(cn.com.galvevio.licaishi.client.R.id.rl_my_niu_currency);
                rl_my_niu_currency.setVisibility(View.INVISIBLE);
                View guide_layout_parent = v.findViewById(R.id.guide_ll_paraent);
                guide_layout_parent.setVisibility(View.VISIBLE);
                final ImageView iv_icon = (ImageView) v.findViewById(R.id.guide_recharge_icon);
                iv_icon.setImageResource(R.drawable.guide_user_a_icon);
                break;

            default:
                dismiss();
                break;
        }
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
                .fragmentSessionStarted(getClass().getName(), "com.sina.licaishi.ui.fragment.GuideUserFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.licaishi.ui.fragment.GuideUserFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }
}
