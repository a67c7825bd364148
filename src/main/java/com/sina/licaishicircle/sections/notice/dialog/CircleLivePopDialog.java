/*
 * A DialogFragment popup that fills the screen with lcs_circle_livepop_layout. Through
 * CurrencyDialogInterf it exposes only the close image and the background view, for the caller to
 * wire up, and the other view getters return null. onCreateView inflates the layout, caches the
 * screen size and views in init, and then notifies the rendering listener. The first onResume then
 * stretches the window to the cached screen size. The listener is only notified in onCreateView,
 * so it has to be set before showDialog for the callback to fire.
 */
package com.sina.licaishicircle.sections.notice.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishicircle.R;
import com.sina.licaishilibrary.interf.CurrencyDialogInterf;
import com.sina.licaishilibrary.interf.ViewRenderingCompleteListener;

@NBSInstrumented
public class CircleLivePopDialog extends DialogFragment implements CurrencyDialogInterf {
    public NBSTraceUnit _nbs_trace;
    /**
     * Screen size in pixels, read from the default display in init and applied to the window in
     * onResume.
     */
    private int screenWidth, screenHeight;
    /**
     * Makes sure the window is resized to full screen only on the first resume, not on every later
     * one.
     */
    private boolean first = true;
    private ImageView iv_close;
    public View ll_bg;
    public View iv_img;
    private ViewRenderingCompleteListener listener;

    private void init(View view) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        ll_bg = view.findViewById(R.id.ll_bg);
    }

    /**
     * Resolves actionBarSize from the activity's styled attributes. It returns 0 when the fragment
     * has no activity and -1 when the attribute gives no dimension.
     */
    public int getActionBarSize() {
        Activity aty = getActivity();
        if (aty == null) {
            return 0;
        } else {
            TypedValue typedValue = new TypedValue();
            int[] actionBarSizeAttr = new int[]{R.attr.actionBarSize};
            TypedArray a = aty.obtainStyledAttributes(typedValue.data, actionBarSizeAttr);
            int actionBarSize = a.getDimensionPixelSize(0, -1);
            // The TypedArray is recycled right after the single read, as Android requires for
            // obtained styled attributes.
            a.recycle();
            return actionBarSize;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.licaishicircle.sections.notice.dialog.CircleLivePopDialog", container);
        // A transparent window background, so only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        //去掉titleBar
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature requested above only takes effect if it comes before setContentView
        // below. The inflated view is set straight on the dialog, so it needs no parent.
        View view = inflater.inflate(R.layout.lcs_circle_livepop_layout, null);
        init(view);
        getDialog().setContentView(view);

        // The listener runs after init, so at that point getCloseIV and getBackgroundView already
        // return the inflated views.
        if (listener != null) {
            listener.renderingComplete();
        }

        // The dialog's content was already set above. The super view is only returned to keep the
        // fragment lifecycle and instrumentation intact.
        View superView = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.sina.licaishicircle.sections.notice.dialog.CircleLivePopDialog");
        return superView;
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.licaishicircle.sections.notice.dialog.CircleLivePopDialog");
        super.onResume();
        if (first) {
            // Stretches the dialog window to the full screen pixel size captured in init.
            getDialog().getWindow().setLayout(screenWidth, screenHeight);
            first = false;
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.licaishicircle.sections.notice.dialog.CircleLivePopDialog");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void setViewRenderingCompleteListener(ViewRenderingCompleteListener viewRenderingCompleteListener) {
        this.listener = viewRenderingCompleteListener;
    }

    /**
     * This layout has no title, content, buttons, split line or top image. These getters return
     * null, so callers of the interface must handle null.
     */
    @Override
    public TextView getTitleTV(){
        return null;
    }
    @Override
    public TextView getContentTV(){return null;}
    @Override
    public TextView getLeftButton(){return null;}
    @Override
    public TextView getRightButton(){return null;}
    @Override
    public View getSplitLine(){return null;}
    @Override
    public ImageView getTopImageView(){return null;}
    @Override
    public RelativeLayout getTopImageLayout(){return null;}
    @Override
    public ImageView getCloseIV() {
        return iv_close;
    }

    @Override
    public View getBackgroundView() {
        return ll_bg;
    }

    @Override
    public Activity getCurrActivity() {
        return getActivity();
    }

    @Override
    public void closeDialog() {
        dismiss();
    }

    @Override
    public void showDialog(FragmentManager fragmentManager) {
        // Shown with an empty fragment tag, so the dialog cannot be told apart by tag in the
        // FragmentManager.
        show(fragmentManager, "");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The lifecycle overrides below report to the NBS and Sensors agents around or after the
        // super calls. Their behaviour otherwise comes from DialogFragment.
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
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(),
                "com.sina.licaishicircle.sections.notice.dialog.CircleLivePopDialog");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.sina.licaishicircle.sections.notice.dialog.CircleLivePopDialog");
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
