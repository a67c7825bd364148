/*
 * Shows a full-screen guide dialog with a single card image over a blurred view of the host
 * activity's content, and closes it on a tap anywhere on its root view. Callers go through
 * showInstance, which stores the type in the arguments. onCreateView inflates the layout, then
 * init reads that type and measures the screen. onResume later stretches the dialog window to the
 * measured size, so init must already have run. Each lifecycle method is bracketed by NBS session
 * calls that pass the runtime class name and this class's fixed name.
 */
package com.sina.financecash.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.uilib.view.blurview.BlurView;
import com.android.uilib.view.blurview.RenderScriptBlur;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.financefund.R;

@NBSInstrumented
public class CashGuideFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Values for the "type" argument, each choosing which card image is shown; any other value
     * falls back to the salary financing image.
     */
    public static final int TYPE_SAVE_PLAN = 1;
    public static final int TYPE_SALARY_FINANCING = 2;

    public NBSTraceUnit _nbs_trace;
    private ImageView mImageView;
    private BlurView blurView;
    /**
     * Screen size in pixels, measured by init during onCreateView and applied to the dialog window
     * in onResume.
     */
    private int screenWidth;
    private int screenHeight;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Begin and end markers bracket the whole view creation, so the measured span includes
        // inflation, view lookup and blur setup.
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.financecash.ui.fragment.CashGuideFragment");
        // Colour 0 is fully transparent, so the default dialog background does not show around the
        // inflated layout and blur.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Window features have to be requested before the dialog's content is set, and the dialog
        // only receives its content after onCreateView returns.
        getDialog().getWindow().requestFeature(DialogFragment.STYLE_NO_TITLE);
        View mRootView = inflater.inflate(R.layout.fragment_salary_financing_setting_guide, null);
        // A tap anywhere on the root reaches onClick, which closes the dialog.
        mRootView.setOnClickListener(this);
        // initView must come before init, because init uses both views that initView looks up.
        initView(mRootView);
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.sina.financecash.ui.fragment.CashGuideFragment");
        return mRootView;
    }

    private void initView(View root) {
        mImageView = (ImageView) root.findViewById(R.id.iv_card);
        blurView = (BlurView) root.findViewById(R.id.blurView);
    }

    private void init() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // Reads the type stored by showInstance. For example, 1 gives the save plan card, and 2 or
        // an unknown value such as 7 gives the salary financing card.
        switch (getArguments().getInt("type")) {
            case TYPE_SAVE_PLAN:
                mImageView.setImageResource(R.drawable.ic_save_plan);
                break;
            case TYPE_SALARY_FINANCING:
                mImageView.setImageResource(R.drawable.ic_salary_financing);
                break;
            default:
                mImageView.setImageResource(R.drawable.ic_salary_financing);
                break;
        }
        // Blurs the activity's content view at radius 5 through RenderScriptBlur, passing the
        // decor view's background as the window background.
        blurView.setupWith(getActivity().findViewById(android.R.id.content))
                .windowBackground(getActivity().getWindow().getDecorView().getBackground())
                .blurAlgorithm(new RenderScriptBlur(getActivity(), true))
                .blurRadius(5);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.financecash.ui.fragment.CashGuideFragment");
        super.onResume();
        // Runs after super.onResume, when onStart has already shown the dialog, so the size from
        // init applies to the visible window.
        getDialog().getWindow().setLayout(screenWidth, screenHeight);
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.financecash.ui.fragment.CashGuideFragment");
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Dismisses for any clicked view; within this class the listener is only set on the root
        // view.
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Does nothing when fragmentManager is null. Each call creates a new instance shown with an
     * empty tag, so repeated calls stack separate dialogs.
     */
    public static void showInstance(@Nullable FragmentManager fragmentManager, int type) {
        if (fragmentManager != null) {
            DialogFragment cashGuideFragment = new CashGuideFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            cashGuideFragment.setArguments(bundle);
            cashGuideFragment.show(fragmentManager, "");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and the create-end marker follows it, so the two
        // bracket the platform call.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        // Reports the pause, together with whether the fragment is still visible, before
        // super.onPause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        // The session start is reported before super.onStart, and the start-end marker after it.
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.sina.financecash.ui.fragment.CashGuideFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.financecash.ui.fragment.CashGuideFragment");
    }

}
