/*
 * Shows a full-screen dialog with an account string and two controls. The account comes from the
 * arguments under KEY_ACCOUNT and is read when the view is created. The cancel icon only dismisses
 * the dialog. The open control sends a click event, passes the account to the listener if one is
 * set, then dismisses. Every show entry point sends a visit event before handing off to the base
 * class. The lifecycle overrides wrap their super calls in paired performance-tracing begin and
 * end calls.
 */
package com.sina.licaishi.commonuilib.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pelredex.AppClickEvent;
import com.pelredex.AppVisitEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.commonuilib.R;

/**
 * 直播预约成功 dialog fragment
 */
@NBSInstrumented
public class LiveSubscribedDialogFragment extends AppCompatDialogFragment {
    /**
     * Arguments key for the account text. If the value is missing or empty, the text the layout
     * already holds stays in place.
     */
    public static final String KEY_ACCOUNT = "key_account";
    public NBSTraceUnit _nbs_trace;

    /**
     * Held only in memory, not in the arguments, so a fragment recreated by the system has no
     * listener until the setter runs again.
     */
    private DialogFragmentListener dialogFragmentListener;
    /**
     * Stays null when there are no arguments; otherwise it takes whatever the arguments hold,
     * including null.
     */
    private String account = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is built, for the full-screen theme to
        // apply.
        setStyle(STYLE_NORMAL, R.style.full_dialog_fragment_style);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.sina.licaishi.commonuilib.dialog.LiveSubscribedDialogFragment");
        super.onStart();
        // The dialog is null when the fragment is not shown as a dialog. Each early return still
        // closes the tracing segment so begin and end calls stay paired.
        if (getDialog() == null) {
            NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                    "com.sina.licaishi.commonuilib.dialog.LiveSubscribedDialogFragment");
            return;
        }

        Window window = getDialog().getWindow();
        if (window == null) {
            NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                    "com.sina.licaishi.commonuilib.dialog.LiveSubscribedDialogFragment");
            return;
        }

        // Sized after super.onStart(), which shows the dialog, so both dimensions stretch to fill
        // the window instead of wrapping the content.
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.sina.licaishi.commonuilib.dialog.LiveSubscribedDialogFragment");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.licaishi.commonuilib.dialog.LiveSubscribedDialogFragment", container);
        // attachToRoot is false because the dialog fragment adds the returned view to its dialog
        // itself.
        View root = inflater.inflate(R.layout.dialog_fragment_live_subscribed, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.sina.licaishi.commonuilib.dialog.LiveSubscribedDialogFragment");
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvAccount = view.findViewById(R.id.tv_wx_account);
        ImageView ivCancel = view.findViewById(R.id.iv_cancel);
        TextView tvOpenWx = view.findViewById(R.id.tv_open_wx);

        // Re-read every time the view is created, so a recreated view shows the same account
        // again.
        Bundle arguments = getArguments();
        if (arguments != null) {
            account = arguments.getString(KEY_ACCOUNT);
        }
        if (!TextUtils.isEmpty(account)) tvAccount.setText(account);

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The state-loss variant avoids the exception a plain dismiss throws when the
                // click lands after the host saved its state.
                dismissAllowingStateLoss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvOpenWx.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The click event is sent before the callback. The listener may receive null when
                // no account was supplied.
                EventSender.sendEvent(new AppClickEvent().setElementContent("直播预约成功弹窗_去微信"));
                if (dialogFragmentListener != null) dialogFragmentListener.onOpenWX(account);
                // Dismisses whether or not a listener is set, so without one this control acts
                // like cancel.
                dismissAllowingStateLoss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The three show overrides each send one visit event before delegating. The event goes out
     * before the fragment is actually attached, and this overload returns the back-stack id from
     * super.
     */
    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        reportVisitEvent();
        return super.show(transaction, tag);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        reportVisitEvent();
        super.show(manager, tag);
    }

    @Override
    public void showNow(@NonNull FragmentManager manager, @Nullable String tag) {
        reportVisitEvent();
        super.showNow(manager, tag);
    }

    private void reportVisitEvent() {
        EventSender.sendEvent(new AppVisitEvent().setElementContent("直播预约成功弹窗"));
    }

    public void setDialogFragmentListener(DialogFragmentListener dialogFragmentListener) {
        this.dialogFragmentListener = dialogFragmentListener;
    }

    @Override
    public void onPause() {
        // Reports the pause, with the current visibility, before the base pause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.licaishi.commonuilib.dialog.LiveSubscribedDialogFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.licaishi.commonuilib.dialog.LiveSubscribedDialogFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Forwards the hint to tracing before the base class records it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Implemented by the host to react to the open control; the account passed in can be null.
     */
    public interface DialogFragmentListener {
        void onOpenWX(String account);
    }
}
