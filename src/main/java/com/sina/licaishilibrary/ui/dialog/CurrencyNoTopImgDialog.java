/*
 * Shows a text-only popup as a DialogFragment and exposes its title, content, close, background
 * and two button views through CurrencyDialogInterf, so a separate logic class can fill and wire
 * them. onCreateView inflates the layout, binds the views and records the display size, then calls
 * the rendering listener so the caller can populate the views. onResume later stretches the window
 * to that recorded size, once per instance. The top image, top image layout and split line
 * accessors return null because this layout has none. The lifecycle overrides forward to the
 * superclass, wrapped in tracing and analytics hooks.
 */
package com.sina.licaishilibrary.ui.dialog;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishilibrary.R;
import com.sina.licaishilibrary.interf.CurrencyDialogInterf;
import com.sina.licaishilibrary.interf.ViewRenderingCompleteListener;

/**
 * 无图片弹窗
 */
@NBSInstrumented
public class CurrencyNoTopImgDialog extends DialogFragment implements CurrencyDialogInterf {

    public NBSTraceUnit _nbs_trace;
    /**
     * Holds the ll_parent view, not an image; init forces it visible.
     */
    public View iv_img;
    public ImageView close_btn;
    public TextView dialog_content_tv;
    public TextView dialog_title_tv;
    public TextView dialog_left_btn;
    public TextView dialog_right_btn;
    /**
     * Set through setViewRenderingCompleteListener and read once in onCreateView; a newly created
     * instance starts with null.
     */
    public ViewRenderingCompleteListener listener;
    private View ll_bg;

    /**
     * Full display size in pixels, read in init and applied to the window in onResume; both stay
     * zero until onCreateView has run.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Guards onResume so the window size is applied only on the first resume of this instance;
     * later resumes leave the window size as it is.
     */
    private boolean first = true;


    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.sina.licaishilibrary.ui.dialog.CurrencyNoTopImgDialog");
        super.onResume();
        // init runs in onCreateView, which precedes onResume, so both sizes are set by now; the
        // window becomes the full display, for example 1080 by 1920 pixels, instead of the default
        // dialog size.
        if (first) {
            getDialog().getWindow().setLayout(screenWidth, screenHeight);
            first = false;
        }
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.sina.licaishilibrary.ui.dialog.CurrencyNoTopImgDialog");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    /**
     * Reads the display size through the hosting activity's window manager, so getActivity must be
     * non-null here, then binds every view the interface getters return; a lookup yields null if
     * the layout lacks that id.
     */
    private void init(View viewLayout) {

        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;


        iv_img = viewLayout.findViewById(R.id.ll_parent);
        iv_img.setVisibility(View.VISIBLE);

        close_btn = viewLayout.findViewById(R.id.iv_close);
        dialog_content_tv = viewLayout.findViewById(R.id.tv_dialog_content);
        dialog_title_tv = viewLayout.findViewById(R.id.tv_dialog_title);
        dialog_left_btn = viewLayout.findViewById(R.id.tv_next);
        dialog_right_btn = viewLayout.findViewById(R.id.tv_now);
        ll_bg = viewLayout.findViewById(R.id.ll_bg);

    }

    /**
     * Resolves the actionBarSize attribute against the activity. It returns 0 when there is no
     * activity and -1 when the attribute has no dimension, and it recycles the TypedArray before
     * returning.
     */
    public int getActionBarSize() {
        final Activity context = getActivity();
        if (context == null)
            return 0;
        final TypedValue tv = new TypedValue();
        final int[] attr = new int[]{R.attr.actionBarSize};
        final TypedArray ta = context.obtainStyledAttributes(tv.data, attr);
        final int size = ta.getDimensionPixelSize(0, -1);
        ta.recycle();
        return size;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.sina.licaishilibrary.ui.dialog.CurrencyNoTopImgDialog", container);

        // A transparent window background means only the inflated layout draws anything on screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        //用来去掉dialog的title
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must run before any content is set, which is why it comes before
        // setContentView. Inflating with a null parent means the root view's layout attributes are
        // not applied from a parent.
        View view = inflater.inflate(R.layout.currency_nottopimg_dialog_layout,
                null);
        init(view);
        // The view is attached to the dialog directly rather than returned, so the dialog shows it
        // whatever the superclass returns below.
        getDialog().setContentView(view);
        setCancelable(false);
        // setViewRenderingCompleteListener must be called before the dialog is shown. A recreated
        // dialog has no listener, so it is left cancelable instead. Callers can fill the bound
        // views from this point on.
        if (listener != null) {
            listener.renderingComplete();
        } else {
            setCancelable(true);
        }
        View view1 = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.sina.licaishilibrary.ui.dialog.CurrencyNoTopImgDialog");

        return view1;
    }


    @Override
    public TextView getTitleTV() {
        return dialog_title_tv;
    }

    @Override
    public ImageView getCloseIV() {
        return close_btn;
    }

    @Override
    public View getBackgroundView() {
        return ll_bg;
    }

    @Override
    public TextView getContentTV() {
        return dialog_content_tv;
    }

    @Override
    public Activity getCurrActivity() {
        return getActivity();
    }

    @Override
    public TextView getLeftButton() {
        return dialog_left_btn;
    }


    @Override
    public TextView getRightButton() {
        return dialog_right_btn;
    }

    @Override
    public void closeDialog() {
        // dismiss removes the fragment and its dialog; the logic classes call this after reporting
        // each click.
        dismiss();
    }

    @Override
    public void showDialog(FragmentManager fm) {
        show(fm, "");
    }

    @Override
    public void setViewRenderingCompleteListener(
            ViewRenderingCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public View getSplitLine() {
        // This layout has no split line, top image layout or top image; all three getters return
        // null, so callers must null-check them.
        return null;
    }

    @Override
    public RelativeLayout getTopImageLayout() {
        return null;
    }

    @Override
    public ImageView getTopImageView() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing begins before super.onCreate and ends after it, so the superclass work falls
        // between the two calls.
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
        // Reports the pause with the current visibility before super.onPause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.sina.licaishilibrary.ui.dialog.CurrencyNoTopImgDialog");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.sina.licaishilibrary.ui.dialog.CurrencyNoTopImgDialog");
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
