/*
 * Shows a share panel as a dialog pinned to the bottom of an AppCompatActivity and hands the
 * chosen target to BaseShareUtil. newInstance stores the ShareModel, attaches the optional bitmap
 * to it and keeps the refresh listener. show(Context) records the context and adds the dialog
 * through the activity's support fragment manager. When the view is built, initView inflates the
 * panel and wires its buttons to onClick, and configDialog installs the panel as the window
 * content at full width. Clicking a WeChat target or cancel also finishes the host activity when
 * the context given to show is an Activity, and the lifecycle overrides wrap the superclass calls
 * with tracing and analytics hooks.
 */
package com.sina.licaishi.lcs_share.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.lcs_share.R;
import com.sina.licaishi.lcs_share.libs.WeChat;
import com.sina.licaishilibrary.protocol.RefreshListener;
import com.sina.licaishi.lcs_share.model.ShareModel;
import com.sina.licaishi.lcs_share.utils.BaseShareUtil;

/**
 *
 * desc   : 基础分享弹出框
 */

@NBSInstrumented
public class BaseShareFragment extends DialogFragment implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    /**
     * Called from onDismiss after the fragment's own dismissal handling; while null, dismissal
     * runs only the superclass logic.
     */
    private DialogInterface.OnDismissListener mDismissListener;
    private ShareModel mShareModel;
    private RefreshListener mRefreshListener;
    /**
     * Set only by show(Context), and read by onClick to finish the host activity, so a dialog
     * shown through the inherited show(FragmentManager, String) leaves it null and clicks then
     * finish nothing.
     */
    private Context mContext;

    public static final String LCS_WECHAT_APP_ID = "YOUR_LCS_WECHAT_APP_ID";
    public static final String ADMIN_WECHAT_APP_ID = "YOUR_ADMIN_WECHAT_APP_ID";

    /**
     * The bitmap is written into the caller's ShareModel object itself, so a null bitmap replaces
     * any bitmap that model already held.
     */
    public static BaseShareFragment newInstance(@NonNull ShareModel mShareModel, @Nullable Bitmap bitmap, @Nullable RefreshListener mRefreshListener){
        BaseShareFragment fragment = new BaseShareFragment();
        fragment.mShareModel = mShareModel;
        fragment.mShareModel.mShareBitmap = bitmap;
        fragment.mRefreshListener = mRefreshListener;
        return fragment;
    }

    /**
     * mContext is assigned before the type check, and the fragment tag is the class's simple name;
     * any context that is not an AppCompatActivity throws an AssertionError instead of showing.
     */
    public void show(Context context) {
        mContext = context;
        if(context instanceof AppCompatActivity) {
            show(((AppCompatActivity)context).getSupportFragmentManager(), BaseShareFragment.class.getSimpleName());
        }else{
            throw new AssertionError(" context must be instance of AppCompatActivity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.licaishi.lcs_share.ui.fragment.BaseShareFragment", container);
        // The panel is installed on the dialog window here, before super.onCreateView runs; the
        // view super returns is what this method hands back to the framework.
        configDialog(initView());
        View view = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.sina.licaishi.lcs_share.ui.fragment.BaseShareFragment");
        return view;
    }

    private void configDialog(View contentView) {
        // Registering the fragment itself makes window dismissal go through onDismiss below, which
        // then reaches mDismissListener; these calls assume getDialog() is already non-null at
        // this point.
        getDialog().setOnDismissListener(this);
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        // Without a window the panel is never installed, and the dialog keeps its default content.
        if(window == null){
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.lcs_share_share_dialog_style);
        // Hides the platform title view when the decor has one, so only the panel shows.
        if (window.getDecorView().findViewById(android.R.id.title) != null) {
            window.getDecorView().findViewById(android.R.id.title).setVisibility(View.GONE);
        }
        window.setContentView(contentView);
        window.setBackgroundDrawableResource(R.drawable.lcs_share_dialog_bg);
        // Zero decor padding together with MATCH_PARENT width lets the panel span the screen edge
        // to edge at the bottom, while WRAP_CONTENT keeps its height equal to the layout's own
        // height.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    private View initView() {
        // Inflated with a null parent because configDialog makes it the window's content view
        // directly.
        View shareView = LayoutInflater.from(getContext()).inflate(R.layout.lcs_share_dialog_share, null);

        ImageView shareByWebo = shareView.findViewById(R.id.iv_weibo);
        ImageView shareByWecgat = shareView.findViewById(R.id.iv_wechat);
        ImageView shareByWaechatUser = shareView.findViewById(R.id.iv_wechat_user);
        TextView cancel = shareView.findViewById(R.id.btn_cancel);
        shareByWebo.setOnClickListener(this);
        shareByWecgat.setOnClickListener(this);
        shareByWaechatUser.setOnClickListener(this);
        cancel.setOnClickListener(this);
        return shareView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown, each time this dialog fragment is destroyed.
        WeChat.destory();
    }

    public void setDismissListener(DialogInterface.OnDismissListener mDismissListener) {
        this.mDismissListener = mDismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mDismissListener != null) {
            mDismissListener.onDismiss(dialog);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // The ids are distinct, so at most one branch runs; iv_wechat passes false and
        // iv_wechat_user passes true as the second argument to shareByWechat.
        if (id == R.id.iv_wechat) {
            BaseShareUtil.shareByWechat(getContext(), false, null, mShareModel);
            // The share branches finish the activity without calling dismiss() themselves.
            if(mContext instanceof  Activity){
                ((Activity) mContext).finish();
            }
        }
        if (id == R.id.iv_wechat_user) {
            BaseShareUtil.shareByWechat(getContext(), true, null, mShareModel);
            if(mContext instanceof  Activity){
                ((Activity) mContext).finish();
            }
        }
        if (id == R.id.btn_cancel) {
            // Cancel dismisses the dialog first and only then finishes the host activity.
            dismiss();
            if(mContext instanceof  Activity){
                ((Activity) mContext).finish();
            }
        }
        // The exit hooks run for every click, whichever view was tapped.
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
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
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.licaishi.lcs_share.ui.fragment.BaseShareFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.licaishi.lcs_share.ui.fragment.BaseShareFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(),
                "com.sina.licaishi.lcs_share.ui.fragment.BaseShareFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.sina.licaishi.lcs_share.ui.fragment.BaseShareFragment");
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
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
