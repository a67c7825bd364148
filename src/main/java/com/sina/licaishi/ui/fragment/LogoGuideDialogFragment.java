/*
 * Shows a full-screen, title-less dialog with a transparent background whose image, passed as a
 * drawable resource id in the arguments, slides in horizontally on a spring; a tap on the content
 * dismisses it. onCreateView prepares the window, inflates the layout and calls init, which
 * records the screen size, binds the image and schedules the spring. onResume later sizes the
 * window to that recorded size. CustomSpringListener turns each spring value into the image's X
 * translation, so the spring's current and end values are pixel offsets. Lifecycle overrides wrap
 * the framework calls in tracing begin/end calls.
 */
package com.sina.licaishi.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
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
import android.widget.ImageView;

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

@NBSInstrumented
public class LogoGuideDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Argument key for the image's drawable resource id; a value of 0 or a missing key leaves the
     * layout's own image in place.
     */
    public static final String RES_IMG = "res_img";

    public NBSTraceUnit _nbs_trace;
    public ImageView iv_img;
    /**
     * Makes sure the window is resized only on the first resume, not every time the dialog returns
     * to the foreground.
     */
    private boolean first = true;
    /**
     * Filled by init from the default display's metrics and later applied as the window size.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Drives the per-frame updates of the springs it creates; each fragment instance gets its own
     * system.
     */
    private final BaseSpringSystem mSpringSystem = SpringSystem.create();
    private Spring mScaleSpring;
    private final CustomSpringListener mSpringListener = new CustomSpringListener();


    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.LogoGuideDialogFragment");
        super.onResume();
        if(first){
            // init runs in onCreateView, so the screen size is known by the first resume. For
            // example, a 1080 by 1920 display yields a 1080 by 1920 pixel window.
            getDialog().getWindow().setLayout(screenWidth, screenHeight);
            first = false;
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.licaishi.ui.fragment.LogoGuideDialogFragment");
    }

    /**
     * Must run after the layout is inflated and while the fragment is attached, since it reads
     * views from root and asks the activity for its window manager.
     */
    private void init(View root) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        int src = 0;
        if(getArguments() != null){
            src = getArguments().getInt(RES_IMG, 0);
        }
        iv_img = (ImageView) root.findViewById(R.id.iv_img);
        // Kept hidden until the delayed start so the image does not sit at rest before the slide
        // begins.
        iv_img.setVisibility(View.GONE);
        if(src != 0){
            iv_img.setImageResource(src);
        }
        mScaleSpring = mSpringSystem.createSpring();
        // Origami tension 40 and friction 4 set how fast and how springily the image settles.
        SpringConfig config = SpringConfig.fromOrigamiTensionAndFriction(40, 4);
        mScaleSpring.setSpringConfig(config);
        mScaleSpring.addListener(mSpringListener);
        // The Handler binds to the current thread's looper, here the main thread, so the runnable
        // may touch views. After 300 ms it jumps the spring to 1000 and targets 0, so the image
        // appears 1000 px right of its laid-out spot and moves back to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                iv_img.setVisibility(View.VISIBLE);
                mScaleSpring.setCurrentValue(1000);
                mScaleSpring.setEndValue(0);
            }
        }, 300);
    }

    /**
     * Same lookup as elsewhere: the theme's actionBarSize in pixels, -1 if it is undefined, 0 when
     * detached.
     */
    public int getActionBarSize() {
        int actionBarSize = 0;
        Activity activity = getActivity();
        if (activity != null) {
            TypedValue typedValue = new TypedValue();
            int[] textSizeAttr = new int[]{R.attr.actionBarSize};
            int indexOfAttrTextSize = 0;
            TypedArray a = activity.obtainStyledAttributes(typedValue.data, textSizeAttr);
            actionBarSize = a.getDimensionPixelSize(indexOfAttrTextSize, -1);
            a.recycle();
        }
        return actionBarSize;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Only the root view registered in onCreateView sends clicks here, so a tap anywhere on
        // the content closes the dialog.
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.LogoGuideDialogFragment");
        // Window setup comes before setContentView: the no-title feature must be requested before
        // content is added, and the transparent background leaves only the layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with a null parent because the view goes straight into the dialog through
        // setContentView, not into container.
        View root = inflater.inflate(R.layout.buy_guide_dialog_layout, null);
        root.setOnClickListener(this);
        init(root);
        getDialog().setContentView(root);
        // The content is already in the dialog, so what is returned here is the superclass's own
        // result, not root.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.sina.licaishi.ui.fragment.LogoGuideDialogFragment");
        return view;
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
                .fragmentSessionStarted(getClass().getName(), "com.sina.licaishi.ui.fragment.LogoGuideDialogFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.sina.licaishi.ui.fragment.LogoGuideDialogFragment");
    }

    /**
     * Applies each spring frame as the image's horizontal offset in pixels, starting at 1000 and
     * settling at 0.
     */
    private class CustomSpringListener extends SimpleSpringListener {
        @Override
        public void onSpringUpdate(Spring spring) {
            float value = (float) spring.getCurrentValue();
            ViewCompat.setTranslationX(iv_img, value);
        }
    }
}
