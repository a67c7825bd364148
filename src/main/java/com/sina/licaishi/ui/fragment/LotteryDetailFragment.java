/*
 * Shows a lottery prize card in a full-screen, transparent dialog that grows out of a screen point
 * given by the caller and shrinks back to it when closed. newInstance packs the model and that
 * point into arguments, and onCreate unpacks them together with the card type, the style and the
 * screen size. onCreateView picks a layout by type, and onViewCreated binds a
 * LotteryBigCardViewHolder, blurs the activity behind it, wires listeners, fills the card through
 * LotteryUtils and plays the opening animation. Closing, either from the noted button or from a
 * press outside the card's vertical band, runs the reverse animation and dismisses only when it
 * ends. The look-now button opens a screen chosen by a prize type stored in its tag.
 */
package com.sina.licaishi.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.android.uilib.util.ViewUtil;
import com.android.uilib.view.blurview.RenderScriptBlur;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.model.LotteryModel;
import com.sina.licaishi.ui.viewHolder.LotteryBigCardViewHolder;
import cn.bravelix.perofficial.util.ActivityUtils;
import com.sina.licaishi.util.LotteryUtils;

@NBSInstrumented
public class LotteryDetailFragment extends DialogFragment implements View.OnClickListener {

    public static final String LOTTERY_MODEL = "lottery_model";
    public static final String VIEW_POSITION = "view_position";

    public NBSTraceUnit _nbs_trace;

    private LotteryBigCardViewHolder cardViewHolder;

    private LotteryModel lotteryModel;

    private int type = 0; //0:字条卡片 1:体验卡 2:道具卡3:邀请码卡
    private int select_position = 0;//0:普通样式 1:幸运样式

    /**
     * Screen x and y of the point the card animates from and back to. It must hold at least two
     * entries, since getTranslationX and getTranslationY read indexes 0 and 1.
     */
    private int[] view_position;

    /**
     * Reassigned on each startAnimation call, so they hold the animators of the latest opening or
     * closing run.
     */
    private ObjectAnimator translationX, translationY, scaleX, scaleY, alpha, alphaBlur;

    private int screenWidth;

    private int screenHeight;

    /**
     * The model goes in as a Serializable and the position as an int array, so both survive the
     * fragment being recreated from its arguments.
     */
    public static LotteryDetailFragment newInstance(LotteryModel lotteryModel, int[] view_position) {
        Bundle args = new Bundle();
        LotteryDetailFragment lotteryDetailFragment = new LotteryDetailFragment();
        args.putSerializable(LOTTERY_MODEL, lotteryModel);
        args.putIntArray(VIEW_POSITION, view_position);
        lotteryDetailFragment.setArguments(args);
        return lotteryDetailFragment;
    }

    /**
     * Values passed to startAnimation; any value other than START_ANIMATION is treated as closing.
     */
    public static final int START_ANIMATION = 1;

    public static final int END_ANIMATION = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // With no arguments or no model, type and select_position stay 0, which gives the plain
        // empty card, and that card never reads the model.
        if (arguments != null) {
            lotteryModel = (LotteryModel) arguments.getSerializable(LOTTERY_MODEL);
            view_position = arguments.getIntArray(VIEW_POSITION);
            if (lotteryModel != null) {
                type = lotteryModel.getType();
                select_position = lotteryModel.getSelect_position();
            }
        }

