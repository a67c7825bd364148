/*
 * Shows a centered, fixed-width dialog with a title, a message and two buttons, put together
 * through the nested Builder. The Builder writes the texts into an argument Bundle and stores the
 * click callbacks directly on a single dialog instance, and create attaches the Bundle and returns
 * that instance. When the view is created, the texts are read back from the arguments and both
 * buttons are wired so that each runs its callback, if one was given, and then dismisses the
 * dialog. The other lifecycle overrides wrap the superclass calls with tracing and analytics hooks
 * and add no dialog behavior of their own.
 */
package com.android.uilib.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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

import com.android.uilib.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.lcs_share.utils.DimensionUtils;

@NBSInstrumented
public class CommonDialog extends DialogFragment {

    /**
     * Kept for the tracing library; nothing in this class reads or writes it.
     */
    public NBSTraceUnit _nbs_trace;
    /**
     * Set only through the Builder and held on this instance, not in the arguments; null means the
     * button only dismisses.
     */
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.android.uilib.dialog.CommonDialog");
        super.onStart();
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
        // is drawn.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // The width is a fixed 270 dp converted to pixels for the current screen, and the height
        // wraps the content, so long messages grow the dialog vertically only.
        params.width = DimensionUtils.dp2px(getContext(), 270.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.android.uilib.dialog.CommonDialog");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.android.uilib.dialog.CommonDialog",
                container);
        // attachToRoot is false because the DialogFragment places the returned view in its dialog
        // itself.
        View inflate = inflater.inflate(R.layout.dialog_common, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.android.uilib.dialog.CommonDialog");
        return inflate;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvPositive = view.findViewById(R.id.tv_positive);
        TextView tvNegative = view.findViewById(R.id.tv_negative);

        // This needs the arguments set by Builder.create; if none were set, getArguments returns
        // null and the next line throws.
        Bundle arguments = getArguments();
        String title = arguments.getString("title");
        String content = arguments.getString("content");
        String positiveStr = arguments.getString("positiveStr");
        String negativeStr = arguments.getString("negativeStr");
        // A missing or empty string leaves the text from the layout in place, so the layout's
        // texts act as defaults.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        if (!TextUtils.isEmpty(positiveStr)) {
            tvPositive.setText(positiveStr);
        }
        if (!TextUtils.isEmpty(negativeStr)) {
            tvNegative.setText(negativeStr);
        }
        // The caller's callback runs before dismiss, so it still sees the dialog showing, and the
        // dialog is dismissed even when no callback was set.
        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (positiveListener != null) {
                    positiveListener.onClick(view);
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Same order as the positive button: optional callback first, then dismiss.
        tvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (negativeListener != null) {
                    negativeListener.onClick(view);
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Private, so only the nested Builder can set it, and it must be called before the dialog is
     * shown.
     */
    private void setPositiveListener(View.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    private void setNegativeListener(View.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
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
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.android.uilib.dialog.CommonDialog");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.android.uilib.dialog.CommonDialog");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Each Builder owns one Bundle and one dialog, and create returns that same instance on every
     * call. Setters may be called in any order, since the Bundle is attached only in create.
     */
    public static class Builder {

        Bundle bundle = new Bundle();
        CommonDialog dialog = new CommonDialog();

        public Builder setTitle(String title) {
            bundle.putString("title", title);
            return this;
        }

        public Builder setContent(String content) {
            bundle.putString("content", content);
            return this;
        }

        public Builder setNegative(String negative, View.OnClickListener listener) {
            bundle.putString("negativeStr", negative);
            // The label goes into the Bundle but the listener goes onto the dialog, so the two are
            // stored in different places.
            dialog.setNegativeListener(listener);
            return this;
        }

        public Builder setPositive(String positive, View.OnClickListener listener) {
            bundle.putString("positiveStr", positive);
            dialog.setPositiveListener(listener);
            return this;
        }

        public CommonDialog create() {
            // Attaching the Bundle here, after all setters, means every text set earlier is
            // visible in onViewCreated.
            dialog.setArguments(bundle);
            return dialog;
        }
    }
}
