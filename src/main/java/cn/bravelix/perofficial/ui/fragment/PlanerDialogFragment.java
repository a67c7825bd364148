/*
 * Shows a dialog card for the user model passed in the arguments under "userInfo", with its name,
 * company, summary and avatar. `onCreateView` builds the dialog and fills it through `initView`,
 * which also stores the screen size. `initView` then starts a spring that slides the content in
 * from the right after 300 ms. One button dismisses the dialog. The other posts an "add" request
 * through `UserApi.userPlanner`, opens the person's home page and dismisses. Each lifecycle
 * override is wrapped in tracing and analytics hooks, and dismissal clears a flag on the host
 * `MainTabActivity`.
 */
package cn.bravelix.perofficial.ui.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelStoreOwner;

import cn.bravelix.perofficial.api.UserApi;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.ui.activity.MainTabActivity;

import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.calrinor_scan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishilibrary.model.MUserModel;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;

@NBSInstrumented
public class PlanerDialogFragment extends DialogFragment implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    /**
     * Lets `onResume` size the window only on its first call, so later resumes keep the current
     * layout.
     */
    private   boolean first = true;
    private ImageLoader imageLoader;
    /**
     * The card body, hidden until the delayed spring start and moved horizontally by the spring
     * listener.
     */
    public View content;
    private   MUserModel userModel;
    /**
     * Filled from the display metrics in `initView`, which runs from `onCreateView` before the
     * first `onResume` reads these values.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Assigned in `onCreateView` and read in `onDismiss`, so the host must be a `MainTabActivity`
     * or the cast fails.
     */
    private MainTabActivity activity;


    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "cn.bravelix.perofficial.ui.fragment.PlanerDialogFragment");
        super.onResume();
        if (first){
            // Stretches the dialog window to the full display width and height stored by
            // `initView`.
            getDialog().getWindow().setLayout(screenWidth,screenHeight);
            first = false;
        }
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "cn.bravelix.perofficial.ui.fragment.PlanerDialogFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    /**
     * Returns the themed action bar height in pixels, 0 when detached from an activity, or -1 when
     * the attribute does not resolve.
     */
    public int getActionBarSize() {

        // Calculate ActionBar height
        Activity activity = getActivity();
        if (activity == null) return 0;
        TypedValue tv = new TypedValue();
        int[] att = new int[]{R.attr.actionBarSize};
        TypedArray ta = activity.obtainStyledAttributes(tv.data, att);
        int actionBarSize = ta.getDimensionPixelSize(0, -1);
        // Returns the TypedArray to the framework pool once the single dimension has been read.
        ta.recycle();
        return actionBarSize;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int i = v.getId();
        // Matches the clicked view by id against the two buttons registered in `initView`.
        if (i == com.sina.licaishi.R.id.btn_next) {
            dismiss();

        } else if (i == com.sina.licaishi.R.id.btn_to_look) {
            // The request is asynchronous, so navigation and dismissal happen right away without
            // waiting for its result.
            attentionLcs();
            ActivityTurn2Control.turn2LcsPersonHomePage(getActivity(), userModel.getP_uid());
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the host's flag before the base dismissal runs.
        activity.is_showing_planner_dialog = false;
        super.onDismiss(dialog);
    }

    /**
     * 关注理财师
     */
    private void attentionLcs() {
        // Sends an "add" request for this user's id, casting the host activity to
        // `ViewModelStoreOwner`. A success shows a toast with the name, and a failure is ignored.
        UserApi.userPlanner(PlanerDialogFragment.class.getSimpleName(), (ViewModelStoreOwner) getActivity(), userModel.getP_uid(), "add", new HttpCallback<Object>() {

            @Override
            public void onSuccess(Object result) {

                ToastUtil.showToast("你已成功关注" + userModel.getName());
            }

            @Override
            public void onFailure(int resultCode, String err_msg) {
            }
        });

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "cn.bravelix.perofficial.ui.fragment.PlanerDialogFragment", container);
        // A transparent background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must come before `setContentView` below, because window features cannot be requested
        // after content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(com.sina.licaishi.R.layout.fragment_planner_info_dialog, null);
        imageLoader = ImageLoader.getInstance();
        initView(view);
        // The layout goes onto the dialog directly, so the view returned below comes from the base
        // method, not from this inflation.
        getDialog().setContentView(view);
        activity = (MainTabActivity) getActivity();
        View onCreateView = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "cn.bravelix.perofficial.ui.fragment.PlanerDialogFragment");
        return onCreateView;
    }

    private void initView(View Rootview) {
        TextView tv_planner_name = (TextView) Rootview.findViewById(com.sina.licaishicircle.R.id.tv_planner_name);
        TextView tv_company_name = (TextView) Rootview.findViewById(com.android.uilib.R.id.tv_company_name);
        TextView tv_summary = (TextView) Rootview.findViewById(com.android.uilib.R.id.tv_summary);
        ImageView iv_planner_img = (ImageView) Rootview.findViewById(com.sina.licaishi.R.id.iv_planner_img);
        content = Rootview.findViewById(R.id.content);
        // Kept hidden until the delayed start below, so the card never shows at rest before
        // sliding in.
        content.setVisibility(View.GONE);

        // Throws if the arguments are missing or lack "userInfo", since the code dereferences both
        // without checks.
        userModel = (MUserModel) getArguments().getSerializable("userInfo");

        String pic_url = userModel.getImage();
        if (pic_url != null) {
            // Swaps every "/30/" path segment in the image URL for "/180/", e.g. "x/30/a.jpg"
            // becomes "x/180/a.jpg"; without such a segment the URL is unchanged.
            pic_url = pic_url.replaceAll("/30/", "/180/");
            imageLoader.displayImage(pic_url, iv_planner_img, Constants2.radiu_90_options);
        }

        String name = userModel.getName();
        String company_name = userModel.getCompany_name();
        String summary = userModel.getSummary();
        // Each field is set only when present, so a null keeps the layout's default text.
        if (name != null) {
            tv_planner_name.setText(name);
        }
        if (company_name != null) {
            tv_company_name.setText("机构：" + company_name);
        }

        if (summary != null) {
            tv_summary.setText("简介：" + summary);
        }


        Button btn_next = (Button) Rootview.findViewById(com.sina.licaishi.R.id.btn_next);
        Button btn_to_look = (Button) Rootview.findViewById(com.sina.licaishi.R.id.btn_to_look);
        btn_next.setOnClickListener(this);
        btn_to_look.setOnClickListener(this);

        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(outMetrics);

        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;


        mScaleSpring=mSpringSystem.createSpring();
        // Low friction relative to tension makes the spring overshoot and oscillate around its end
        // value before settling.
        SpringConfig config = SpringConfig.fromOrigamiTensionAndFriction(40.0, 4.0);
        mScaleSpring.setSpringConfig(config);
        mScaleSpring.addListener(mSpringListener);

        // The Handler binds to the calling thread's looper, so the runnable runs on the UI thread
        // that built the view.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.setVisibility(View.VISIBLE);
                // Setting the start value first places the content 1000 px to the right, and the
                // end value of 0 then animates it back to its laid-out position.
                mScaleSpring.setCurrentValue(1000.0);
                mScaleSpring.setEndValue(0.0);
            }
        }, 300);


    }
    private   Spring mScaleSpring;
    private final BaseSpringSystem mSpringSystem;
    private final CustomSpringListener mSpringListener;
    /**
     * On every spring step, copies the current value into the content's horizontal translation.
     */
    private class CustomSpringListener extends SimpleSpringListener {
        @Override
        public void onSpringUpdate(Spring spring) {
            float value = (float) spring.getCurrentValue();
            ViewCompat.setTranslationX(content,value);
        }
    }

    /**
     * Creates the spring system and listener up front so that `initView` can attach a new spring
     * to them.
     */
    public PlanerDialogFragment() {
        mSpringSystem = SpringSystem.create();
        mSpringListener = new CustomSpringListener();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before the base `onCreate` and is closed right after it.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }


    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reports the hidden-state change to analytics after the base handling.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);

    }


    @Override
    public void onPause() {
        // Reports the pause to the tracing session together with whether the fragment is visible.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }


    @Override
    public void onStart() {
        // Brackets the base `onStart` with start and end session events.
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "cn.bravelix.perofficial.ui.fragment.PlanerDialogFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "cn.bravelix.perofficial.ui.fragment.PlanerDialogFragment");

    }


    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Passes the created view to analytics after the base call.
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this,view,savedInstanceState);
    }


    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Forwards the visibility hint to the tracing session, the base class and analytics, in
        // that order.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
