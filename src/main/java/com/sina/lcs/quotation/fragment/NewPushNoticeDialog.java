/*
 * A full-screen-styled dialog that asks the user to turn on system push notifications. newInstance
 * stores an optional title in the arguments; onCreateView reads that title back and returns a
 * cached layout. onViewCreated then fills in the title, wires the two buttons and sizes the dialog
 * window. Cancel records a no-longer-remind choice through the quotation navigator, OK opens the
 * push settings screen, and both send a click event and then dismiss.
 */
package com.sina.lcs.quotation.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pelredex.AppClickEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.util.QuotationHelper;
import com.pelrezo.framework.util.ScreenUtil;

/**
 * 提醒用户打开系统推送通知的弹窗
 */
@NBSInstrumented
public class NewPushNoticeDialog extends DialogFragment {

    public NBSTraceUnit _nbs_trace;
    /**
     * Inflated once and reused if the view is rebuilt.
     */
    private View rootView;
    private boolean isClickSure = false;
    /**
     * Taken from the arguments in onCreateView; replaced by a built-in prompt in onViewCreated
     * when empty.
     */
    private String mNoticeTitle;

    /**
     * A public no-argument constructor lets the framework recreate the dialog; the title therefore
     * travels in the arguments rather than through a constructor.
     */
    public NewPushNoticeDialog() {
    }

    public static NewPushNoticeDialog newInstance(String noticeTitle) {
        NewPushNoticeDialog dialog = new NewPushNoticeDialog();
        Bundle bundle = new Bundle();
        // Stored under the key that onCreateView reads back, so the title survives recreation; a
        // null title later falls back to the default text.
        bundle.putString("noticeTitle", noticeTitle);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is built, which happens after onCreate;
        // STYLE_NO_FRAME drops the default dialog frame.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog_FullScreen);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.lcs.quotation.fragment.NewPushNoticeDialog", container);
        if (rootView == null) {
            // Inflated without a parent, so the layout's root attributes are not applied; the
            // window size is set explicitly in onViewCreated.
            rootView = inflater.inflate(R.layout.new_push_notice_layout, null, false);
        } else {
            // A reused view still attached to an old parent is detached first, because a view can
            // have only one parent.
            if (rootView.getParent() != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeView(rootView);
            }
        }
        // Read on every view creation, so the title always follows the current arguments.
        Bundle b = getArguments();
        if (b != null) {
            mNoticeTitle = b.getString("noticeTitle");
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.sina.lcs.quotation.fragment.NewPushNoticeDialog");
        return rootView;
    }


    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvTitle = view.findViewById(R.id.notic_title);
        View tvCancel = view.findViewById(R.id.tv_cancel);
        View tvOk = view.findViewById(R.id.tv_sure);
        // An empty or missing title falls back to the built-in prompt text.
        if (TextUtils.isEmpty(mNoticeTitle)) {
            mNoticeTitle = "打开系统通知，热点机会不错过";
        }
        tvTitle.setText(mNoticeTitle);
        // Cancel stores the no-longer-remind choice for the current activity before sending the
        // click event and closing.
        tvCancel.setOnClickListener((clickView) -> {
            QuotationHelper.getInstance().getNavigator().setNoLongerRemindTrue(getActivity());
            new AppClickEvent().setElementContent("推送提醒_取消").send();
            // dismissAllowingStateLoss does not throw if the host state has already been saved,
            // unlike dismiss().
            dismissAllowingStateLoss();
            SensorsDataAutoTrackHelper.trackViewOnClick(clickView);
        });
        tvOk.setOnClickListener((clickView) -> {
            new AppClickEvent().setElementContent("推送提醒_开启推送").send();
            Activity activity = getActivity();
            // Opens the push settings screen through the navigator with the current, possibly
            // null, activity.
            QuotationHelper.getInstance().getNavigator().startPushSetting(activity);
            dismissAllowingStateLoss();
            SensorsDataAutoTrackHelper.trackViewOnClick(clickView);
        });
        // getDialog() is null when the fragment is not shown as a dialog, so the window setup is
        // skipped in that case.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().setCancelable(true);
            // Both back press and a touch outside the window close the dialog.
            getDialog().setCanceledOnTouchOutside(true);

            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                // Dims what is behind the dialog to 0.3 and centres a window whose size comes from
                // ScreenUtil.dpToPx for 260 by 150, each result truncated to int.
                params.dimAmount = 0.3f;
                params.gravity = Gravity.CENTER;
                params.width = (int) ScreenUtil.dpToPx(rootView.getContext(), 260.0F);
                params.height = (int) ScreenUtil.dpToPx(rootView.getContext(), 150.0F);
            }
            // The changed attributes take effect only once they are set back on the window.
            window.setAttributes(params);
        }
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.lcs.quotation.fragment.NewPushNoticeDialog");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.lcs.quotation.fragment.NewPushNoticeDialog");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.sina.lcs.quotation.fragment.NewPushNoticeDialog");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.lcs.quotation.fragment.NewPushNoticeDialog");
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