        // Screen size in pixels, used to turn view_position into offsets from the screen centre.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.sina.licaishi.ui.fragment.LotteryDetailFragment");
        super.onStart();
        // Sized after super.onStart, which shows the dialog, so the match-parent layout applies to
        // the window that is already showing.
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT
                    , WindowManager.LayoutParams.MATCH_PARENT);
        }
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.licaishi.ui.fragment.LotteryDetailFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.LotteryDetailFragment");
        // The title feature must be requested before the dialog's content is added, and that
        // happens after this view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        View view = null;
        // The layout choice must match renderData's switch on the same type. Unknown types fall
        // back to the empty layout here and to renderNothingData there, so the holder gets the
        // views that renderer fills.
        switch (type) {
            case 0:
                view = inflater.inflate(R.layout.fragment_lottery_empty_detail, container, false);
                break;
            case 1:
                view = inflater.inflate(R.layout.fragment_lottery_coupon_detail, container, false);
                break;
            case 2:
                view = inflater.inflate(R.layout.fragment_lottery_prop_detail, container, false);
                break;
            case 3:
                view = inflater.inflate(R.layout.fragment_lottery_code_detail, container, false);
                break;
            default:
                view = inflater.inflate(R.layout.fragment_lottery_empty_detail, container, false);
                break;
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.sina.licaishi.ui.fragment.LotteryDetailFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView creates the holder that the listener setup, the rendering and
        // the animation all read.
        initView(view);
        setViewListener();
        renderData();
        startAnimation(START_ANIMATION);
    }

    private void initView(View view) {

        cardViewHolder = new LotteryBigCardViewHolder(view);

        // The blur source is the activity's content view, with the decor background as the window
        // background, so the activity under the dialog shows blurred at radius 5.
        View decorView = getActivity().getWindow().getDecorView();
        //Activity的根布局VIEW
        View rootView = decorView.findViewById(android.R.id.content);
        //窗口的背景
        Drawable windowBackground = decorView.getBackground();

        cardViewHolder.blurView.setupWith(rootView)
                .windowBackground(windowBackground)
                .blurAlgorithm(new RenderScriptBlur(getActivity(), true))
                .blurRadius(5f);

    }

    private void setViewListener() {
        ViewUtil.setViewClickListener(this, cardViewHolder.tv_noted, cardViewHolder.tv_look_now);
        // Returns false so the touch is not consumed and the child views still receive it.
        cardViewHolder.rl_container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Only the vertical span is tested. A press above or below the card
                        // container closes the dialog, but a press beside it at the card's height
                        // does not.
                        if (!ViewUtil.inVerticalRangeOfView(cardViewHolder.ll_card_container, event)) {
                            startAnimation(END_ANIMATION);
                        }
                        break;
                }
                return false;
            }
        });
    }

    private void renderData() {
        switch (type) {
            // Types 1 to 3 read parts of lotteryModel, while type 0 and unknown types do not,
            // which matters when the model was missing.
            case 0:
                LotteryUtils.renderNothingData(cardViewHolder, select_position);
                break;
            case 1:
                LotteryUtils.renderCouponData(getActivity(), cardViewHolder, lotteryModel.getCouponInfo(), select_position);
                break;
            case 2:
                LotteryUtils.renderPropData(getActivity(), cardViewHolder, lotteryModel.getPropInfo(), select_position);
                break;
            case 3:
                LotteryUtils.renderInviteCodeData(cardViewHolder, lotteryModel.getInvitationCodeInfo());
                break;
            default:
                LotteryUtils.renderNothingData(cardViewHolder, select_position);
                break;
        }
    }

    /**
     * Six animators run together for 400 ms with ease-in-out. The card moves between its offset
     * and its resting place and scales between 0.4 and 1, and both the card and the blur fade
     * between 0 and 1. Opening runs from the offset to rest; closing runs from rest back to the
     * offset.
     */
    private void startAnimation(final int animType) {
        if (animType == START_ANIMATION) {
            translationX = ObjectAnimator.ofFloat(cardViewHolder.ll_card_container, "translationX", getTranslationX(), 0);
            translationY = ObjectAnimator.ofFloat(cardViewHolder.ll_card_container, "translationY", getTranslationY(), 0);
            scaleX = ObjectAnimator.ofFloat(cardViewHolder.ll_card_container, "scaleX", 0.4f, 1.0f);
            scaleY = ObjectAnimator.ofFloat(cardViewHolder.ll_card_container, "scaleY", 0.4f, 1.0f);
            alpha = ObjectAnimator.ofFloat(cardViewHolder.ll_card_container, "alpha", 0f, 1.0f);
            alphaBlur = ObjectAnimator.ofFloat(cardViewHolder.blurView, "alpha", 0f, 1.0f);
        } else {
            translationX = ObjectAnimator.ofFloat(cardViewHolder.ll_card_container, "translationX", 0, getTranslationX());
            translationY = ObjectAnimator.ofFloat(cardViewHolder.ll_card_container, "translationY", 0, getTranslationY());
            scaleX = ObjectAnimator.ofFloat(cardViewHolder.ll_card_container, "scaleX", 1.0f, 0.4f);
            scaleY = ObjectAnimator.ofFloat(cardViewHolder.ll_card_container, "scaleY", 1.0f, 0.4f);
            alpha = ObjectAnimator.ofFloat(cardViewHolder.ll_card_container, "alpha", 1.0f, 0f);
            alphaBlur = ObjectAnimator.ofFloat(cardViewHolder.blurView, "alpha", 1.0f, 0f);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationX, translationY, scaleX, scaleY, alpha, alphaBlur);
        animatorSet.setDuration(400);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Hidden as soon as closing starts, since none of the six animators fade the lion
                // image.
                if (animType == END_ANIMATION) {
                    cardViewHolder.iv_lottery_lion.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (animType == END_ANIMATION ){
                    // Dismissal waits for the closing animation to finish so the card is seen
                    // shrinking back to its origin.
                    dismiss();
                } else{
                    // In the lucky style (select_position 1), the lion is shown once the card has
                    // opened.
                    if (select_position == 1) {
                        cardViewHolder.iv_lottery_lion.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // When opening in the lucky style, the lion's 400 ms fade-in is chained after the card
        // set, so the full entrance takes 800 ms. Every other case runs the card set alone.
        if (animType == START_ANIMATION && select_position == 1) {
            ObjectAnimator lionAnimator = ObjectAnimator.ofFloat(cardViewHolder.iv_lottery_lion, "alpha", 0f, 1.0f);
            lionAnimator.setDuration(400);
            AnimatorSet animatorSet1 = new AnimatorSet();
            animatorSet1.play(animatorSet).before(lionAnimator);
            animatorSet1.start();
        } else {
            animatorSet.start();
        }

    }

    /**
     * Offset from the screen centre to the source point. For x = 200 on a screen 1080 pixels wide,
     * 200 - 540 = -340.
     */
    private int getTranslationX() {
        return view_position[0] - screenWidth / 2;
    }

    /**
     * Same for y: 1500 on a screen 1920 pixels tall gives 1500 - 960 = 540, so the card starts at
     * (-340, 540) and moves to (0, 0).
     */
    private int getTranslationY() {
        return view_position[1] - screenHeight / 2;
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_noted:
                startAnimation(END_ANIMATION);
                break;
            case R.id.tv_look_now:
                // The tag must be a SparseArray holding the prize type as an Integer at key 1 and
                // the prize id as a String at key 2.
                SparseArray<Object> tagValues = (SparseArray<Object>) v.getTag();
                int prizeType = (int) tagValues.get(1);
                String prizeId = (String) tagValues.get(2);
                // Each listed type opens its screen through ActivityUtils with prizeId. The dialog
                // stays open, and unlisted types do nothing.
                switch (prizeType) {
                    case 20://理财计划
                        ActivityUtils.turn2PlanDetailActivity(getActivity(), prizeId);
                        break;
                    case 3001://组合
                        ActivityUtils.turn2PkgDetailActivity(getActivity(), prizeId);
                        break;
                    case 10:
                        ActivityUtils.turn2AskDetailActivity(getActivity(), prizeId);
                        break;
                    case 3002:
                        ActivityUtils.turn2ViewDetailActivity(getActivity(), prizeId);
                        break;
                    case 1:// 投顾券
                        ActivityUtils.turn2CouponDetailActivity(getActivity(), prizeId);
                        break;
                    case 3:// 我的理财计划
                        // This case passes fixed arguments and ignores prizeId.
                        ActivityUtils.turn2PlanCollectActivity(getActivity(), 1, 3, 0, 0);
                        break;
                    default:
                        break;
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.LotteryDetailFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.licaishi.ui.fragment.LotteryDetailFragment");
    }
}
