/*
 * Presents a blurred dialog with a grid of the industries from the MUserModel passed under
 * "userModel", and opens BlinedAskQuestionActivity for the one picked. onCreateView reads the
 * arguments, binds the views and stores the screen height, which getObjectAnimation uses as the
 * slide distance. onResume builds the adapter the first time it runs and slides the grid up from
 * the bottom; choosing an item launches the activity when a user model exists and closes the
 * dialog. Tapping the close icon or the root slides the grid back down and dismisses shortly
 * after.
 */
package com.sina.licaishi.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.android.uilib.widget.dialog.blurdialog.SupportBlurDialogFragment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.activity.BlinedAskQuestionActivity;
import com.sina.licaishi.ui.adapter.PutOptionsAdapter;
import com.sina.licaishilibrary.model.MAbilityIndModel;
import com.sina.licaishilibrary.model.MUserModel;

@NBSInstrumented
public class HYSelectFragement extends SupportBlurDialogFragment implements View.OnClickListener{
    private MUserModel userModel;
    private GridView gridView;
    private PutOptionsAdapter adapter;
    private ImageView iv_close;
    private FrameLayout hy_fl_root;
    /**
     * Screen height in pixels, set in onCreateView; it is the off-screen start and end point of
     * the grid's vertical slide.
     */
    private int height;
    /**
     * When true, the user model is left out of the launch intent.
     */
    private boolean isBlined;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Gives the dialog built by the superclass the HYDialogAnimation style as its window enter
        // and exit animations.
        windowParams.windowAnimations = R.style.HYDialogAnimation;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.HYSelectFragement");
        // Runs first so userModel and isBlined are ready for onResume and the item clicks.
        getArgumentData();
        View view = inflater.inflate(R.layout.hy_fragment_layout, container, false);
        hy_fl_root = (FrameLayout) view.findViewById(R.id.hy_fl_root);
        gridView = (GridView) view.findViewById(R.id.hy_gridview);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        // Root and close icon share onClick, so tapping outside the grid acts just like the close
        // button.
        hy_fl_root.setOnClickListener(this);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.sina.licaishi.ui.fragment.HYSelectFragement");
        return view;
    }

    private void getArgumentData() {
        Bundle arguments = getArguments();
        // Without arguments userModel stays null and isBlined false; onResume reads userModel's
        // industries directly, so callers need to pass it.
        if(arguments==null) return;
        userModel = (MUserModel) arguments.getSerializable("userModel");
        isBlined = arguments.getBoolean("isBlined", false);
    }


    /**
     * The animator drives gridView's alpha and translationY. Hiding holds translationY at 0, then
     * moves it to height while fading 1 to 0; showing starts at height, passes -30 (30px above
     * rest) and settles at 0 while fading in. With height 1920 the show pass runs 1920 to -30 in
     * the first half and -30 to 0 in the second, slowed by the decelerate interpolator.
     */
    protected ObjectAnimator getObjectAnimation(View view,boolean isHiden,int time){
        PropertyValuesHolder translate = null;
        PropertyValuesHolder translateAlpha = null;
        if(isHiden){
            float start = 0;
            float middle = height;
            float end = height;
            translate = PropertyValuesHolder.ofFloat("translationY", start, middle,end);
            translateAlpha = PropertyValuesHolder.ofFloat("alpha", 1, 0);
        }else{
            float start = height;
            float middle = -30;
            float end = 0;
            translate = PropertyValuesHolder.ofFloat("translationY", start, middle,end);
            translateAlpha = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(gridView,translateAlpha,translate).setDuration(time);
        animator.setInterpolator(new DecelerateInterpolator());
        return animator;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.HYSelectFragement");
        super.onResume();
        // The adapter is built once, so later resumes keep the grid and skip the entry animation.
        if(adapter==null){
            adapter = new PutOptionsAdapter(getActivity(),userModel.getAbility_industrys());
            gridView.setAdapter(adapter);
            // 700ms slide-up and fade-in on first display.
            ObjectAnimator animator = getObjectAnimation(gridView,false,700);
            animator.start();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.licaishi.ui.fragment.HYSelectFragement");
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if(userModel!=null){
                    turn2AskQuestionActivity(position);
                }
                // The dialog closes whether or not an activity was launched.
                dismiss();
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    public void turn2AskQuestionActivity(int position){
        // The adapter was built from this same list, so position maps straight back to its entry.
        MAbilityIndModel data = (MAbilityIndModel) userModel.getAbility_industrys().get(position);
        Intent intent = new Intent(getActivity(), BlinedAskQuestionActivity.class);
        // In blind mode the activity gets only the industry id and name.
        if(!isBlined) intent.putExtra("userModel",userModel);
        intent.putExtra("ind_id",data.getInd_id());
        intent.putExtra("ind_name",data.getName());
        getActivity().startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // 300ms slide-down and fade-out of the grid.
        ObjectAnimator animator = getObjectAnimation(gridView,true,300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
        // Dismiss is posted 200ms after the click on a Handler for the current (UI) thread, while
        // the 300ms exit animation is still running.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        },200);
        NBSActionInstrumentation.onClickEventExit();
    }


    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(bundle);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.sina.licaishi.ui.fragment.HYSelectFragement");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.licaishi.ui.fragment.HYSelectFragement");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }
}
