/*
 * Shows guide_msg_layout as a full-screen, transparent, untitled dialog that closes on a tap
 * anywhere on its root view. onCreateView builds the content and calls init, which measures the
 * screen in pixels. onResume sizes the dialog window to that measurement once, guarded by first.
 * The other lifecycle overrides wrap the superclass calls with NBS and Sensors tracking. dip2px
 * and getActionBarSize are standalone helpers.
 */
package cn.bravelix.perofficial.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MPlanerModel;

@NBSInstrumented
public class GuideMsgFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Screen size in pixels, filled in by init during onCreateView and applied to the window in
     * onResume.
     */
    private int screenHeight;
    private int screenWidth;

    private View view;

    private int step = 0;

    /**
     * Cleared after the first resume, so the window size is set only once per instance.
     */
    private boolean first = true;

    private int actionBarSize;

    private MPlanerModel planerModel;

    public GuideMsgFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(),"cn.bravelix.perofficial.ui.fragment.GuideMsgFragment", container);

        getArgumentData();
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires window features to be requested before content is set, so this call has
        // to come before setContentView below.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

       // Inflated with no parent, so the dialog gets the guide view through setContentView rather
       // than through a container.
       view = inflater.inflate(R.layout.guide_msg_layout, null);

        // The listener sits only on the root view, so a tap dismisses the dialog unless a child
        // view consumes it.
        view.setOnClickListener(this);
        init(view);


        // The guide view is installed directly into the dialog, and the value from
        // super.onCreateView is returned instead of this view.
        getDialog().setContentView(view);
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(),"cn.bravelix.perofficial.ui.fragment.GuideMsgFragment");
        return rootView;
    }

    private void getArgumentData() {
        Bundle arguments = getArguments();
    }

    /**
     * Needs an attached activity: getActivity() is dereferenced to reach the window service, whose
     * default display metrics give the full screen size in pixels.
     */
    private void init(View view) {

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
       screenHeight = metrics.heightPixels;




    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds a positive result to the nearest pixel. For
        // example, 3.3 dp at density 3.0 gives 9.9 plus 0.5, which is 10.4 and becomes 10.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(),"cn.bravelix.perofficial.ui.fragment.GuideMsgFragment");
        super.onResume();
        if (first) {
            // Runs only on the first resume, after init has filled the dimensions during
            // onCreateView.
            getDialog().getWindow().setLayout((int) screenWidth, (int) screenHeight);
            first = false;
        }
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),"cn.bravelix.perofficial.ui.fragment.GuideMsgFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Any click that reaches the root listener closes the dialog.
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }




    private void startStep2(View view) {
        view.findViewById(R.id.rl_step2_parent);


    }







    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the whole creation is inside the trace.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(),isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(),"cn.bravelix.perofficial.ui.fragment.GuideMsgFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(),"cn.bravelix.perofficial.ui.fragment.GuideMsgFragment");
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }


    /**
     * Returns 0 when the fragment has no activity. Otherwise it reads index 0 of the requested
     * attribute as a pixel size, with -1 when the attribute gives no dimension. The TypedArray is
     * recycled once the value has been read.
     */
    public int getActionBarSize() {
        Activity context = getActivity();
        if (context == null) return 0;

        TypedValue tv = new TypedValue();
        int[] abSzAttr = new int[] { com.calrinor_scan.R.attr.actionBarSize };

        TypedArray a = context.obtainStyledAttributes(tv.data, abSzAttr);
        int actionBarSize = a.getDimensionPixelSize(0, -1);
        a.recycle();

        return actionBarSize;

    }
}
