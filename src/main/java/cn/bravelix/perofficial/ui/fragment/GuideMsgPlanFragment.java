/*
 * Shows a full-screen guide overlay as a dialog with a transparent, untitled window, and any tap
 * on it closes it. onCreateView inflates the layout, finds the tip text and calls init. init
 * records the screen size in pixels and moves the tip down by 2dp. onResume then sizes the dialog
 * window to that recorded size, so init has to run before the first resume. The other lifecycle
 * overrides only wrap their super calls with NBS tracing and SensorsData tracking hooks.
 */
package cn.bravelix.perofficial.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
public class GuideMsgPlanFragment
    extends DialogFragment
    implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    /**
     * Screen size in pixels, filled by init during onCreateView; it stays 0 until then, and
     * onResume passes it to the window layout.
     */
    private int screenWidth;
    private int screenHeight;
    private TextView tip;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"cn.bravelix.perofficial.ui.fragment.GuideMsgPlanFragment",container);
        // ColorDrawable(0) is fully transparent, so no dialog frame colour shows around the
        // inflated layout.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Window features must be requested before the dialog gets its content view, and
        // DialogFragment sets that view only after onCreateView returns.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        // With a null parent the root's XML layout params are not applied, so the window size set
        // in onResume decides how large the overlay is.
        View view = inflater.inflate(R.layout.fragment_guide_msgplan, null);
        tip = view.findViewById(R.id.tv_guide_msgplan_tip);
        // The listener sits on the root view, so a tap anywhere on the overlay reaches onClick.
        view.setOnClickListener(this);
        // init reads tip's layout params, so tip must be looked up first.
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),"cn.bravelix.perofficial.ui.fragment.GuideMsgPlanFragment");
        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
       NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),"cn.bravelix.perofficial.ui.fragment.GuideMsgPlanFragment");
        super.onResume();
        // The dialog is shown during onStart, so sizing the window here overrides the default
        // dialog size with the full display, e.g. 1080 x 2340 pixels.
        getDialog().getWindow().setLayout(screenWidth, screenHeight);
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),"cn.bravelix.perofficial.ui.fragment.GuideMsgPlanFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    /**
     * 初始化
     */
    private void init() {
        DisplayMetrics dm = new DisplayMetrics();
        // getActivity() is dereferenced, so this only works while the fragment is attached.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        //适配顶部距离
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tip.getLayoutParams();
        // Adds 2dp on top of the XML margin; at density 3 that is 6px, so a 30px margin becomes
        // 36px, and the (int) cast drops any fraction. A newly inflated view starts from the XML
        // value, so a recreated view does not add the 2dp twice.
        layoutParams.topMargin = (int) (layoutParams.topMargin + ScreenUtil.dpToPx(getContext(), 2f));
        tip.setLayoutParams(layoutParams);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Enter and exit bracket the dismiss so the tracer times the click handling; the analytics
        // click event is recorded afterwards.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        //点击屏幕就消失
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the creation step falls inside the traced span.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        // The pause is reported with the current visibility before super.onPause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(),isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),"cn.bravelix.perofficial.ui.fragment.GuideMsgPlanFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),"cn.bravelix.perofficial.ui.fragment.GuideMsgPlanFragment");
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
       NBSFragmentSession.setUserVisibleHint(isVisibleToUser,getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
