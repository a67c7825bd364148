/*
 * Shows a video-recording screen and lets a presenter drive it. onCreateView inflates the layout,
 * binds the text views and the preview surface, hands the display width to the presenter as its
 * maximum progress and then starts the presenter. The presenter later calls back through the view
 * methods: showCountdown while counting down, showKaihuInfo to swap the instructions for the
 * reading prompts, and setSecondsText for the seconds text. Pause and resume are forwarded to the
 * presenter, and the exit text closes the host activity.
 */
package cn.com.solrinix.kaihu.fragment.recordvideo;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.solrinix.kaihu.log.LogUtil;
import cn.com.solrinix.kaihu.fragment.fragmentmvp.BaseFragment;
import cn.com.solrinix.kaihu.h5request.KhDataBean;
import cn.com.solrinix.sdk.kaihu.R;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * T is the presenter type given to BaseFragment, which supplies the presenter and context fields
 * used below; the lifecycle overrides wrap their super calls in instrumentation begin and end
 * calls.
 */
@NBSInstrumented
public class RecordVideoFragment<T extends RecordVideoFragmentPresenter> extends BaseFragment<T> implements RecordVideoView<T>{

    private String TAG = RecordVideoFragment.class.getSimpleName();
    private LinearLayout recordPage;
    private WindowManager windowManager;
    /**
     * Display width in pixels, reused as the presenter's maximum progress; recomputed in
     * onConfigurationChanged, so a rotation from 1080 to 1920 pixels wide moves the maximum to
     * 1920.
     */
    private int screenWidth;
    private TextView actionView;
    private View rootView;
    private TextView secondView;
    private TextView countView;
    private TextView startVideoView;//录制说明最上面Tv
    private TextView kaihuView;
    private TextView kaihuPersonView;
    private TextView exitView;
    private TextView startKaihuView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "cn.com.solrinix.kaihu.fragment.recordvideo.RecordVideoFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // With a null parent the root's layout parameters are not taken from container and nothing
        // is attached here; the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.ax_fragment_recordvideo, null);
        recordPage = rootView.findViewById(R.id.recordPage);
        surfaceView = rootView.findViewById(R.id.capture_surfaceview);
        actionView = rootView.findViewById(R.id.action);
        secondView = rootView.findViewById(R.id.second);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        // Maximum progress is set before presenter.onStart() so the presenter starts with the
        // right range; surfaceView is already bound here, so getSurfaceView() returns it if called
        // during start.
        presenter.setMaxProgress(screenWidth);
        presenter.onStart();

        countView = rootView.findViewById(R.id.countTv);

        startVideoView = rootView.findViewById(R.id.startVidioStringTv);
        kaihuView = rootView.findViewById(R.id.kaihuStringTv);
        kaihuPersonView = rootView.findViewById(R.id.kaihuStringPersonTv);
        exitView = rootView.findViewById(R.id.exit_vidio_tv);
        startKaihuView = rootView.findViewById(R.id.startkaihuStringTv);
        KhDataBean khDataBean = presenter.getDataBean();

        // Without a data bean the tips view keeps its layout text; with one, non-empty tips text
        // is trimmed, and null or empty text is set unchanged, which clears the view.
        if (khDataBean != null) {
            String startKaihuString = khDataBean.getTipsText();
            if (!TextUtils.isEmpty(startKaihuString)) {
                startKaihuString = startKaihuString.trim();
            }
            startKaihuView.setText(startKaihuString);
        }

        setExitListener();
        View view = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "cn.com.solrinix.kaihu.fragment.recordvideo.RecordVideoFragment");
        return view;
    }


    /**
     * Finishes the host activity rather than only removing this fragment.
     */
    private void setExitListener() {
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                RecordVideoFragment.this.getActivity().finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void setScreenWidth(int screenWidth) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    /**
     * Once the surface is destroyed, getSurfaceView() returns null until onCreateView binds it
     * again, so callers must check for null.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceView = null;
    }

    @Override
    public void setHintText(CharSequence hintText) {

    }

    @Override
    public TextView getActionView() {
        return actionView;
    }

    @Override
    public void setSecondsText(CharSequence seconds) {
        secondView.setText(seconds);
    }

    private SurfaceView surfaceView;
    @Override
    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        presenter.setMaxProgress(screenWidth);
    }

    /**
     * The presenter pauses after the fragment's own pause handling, matching onResume, where it
     * resumes after super.onResume().
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        presenter.onPause();
        LogUtil.log(TAG, "onPause");
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "cn.com.solrinix.kaihu.fragment.recordvideo.RecordVideoFragment");
        super.onResume();
        presenter.onResume();
        LogUtil.log(TAG, "onResume");
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "cn.com.solrinix.kaihu.fragment.recordvideo.RecordVideoFragment");
    }

    /**
     * The count view stays disabled while countdown text shows; showKaihuInfo enables it again as
     * it hides it.
     */
    @Override
    public void showCountdown(String content) {//显示倒计时
        countView.setEnabled(false);
        countView.setText(content);
    }

    /**
     * Switches from the instruction state to the reading state: hides the countdown, tips and
     * header views, shows both prompt views with fixed fallback strings when the given text is
     * null or empty, and reveals the seconds and action views.
     */
    @Override
    public void showKaihuInfo(String kaihuTextString, String kaihuPersonString) {
        countView.setEnabled(true);
        countView.setVisibility(View.GONE);
        startKaihuView.setVisibility(View.GONE);
        startVideoView.setVisibility(View.GONE);
        kaihuView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(kaihuTextString)) {
            kaihuTextString = "请用普通话朗读";
        }
        kaihuView.setText(kaihuTextString);

        kaihuPersonView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(kaihuPersonString)) {
            kaihuPersonString = "本人自愿开户";
        }
        kaihuPersonView.setText(kaihuPersonString);

        secondView.setVisibility(View.VISIBLE);
        actionView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(),
                "cn.com.solrinix.kaihu.fragment.recordvideo.RecordVideoFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "cn.com.solrinix.kaihu.fragment.recordvideo.RecordVideoFragment");
    }

    /**
     * Passes the visibility hint to the instrumentation session before the framework records it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
