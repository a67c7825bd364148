/*
 * Shows a small two-button notice dialog as a DialogFragment. The nested Build class collects a
 * title, two button texts and a listener, and build() copies them straight into the new dialog's
 * private fields. They are not saved in arguments, so an instance made with the no-argument
 * constructor shows the layout's own texts and has no listener. onCreate picks a frameless style,
 * and onCreateView inflates the layout once and reuses it afterwards. onViewCreated fills in the
 * texts, wires both buttons to call the listener and then dismiss, and sizes the window.
 */
package com.sina.licaishi_discover.sections.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.quotation.R;
import com.pelrezo.framework.util.ScreenUtil;

@NBSInstrumented
public class NewNoticeDialog extends DialogFragment {

    /**
     * Chainable builder: each setter stores one value and returns this. Any value that is never
     * set stays null, and onViewCreated then keeps the layout's default text for it.
     */
    public static class Build {
        private Context context;
        private String title;
        private String cancelText;
        private String sureText;
        private OnButtonClickListener listener;

        public Build(Context context) {
            this.context = context;
        }

        public Build setTitle(String title) {
            this.title = title;
            return this;
        }

        public Build setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Build setSureText(String sureText) {
            this.sureText = sureText;
            return this;
        }

        public Build setOnButtonClickListener(OnButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Because Build is nested, it can write the dialog's private fields directly. The context
         * goes through the constructor so that mContext is set before onCreate runs.
         */
        public NewNoticeDialog build() {
            NewNoticeDialog dialog = new NewNoticeDialog(context);
            dialog.title = title;
            dialog.cancelText = cancelText;
            dialog.sureText = sureText;
            dialog.listener = listener;
            return dialog;
        }
    }

    public NBSTraceUnit _nbs_trace;
    private String title;
    private String cancelText;
    private String sureText;
    private OnButtonClickListener listener;
    private View rootView;
    /**
     * Used for inflating the layout and for converting dp to pixels. It comes from the builder, or
     * from getContext() in onCreate when the no-argument constructor was used.
     */
    private Context mContext;

    /**
     * Fragments need a public no-argument constructor for the framework to re-create them. Here
     * mContext is filled in later, in onCreate.
     */
    public NewNoticeDialog() {
    }

    public NewNoticeDialog(Context context) {
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Fallback for instances that did not come through Build, so later inflation and dp
        // conversion have a context.
        if (mContext == null) {
            mContext = getContext();
        }
        // Applies no frame and the full-screen dialog theme. It is set in onCreate, before the
        // dialog is created.
        setStyle(DialogFragment.STYLE_NO_FRAME,R.style.Dialog_FullScreen);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(),"com.sina.licaishi_discover.sections.ui.dialog.NewNoticeDialog",container);
        // Inflates only on the first call. Later calls reuse the same view and first detach it
        // from any old parent, because a view can have only one parent and re-adding it would
        // throw.
        if (rootView == null) {
            rootView = LayoutInflater.from(mContext).inflate(R.layout.new_push_notice_layout, null, false);
        }else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(),"com.sina.licaishi_discover.sections.ui.dialog.NewNoticeDialog");
        return rootView;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView notic_title = (TextView) view.findViewById(R.id.notic_title);
        // The cast needs the title's parent in the layout to be a LinearLayout; otherwise it
        // throws ClassCastException. The width is forced to match the parent.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) notic_title.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        notic_title.setLayoutParams(layoutParams);
        TextView cancelTv = (TextView) view.findViewById(R.id.tv_cancel);
        TextView sureTv = (TextView) view.findViewById(R.id.tv_sure);

        // A null or empty value leaves the text the layout already shows, and the same applies to
        // both buttons.
        if (!TextUtils.isEmpty(title)) {
            notic_title.setText(title);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelTv.setText(cancelText);
        }
        if (!TextUtils.isEmpty(sureText)) {
            sureTv.setText(sureText);
        }
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional. It runs before the dismiss, and
                // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the
                // host's state has been saved.
                if (listener != null) {
                    listener.onCancel();
                }
                dismissAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSure();
                }
                dismissAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // getDialog() is null when the fragment is not shown as a dialog, so the window setup is
        // skipped then.
        if(getDialog() != null && getDialog().getWindow() != null) {
            getDialog().setCancelable(true);//设置可以取消
            getDialog().setCanceledOnTouchOutside(true);//dialog外侧触摸 可以取消
            // Back press and outside touch also close the dialog, but they do not go through the
            // button handlers, so the listener is not called for them.
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                params.dimAmount = 0.3f;
                params.gravity = Gravity.CENTER;
                // The window is a fixed 260 by 150 dp, centered with a 0.3 dim. For example, at a
                // density of 3 this gives 780 by 450 pixels.
                params.width = (int) ScreenUtil.dp2px(mContext,260.0F);
                params.height = (int) ScreenUtil.dp2px(mContext,150.0F);
            }
            window.setAttributes(params);
        }
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this,view,savedInstanceState);
    }

    /**
     * onCancel fires only from the cancel button and onSure only from the confirm button, each
     * just before the dialog dismisses.
     */
    public interface OnButtonClickListener{
        void onCancel();
        void onSure();
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this,hidden);
    }

    @Override
    public void onPause() {
        // These lifecycle overrides only add tracing and tracking calls around the super calls;
        // the dialog's behavior does not depend on them.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(),isVisible());
        super.onPause();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(),"com.sina.licaishi_discover.sections.ui.dialog.NewNoticeDialog");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),"com.sina.licaishi_discover.sections.ui.dialog.NewNoticeDialog");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);

    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(),"com.sina.licaishi_discover.sections.ui.dialog.NewNoticeDialog");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(),"com.sina.licaishi_discover.sections.ui.dialog.NewNoticeDialog");
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this,isVisibleToUser);
    }
}
