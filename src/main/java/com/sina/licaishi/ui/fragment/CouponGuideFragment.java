/*
 * Shows a coupon guide dialog whose panel slides in horizontally on a spring and offers to open
 * CouponActivity. onCreateView installs the inflated layout as the dialog content and calls init.
 * init wires the buttons, records the display size and sets up the spring, then schedules the
 * slide-in for 300 ms later. The first onResume uses the recorded size to fill the dialog window.
 * Each frame of the spring is turned into a translationX on the panel by CustomSpringListener. The
 * lifecycle overrides wrap the super calls in NBS session begin/end calls.
 */
package com.sina.licaishi.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.core.view.ViewCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.activity.CouponActivity;

@NBSInstrumented
public class CouponGuideFragment extends DialogFragment implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    /**
     * Makes the dialog window resize only on the first onResume; later resumes keep whatever
     * layout the window has.
     */
    private boolean first = true;
    private int screenWidth;
    private int screenHeight;
    public View iv_img;
    private Spring mScaleSpring;
    private final BaseSpringSystem mSpringSystem = SpringSystem.create();
    private final CustomSpringListener mSpringListener = new CustomSpringListener();
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.CouponGuideFragment");
        super.onResume();
        // screenWidth and screenHeight are filled by init during onCreateView, which runs before
        // onResume, so they already hold the display size here.
        if (first) {
            //确定dialog的大小
            getDialog().getWindow().setLayout(screenWidth, screenHeight);
            first = false;
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.licaishi.ui.fragment.CouponGuideFragment");
    }

    private void init(View view) {
        view.findViewById(R.id.tv_sure).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // Moves lay_bottom to the top of its parent's drawing order, so it is drawn over any
        // sibling it overlaps, including during the slide.
        view.findViewById(R.id.lay_bottom).bringToFront();

        // Pixel size of the default display, later used as the dialog window size in onResume.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).
                getDefaultDisplay().
                getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        iv_img = view.findViewById(R.id.ll_parent);
        // Hidden until the delayed runnable starts the animation, so the panel never shows at its
        // resting place before it slides.
        iv_img.setVisibility(View.GONE);
        mScaleSpring = mSpringSystem.createSpring();
        // Origami tension 40 with friction 4 is a lightly damped spring, so the panel overshoots 0
        // and oscillates a little before settling.
        SpringConfig springConfig = SpringConfig.fromOrigamiTensionAndFriction(40, 4);
        mScaleSpring.setSpringConfig(springConfig);
        mScaleSpring.addListener(mSpringListener);

        //打开dialog 300ms后执行动画
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //开始动画
                iv_img.setVisibility(View.VISIBLE);
                // Jumps the spring to 1000 without animating and then targets 0. The listener
                // therefore moves the panel from a translationX of 1000 px back to 0.
                mScaleSpring.setCurrentValue((double)1000);
                mScaleSpring.setEndValue(0);
            }
        }, 300);
    }

    // 获取ActionBar的高度
    public int getActionBarSize() {
        // Reads actionBarSize from the activity's theme. It returns 0 when the fragment is not
        // attached to an activity, and -1 when the attribute has no dimension.
        TypedValue tv = new TypedValue();
        Activity activity = getActivity();
        if(activity == null) {
            return 0;
        }

        TypedArray actionbarSizeTypedArray = activity.obtainStyledAttributes(tv.data, new int[] { R.attr.actionBarSize });
        //获取到TypedArray中的数据
        int actionBarSize = actionbarSizeTypedArray.getDimensionPixelSize(0, -1);
        // Returns the TypedArray to the system pool, so this must come after the value has been
        // read.
        actionbarSizeTypedArray.recycle();
        return actionBarSize;
    }
    private void turn2CouponActivity(){
        Intent intent = new Intent(getActivity(), CouponActivity.class);
        startActivity(intent);
    }
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The root view also uses this listener; its id matches neither case, so taps outside the
        // two buttons fall through to default and do nothing.
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_sure:
                // The activity is started before dismiss, while getActivity() is still available
                // for building the Intent.
                turn2CouponActivity();
                dismiss();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.CouponGuideFragment");
        // A fully transparent background lets only the layout's own drawing show. The no-title
        // feature is requested here because it must come before setContentView.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x0));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With a null parent, the view is inflated without layout params from a container; its
        // size comes from the window size set in onResume.
        View v = inflater.inflate(R.layout.fragmen_coupon_guide_layout, null);
        v.setOnClickListener(this);
        init(v);
        // The view is attached to the dialog directly instead of being returned; the value
        // returned below comes from the superclass.
        getDialog().setContentView(v);
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.sina.licaishi.ui.fragment.CouponGuideFragment");
        return contentView;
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
                .fragmentSessionStarted(getClass().getName(), "com.sina.licaishi.ui.fragment.CouponGuideFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.licaishi.ui.fragment.CouponGuideFragment");
    }

    /**
     * Called on every spring step. It copies the spring's current value into the panel's
     * horizontal offset, so the animation lasts as long as the spring moves.
     */
    private class CustomSpringListener extends SimpleSpringListener {
        @Override
        public void onSpringUpdate(Spring spring) {
            float value = (float) spring.getCurrentValue();
            ViewCompat.setTranslationX(iv_img, value);
        }

    }

}
