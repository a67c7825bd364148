/*
 * Shows fragment_guide_msgpkg as a full-screen, transparent, untitled dialog that closes on a tap
 * on its root view. onCreateView inflates the layout, finds the tip text and calls init, which
 * measures the screen and pushes the tip 2 dp further down. onResume sizes the window to the
 * measured screen on every resume, with no once-only guard. The remaining overrides wrap the
 * superclass lifecycle calls with NBS and Sensors tracking.
 */
package cn.bravelix.perofficial.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.pelrezo.framework.util.ScreenUtil;

@NBSInstrumented
public class GuideMsgPkgFragment extends DialogFragment implements View.OnClickListener {
    private TextView tip;
    private int screenHeight;
    private int screenWidth;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(),"cn.bravelix.perofficial.ui.fragment.GuideMsgPkgFragment", container);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The no-title feature is requested before the view is inflated and returned, ahead of the
        // point where the dialog receives its content.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The view is returned from onCreateView and shown as the dialog content; inflating with
        // no parent means no container is involved.
        View view = inflater.inflate(R.layout.fragment_guide_msgpkg, null);
        tip = view.findViewById(R.id.tv_guide_msgpkg_tip);
        view.setOnClickListener(this);
        // init reads tip's layout params, so it must run after tip has been looked up.
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(),"cn.bravelix.perofficial.ui.fragment.GuideMsgPkgFragment");
        return view;
    }

    private void init() {
        //算出屏幕的 与高
        DisplayMetrics metrics = new DisplayMetrics();
        // Measures through the activity's window manager, so an activity must be attached when
        // onCreateView runs.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // The cast assumes tip's parent in the layout is a RelativeLayout. The 2 dp are added to
        // the margin already set, so each fresh inflation ends up 2 dp below its XML position.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tip.getLayoutParams();
        layoutParams.topMargin += ScreenUtil.dp2px(getContext(), 2f);
        tip.setLayoutParams(layoutParams);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(),"cn.bravelix.perofficial.ui.fragment.GuideMsgPkgFragment");
        super.onResume();
        // Applied on every resume, using the pixel size that init stored during onCreateView.
        getDialog().getWindow().setLayout((int) screenWidth, (int) screenHeight);
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),"cn.bravelix.perofficial.ui.fragment.GuideMsgPkgFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Any click that reaches the root listener closes the dialog.
        this.dismiss();
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that creation is recorded inside the trace.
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
        // Reports the pause to NBS along with whether the fragment is still visible, before the
        // superclass pauses.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(),isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        // The NBS start marker comes before super.onStart and the end marker after it, so the
        // start phase sits between the two.
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(),"cn.bravelix.perofficial.ui.fragment.GuideMsgPkgFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(),"cn.bravelix.perofficial.ui.fragment.GuideMsgPkgFragment");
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

}
