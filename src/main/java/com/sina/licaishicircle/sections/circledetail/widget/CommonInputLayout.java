/*
 * Implements the chat input bar of a circle detail screen: a text field with a length cap, an
 * emoji pager, a voice recorder, a shortcut-question bubble, and buttons that pass picture, stock,
 * gift, share, recharge and notice actions to one OnSubmitListener. init inflates the layout and
 * then runs initView, initVPager, initData and setViewListener in that order, because the pager
 * adapter needs the built pages and the listeners need the found views. The emoji, audio, add-menu
 * and gift panels share the bottom area, and each toggle method first hides the other panels and
 * resets their icons. Open state lives in isEmojiVisible, isgiftVisible and the "0"/"1" tag on
 * iv_add. Gift data comes from the application object, and the gift dialog is created on the first
 * setGiftStatus call that finds data, then reused; setIntegral and setCoins forward balances to it
 * once it exists.
 */
package com.sina.licaishicircle.sections.circledetail.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.legacy.widget.Space;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.android.uilib.util.ViewUtil;
import com.android.uilib.widget.media.audio.recorder.AudioRecorderResultType;
import com.android.uilib.widget.media.audio.recorder.AudioRecorderView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pelredex.AppClickEvent;
import com.pelredex.AppLeaveEvent;
import com.pelredex.AppVisitEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.lcs_integral_store.model.MallModel;
import com.sina.licaishi.commonuilib.utils.ViewUtils;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.common.CircleConfig;
import com.sina.licaishicircle.common.CircleUtils;
import com.sina.licaishicircle.constants.QuestionPool;
import com.sina.licaishicircle.dialog.AlivcLiveGiftDialog;
import com.sina.licaishicircle.model.CoinsModel;
import com.sina.licaishilibrary.model.MOptionalModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.ui.adapter.ExpViewPagerAdapter;
import cn.bravelix.perofficial.ui.view.ExpssAdapter;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.model.MExpsModel;
import com.pelrezo.framework.model.MGiftDataGiftModel;
import com.pelrezo.framework.model.MGiftModel;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ExpressionUtil;
import com.pelrezo.framework.util.FileUtil;
import com.pelrezo.framework.util.ScreenUtil;
import com.pelrezo.framework.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The view group is itself the click listener for most child views and the item listener for every
 * emoji grid, so onClick and onItemClick must tell their sources apart by view id and by the
 * current page.
 */
@NBSInstrumented
public class CommonInputLayout extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * The cap is measured in calculateLength units, so 200 allows 400 ASCII characters, 200 other
     * characters, or a mix that rounds to 200.
     */
    private static final int DEFAULT_MAX_COUNT = 200;
    private Context context;
    private ImageView iv_audio, iv_pic, iv_trend, iv_emoticon, iv_gift;
    private Space reward_space;
    private EditText et_content;
    private Button btn_send;
    private ExpViewPagerAdapter expViewPagerAdapter;
    /**
     * One list of expressions per group, taken from the shared ExpressionUtil instance; initVPager
     * builds one grid page per group, so it must be set before initVPager runs.
     */
    private List<List<MExpsModel>> expss;
    /**
     * Holds one adapter per expression group, in the same order as expss; index k belongs to pager
     * position k + 1.
     */
    private List<ExpssAdapter> expssAdapters;
    private ViewPager viewPager;
    /**
     * Pager pages laid out as a blank view, one grid per group, then a second blank view; with 3
     * groups the size is 5.
     */
    private ArrayList<View> viewPages;
    /**
     * One dot per pager page, built by initPoint; the dots for the two blank end pages stay
     * hidden.
     */
    private ArrayList<ImageView> pointViews;
    public LinearLayout ll_emoticon_cursor;
    public LinearLayout ll_emoticon, ll_gift;
    private ImageView ivShortcutInputCancel;//气泡取消按钮
    private TextView tvShortcutInputQuestion;//气泡问题
    private TextView tvShortcutInputRandom;//切换气泡内容
    private TextView tvShortcutInputSend;//气泡提交按钮
    public AudioRecorderView view_audio_recorder;
    private PopupWindow popupWindow;
    /**
     * Index into expssAdapters of the grid on screen, kept at pager position minus one;
     * onItemClick uses it to find the tapped expression.
     */
    private int current = 0;
    private ImageView iv_add;
    public LinearLayout ll_add;
    public RelativeLayout rl_shortcut_input;
    /**
     * Limit checked in afterTextChanged against calculateLength of the whole text.
     */
    private int mMaxCount = DEFAULT_MAX_COUNT;
    private TextView send_gift_tv;
    private ImageView iv_share_live;
    private LottieAnimationView lottie_share_anim;
    private TextView tv_balance;
    /**
     * Count sent with a gift from send_tv; the plus and minus buttons keep it between 1 and 99.
     */
    public int gift_num = 1;
    private LinearLayout ll_gift_num, linear_gift, linear_gift2,
            ll_recharge;
    private TextView tv_gift_num, tv_addgift, tv_remove_gift, tv_recharge;//礼物数量提交
    /**
     * When ischeck is true and isfree is also true, the plus and minus buttons leave gift_num
     * unchanged.
     */
    public boolean isfree = false;
    public boolean ischeck = false;
    /**
     * Decides whether setGiftStatus opens or closes the gift dialog; the dialog's close callback
     * and dissmissDialog clear it.
     */
    public boolean isgiftVisible = false;
    /**
     * Only setEmoticonStatus changes this flag, and it alone decides whether that method opens or
     * closes the emoji panel.
     */
    public boolean isEmojiVisible = false;
    private String name;
    /**
     * First gift group's list read from the application object by structureGiftData; it keeps its
     * old value when no gift data is loaded.
     */
    private List<MGiftModel> gifts;
    private CountDownTimer countDownTimer;
    private TextView tv_time_countdown, tv_integral;
    /**
     * The send_tv click sends a gift only when this is non-null.
     */
    private MGiftModel model;
    private RelativeLayout gift_root1, gift_root2, gift_root3, gift_root4, gift_root5, gift_root6;
    private ImageView iv_gift_icon1, iv_gift_icon2, iv_gift_icon3, iv_gift_icon4, iv_gift_icon5, iv_gift_icon6;
    private ImageView right_tag1, right_tag2, right_tag3, right_tag4, right_tag5, right_tag6;
    private TextView tv_gift_name1, tv_gift_name2, tv_gift_name3, tv_gift_name4, tv_gift_name5, tv_gift_name6;
    private TextView tv_gift_price1, tv_gift_price2, tv_gift_price3, tv_gift_price4, tv_gift_price5, tv_gift_price6;
    private List<View> giftviews;
    private int freeniu = 3;
    private boolean isadd1 = false;
    private boolean isadd2 = false;
    private boolean isadd3 = false;
    private boolean isadd4 = false;
    private boolean isadd5 = false;
    private boolean isadd6 = false;
    /**
     * Created by setGiftStatus on the first call that finds gift data, then shown and dismissed
     * again on later calls instead of being rebuilt.
     */
    private AlivcLiveGiftDialog mGiftDialog;
    /**
     * Cached by setIntegral and setCoins so that a dialog created later still receives the value
     * through setInteger.
     */
    private String integral;
    private String coins;
    /**
     * Time in milliseconds when the gift dialog was last shown; the close callback reports the
     * elapsed seconds and resets it to 0.
     */
    private long mGiftRemainTime = 0;


    /**
     * The callback runs when the emoji panel opens or the gift dialog opens, through
     * scrollToBottom; nothing happens while it is null.
     */
    public void setOnScrollToBottom(OnScrollToBottom onScrollToBottom) {
        this.mOnScrollToBottom = onScrollToBottom;
    }

    private OnScrollToBottom mOnScrollToBottom;

    public interface OnScrollToBottom {
        public void scrollToBottom();
    }

    /**
     * Passed to OnSubmitListener.sendNotice by the tv_menu_notice and tv_menu_live clicks
     * respectively.
     */
    public static final int TYPE_NOTICE = 1;//直播群通知
    public static final int TYPE_LIVE = 2;//开播

    public void setHintText(String hint) {
        et_content.setHint(hint);
    }

    /**
     * name and p_uid are attached to the click events sent for the stock, emoji and gift buttons.
     */
    public void setLcsInfo(String name, String p_uid) {
        this.name = name;
        this.p_uid = p_uid;
    }

    private String p_uid;

    /**
     * All three constructors call init after the superclass constructor, so views and listeners
     * are ready however the layout is created.
     */
    public CommonInputLayout(Context context) {
        super(context);
        init(context);
    }

    public CommonInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    /**
     * The order matters: expss feeds initVPager, initVPager builds viewPages for initData's
     * adapter, and setViewListener needs every view that initView found.
     */
    private void init(Context context) {
        inflate(context, R.layout.lcs_circle_layout_common_input, this);
        this.context = context;
        expss = ExpressionUtil.getInstance().expressionGroups;
        initView();
        initVPager();
        initData();
        setViewListener();
    }

    /**
     * Looks up the child views and sets the defaults that depend on the app source and the screen
     * width.
     */
    private void initView() {
        et_content = (EditText) findViewById(R.id.et_content);
        btn_send = (Button) findViewById(R.id.btn_send);
        iv_audio = (ImageView) findViewById(R.id.iv_audio);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        iv_trend = (ImageView) findViewById(R.id.iv_trend);
        iv_emoticon = (ImageView) findViewById(R.id.iv_emoticon);
        iv_gift = (ImageView) findViewById(R.id.iv_reward);
        reward_space = (Space) findViewById(R.id.reward_space);
        iv_share_live = (ImageView) findViewById(R.id.iv_share_live);
        lottie_share_anim = (LottieAnimationView) findViewById(R.id.lottie_share_anim);
        // An app source of 1 shows the gift icon and its spacer; any other value hides both.
        int appSource = ModuleProtocolUtils.getAppSource(context);
        if (appSource != 1) {
            setGiftButtonShow(false);
        } else {
            setGiftButtonShow(true);
        }
        iv_add = (ImageView) findViewById(R.id.iv_add_circle);
        // Tag "0" means the add menu is closed; setAddOperationState flips it between "0" and "1"
        // and reads it to choose the next state.
        iv_add.setTag("0");
        linear_gift = (LinearLayout) findViewById(R.id.linear_gift);
        linear_gift2 = (LinearLayout) findViewById(R.id.linear_gift2);
        ll_recharge = (LinearLayout) findViewById(R.id.ll_recharge);
        send_gift_tv = (TextView) findViewById(R.id.send_tv);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        ll_gift_num = (LinearLayout) findViewById(R.id.ll_gift_num);
        tv_addgift = (TextView) findViewById(R.id.tv_addgift);
        tv_gift_num = (TextView) findViewById(R.id.tv_gift_num);
        tv_remove_gift = (TextView) findViewById(R.id.tv_remove_gift);
        tv_recharge = (TextView) findViewById(R.id.tv_recharge);
        ll_emoticon = (LinearLayout) findViewById(R.id.ll_emoticon);
        ll_gift = (LinearLayout) findViewById(R.id.ll_gift);
        ll_add = (LinearLayout) findViewById(R.id.lay_add_operation);
        viewPager = (ViewPager) findViewById(R.id.viewpager_emoticon);
        ll_emoticon_cursor = (LinearLayout) findViewById(R.id.ll_emoticon_cursor);
        view_audio_recorder = (AudioRecorderView) findViewById(R.id.view_audio_recorder);
        // Recordings that fall outside these bounds come back as FAILURE_UNDERFLOW or
        // FAILURE_OVERFLOW, and onAudioRecorderStop shows a toast for each.
        view_audio_recorder.setMinRecorderTime(1);//最短录制时长
        view_audio_recorder.setMaxRecorderTime(60);//最大录制时长
        gift_root1 = (RelativeLayout) findViewById(R.id.gift_root1);//礼物1
        gift_root2 = (RelativeLayout) findViewById(R.id.gift_root2);//礼物2
        gift_root3 = (RelativeLayout) findViewById(R.id.gift_root3);//礼物3
        gift_root4 = (RelativeLayout) findViewById(R.id.gift_root4);//礼物4
        gift_root5 = (RelativeLayout) findViewById(R.id.gift_root5);//礼物5
        gift_root6 = (RelativeLayout) findViewById(R.id.gift_root6);//礼物6
        iv_gift_icon1 = (ImageView) findViewById(R.id.iv_gift_icon1);//礼物图片1
        iv_gift_icon2 = (ImageView) findViewById(R.id.iv_gift_icon2);//礼物图片2
        iv_gift_icon3 = (ImageView) findViewById(R.id.iv_gift_icon3);//礼物图片3
        iv_gift_icon4 = (ImageView) findViewById(R.id.iv_gift_icon4);//礼物图片4
        iv_gift_icon5 = (ImageView) findViewById(R.id.iv_gift_icon5);//礼物图片5
        iv_gift_icon6 = (ImageView) findViewById(R.id.iv_gift_icon6);//礼物图片6
        right_tag1 = (ImageView) findViewById(R.id.right_tag1);//标签1
        right_tag2 = (ImageView) findViewById(R.id.right_tag2);//标签2
        right_tag3 = (ImageView) findViewById(R.id.right_tag3);//标签3
        right_tag4 = (ImageView) findViewById(R.id.right_tag4);//标签4
        right_tag5 = (ImageView) findViewById(R.id.right_tag5);//标签5
        right_tag6 = (ImageView) findViewById(R.id.right_tag6);//标签6
        //礼物名字
        tv_gift_name1 = (TextView) findViewById(R.id.tv_gift_name1);
        tv_gift_name2 = (TextView) findViewById(R.id.tv_gift_name2);
        tv_gift_name3 = (TextView) findViewById(R.id.tv_gift_name3);
        tv_gift_name4 = (TextView) findViewById(R.id.tv_gift_name4);
        tv_gift_name5 = (TextView) findViewById(R.id.tv_gift_name5);
        tv_gift_name6 = (TextView) findViewById(R.id.tv_gift_name6);
        //礼物价格
        tv_gift_price1 = (TextView) findViewById(R.id.tv_gift_price1);
        tv_gift_price2 = (TextView) findViewById(R.id.tv_gift_price2);
        tv_gift_price3 = (TextView) findViewById(R.id.tv_gift_price3);
        tv_gift_price4 = (TextView) findViewById(R.id.tv_gift_price4);
        tv_gift_price5 = (TextView) findViewById(R.id.tv_gift_price5);
        tv_gift_price6 = (TextView) findViewById(R.id.tv_gift_price6);
        rl_shortcut_input = (RelativeLayout) findViewById(R.id.rl_shortcut_input);
        //气泡取消按钮
        ivShortcutInputCancel = (ImageView) findViewById(R.id.iv_shortcut_input_cancel);
        //气泡问题
        tvShortcutInputQuestion = (TextView) findViewById(R.id.tv_shortcut_input_question);
        //换一换
        tvShortcutInputRandom = (TextView) findViewById(R.id.tv_shortcut_input_random);
        //气泡的发送按钮
        tvShortcutInputSend = (TextView) findViewById(R.id.tv_shortcut_input_send);
        // Converts 20dp to pixels for the current density, for example 60px at density 3, and
        // widens the touch area of the two small bubble buttons by that amount above and below.
        int pd = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        ViewUtils.ExpandHotRect(tvShortcutInputRandom, 0, pd, 0, pd);
        ViewUtils.ExpandHotRect(tvShortcutInputSend, 0, pd, 0, pd);
        tv_time_countdown = (TextView) findViewById(R.id.tv_time_countdown);
        tv_integral = (TextView) findViewById(R.id.tv_integral);
        // On screens narrower than 720 pixels the balance and recharge labels drop to 10sp, since
        // setTextSize(int) uses scaled pixels.
        int width = getScreenWidth();
        if (width < 720) {
            tv_balance.setTextSize(10);
            tv_recharge.setTextSize(10);
        }

    }

    /**
     * A false show hides the bubble and returns. Null or empty questions also hide it, and null or
     * a single question hides the change button with INVISIBLE so its space stays. The click
     * listeners are set again on each call and capture the array passed in, so later calls replace
     * earlier question sets.
     */
    public void initShortcutViews(boolean show, final String[] questions) {
        if (!show) {
            rl_shortcut_input.setVisibility(GONE);
            return;
        }
        if (questions == null || questions.length == 1)
            tvShortcutInputRandom.setVisibility(View.INVISIBLE);
        if (questions != null && questions.length > 0) {
            rl_shortcut_input.setVisibility(VISIBLE);
            //取消按钮点击
            ivShortcutInputCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    rl_shortcut_input.setVisibility(GONE);
                    if (onSubmitListener != null)
                        onSubmitListener.onDismissShortcutViews();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The bubble opens with a random question from the array.
            tvShortcutInputQuestion.setText(QuestionPool.random(questions));
            //换一换点击
            tvShortcutInputRandom.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    String random = QuestionPool.random(questions);
                    tvShortcutInputQuestion.setText(random);
                    if (onSubmitListener != null)
                        onSubmitListener.onChangeShortcutQuestion(random);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            //发送按钮点击
            tvShortcutInputSend.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Sends the text the bubble shows now, which is the most recent random pick.
                    String message = tvShortcutInputQuestion.getText().toString();
                    if (onSubmitListener != null) {
                        // The listener gets a SHORTCUT_TXT submit first and then
                        // onSendShortcutQuestion with the same text; this handler does not hide
                        // the bubble itself.
                        onSubmitListener.submit(MessageEnum.SHORTCUT_TXT, message);
                        onSubmitListener.onSendShortcutQuestion(message);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else
            rl_shortcut_input.setVisibility(GONE);
    }

    /**
     * Width in raw pixels of the display metrics, compared against 720 in initView.
     */
    public int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Cancels countDownTimer when one is set; with no timer it does nothing.
     */
    public void endCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * The spacer changes visibility together with the icon, so hiding the gift icon also removes
     * its spacing.
     */
    public void setGiftButtonShow(boolean show) {
        iv_gift.setVisibility(show ? View.VISIBLE : View.GONE);
        reward_space.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Wires the emoji pager, makes the bar consume stray touches, and loads the gift list.
     */
    private void initData() {
        expViewPagerAdapter = new ExpViewPagerAdapter(viewPages);
        viewPager.setAdapter(expViewPagerAdapter);
        // Opens on position 1, the first expression grid, with current 0 pointing at the matching
        // adapter.
        viewPager.setCurrentItem(1);
        current = 0;
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Pager positions are offset by one because initVPager puts a blank page before
                // the first expression grid; position 1 maps to expssAdapters index 0. The blank
                // pages at either end turn back to the nearest expression page.
                current = position - 1;
                draw_Point(position);
                // With 3 groups the size is 5: selecting position 0 jumps to 1 and selecting 4
                // jumps to 3. The size > 2 guard stops any jump when there are no grids and only
                // the two blank pages exist.
                if (viewPages.size() > 2 && (position == 0 || position == viewPages.size() - 1)) {
                    viewPager.setCurrentItem(position == 0 ? 1 : position - 1);
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Returning true makes the bar consume touches that reach its own background and are not
        // taken by a child view.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        structureGiftData();
    }

    /**
     * Shows the balance followed by a fixed unit suffix, so 50 is shown as "50盈币>".
     */
    public void setBalance(int balance) {
        tv_balance.setText(balance + "盈币>");
    }

    /**
     * The context must be an Activity whose Application is a FrameworkApp, or the casts throw
     * ClassCastException. gifts is updated only when a non-empty group list exists, and then it
     * takes the first group.
     */
    private void structureGiftData() {
        FrameworkApp frameworkApp = (FrameworkApp) (((Activity) context).getApplication());
        if (frameworkApp.mGiftModels != null) {
            List<MGiftDataGiftModel> gifts1 = frameworkApp.mGiftModels.getGifts();
            if (gifts1 == null || gifts1.isEmpty()) {
                return;
            }
            gifts = gifts1.get(0).getList();
        }
    }

    /**
     * mGiftDialog is used without a null check, so call this only after setGiftStatus has created
     * the dialog.
     */
    public void setSendGiftButnStates(boolean canSend) {
        mGiftDialog.setCanSendGift(canSend);
    }

    /**
     * Dismisses the dialog but keeps the instance, so the next setGiftStatus call shows the same
     * dialog again.
     */
    public void dissmissDialog() {
        if (mGiftDialog != null) {
            mGiftDialog.dismiss();
        }
        isgiftVisible = false;
    }

    /**
     * Nothing changes when the model or its fortune info is null; otherwise the integral is cached
     * and passed on to an existing dialog.
     */
    public void setIntegral(MallModel mallModel) {

        if (mallModel != null && mallModel.myFortuneInfo != null) {
            integral = mallModel.myFortuneInfo.integral;
            if (mGiftDialog != null) {
                mGiftDialog.setInteger(integral);
            }
        }
    }

    /**
     * Runs only when a balance is present; it then caches both the coin balance and the integral
     * from the same model and forwards each to an existing dialog.
     */
    public void setCoins(CoinsModel mallModel) {

        if (mallModel != null && mallModel.getBalance() != null) {
            coins = mallModel.getBalance();
            if (mGiftDialog != null) {
                //金币数量
                mGiftDialog.setCoins(mallModel.getBalance());
            }
            integral = mallModel.getIntergal();
            if (mGiftDialog != null) {
                mGiftDialog.setInteger(integral);
            }
        }
    }

    /**
     * 描绘指示点
     *
     * @param position
     */
    public void draw_Point(int position) {
        for (int i = 1; i < pointViews.size(); i++) {
            if (position == i) {
                pointViews.get(i).setBackgroundResource(R.drawable.dot_focused_shape);
            } else {
                pointViews.get(i).setBackgroundResource(R.drawable.dot_shape_grey);
            }
        }
    }

    /**
     * Builds the dots from viewPages, so it must run after initVPager. Each dot is 8 by 8 pixels
     * with 10-pixel side margins, the two end dots are hidden, and dot 1 starts focused to match
     * the pager's first position.
     */
    private void initPoint() {
        pointViews = new ArrayList<>();
        ImageView imageView;
        for (int i = 0; i < viewPages.size(); i++) {
            imageView = new ImageView(getContext());
            imageView.setBackgroundResource(R.drawable.dot_shape_grey);
            LayoutParams layoutParams = new LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            layoutParams.width = 8;
            layoutParams.height = 8;
            ll_emoticon_cursor.addView(imageView, layoutParams);
            if (i == 0 || i == viewPages.size() - 1) {
                imageView.setVisibility(View.GONE);
            }
            if (i == 1) {
                imageView.setBackgroundResource(R.drawable.dot_focused_shape);
            }
            pointViews.add(imageView);

        }
    }

    /**
     * The transparent blank pages at both ends exist only so onPageSelected can bounce off them;
     * every grid sends its item clicks to this class.
     */
    private void initVPager() {
        viewPages = new ArrayList<>();
        ExpssAdapter expssAdapter;
        View baseView = new View(getContext());
        baseView.setBackgroundColor(Color.TRANSPARENT);
        viewPages.add(baseView);

        expssAdapters = new ArrayList<>();
        for (int i = 0; i < expss.size(); i++) {
            GridView gridView = new GridView(getContext());
            expssAdapter = new ExpssAdapter(getContext(), expss.get(i));
            gridView.setAdapter(expssAdapter);
            expssAdapters.add(expssAdapter);
            gridView.setOnItemClickListener(this);
            // Seven expressions per row; the number of rows comes from the size of each group.
            gridView.setNumColumns(7);
            gridView.setBackgroundColor(Color.TRANSPARENT);
            gridView.setHorizontalSpacing(1);
            gridView.setVerticalSpacing(1);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setPadding(5, 0, 5, 0);
            // A transparent selector and a zero cache hint keep tapped cells from showing a
            // highlight.
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setLayoutParams(new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            gridView.setGravity(Gravity.CENTER);
            viewPages.add(gridView);
        }
        View baseView2 = new View(getContext());
        baseView2.setBackgroundColor(Color.TRANSPARENT);
        viewPages.add(baseView2);
    }

    /**
     * The ids not named in onClick (the ask, plan, view and package menu items and gift_root1 to
     * gift_root6) fall to its final branch, which reloads the gift configuration.
     */
    private void setViewListener() {
        ViewUtil.setViewClickListener(this, btn_send, iv_audio, iv_pic, iv_trend, iv_emoticon, iv_gift, iv_share_live, lottie_share_anim, iv_add,
                ll_recharge, send_gift_tv,
                findViewById(R.id.tv_menu_ask), findViewById(R.id.tv_menu_live), findViewById(R.id.tv_menu_notice),
                findViewById(R.id.tv_menu_plan), findViewById(R.id.tv_menu_view), findViewById(R.id.tv_menu_pkg),
                tv_addgift, tv_remove_gift, gift_root1, gift_root2, gift_root3, gift_root4, gift_root5, gift_root6);
        // Touching the text field closes every panel and the bubble; returning false lets the
        // EditText still handle the touch for cursor placement and the keyboard.
        et_content.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                resetIconStatus();
                et_content.requestFocus();
                rl_shortcut_input.setVisibility(GONE);
                return false;
            }
        });
        view_audio_recorder.setRecorderViewListener(new AudioRecorderView.AudioRecorderViewListener() {
            @Override
            public void onAudioRecorderBegin(String message) {

            }

            @Override
            public void onAudioRecorderProcess(int messageId) {

            }

            // On success the recording path goes to the listener as a VOICE message, and without a
            // listener the recorded file is deleted. The finally block posts -3001 for every
            // outcome, including exceptions, pairing it with the -3000 posted when recording
            // starts.
            @Override
            public void onAudioRecorderStop(AudioRecorderResultType messageId, String resultData) {

                try {
                    if (messageId == AudioRecorderResultType.SUCCESS) {
                        String fileName = resultData.substring(resultData
                                .lastIndexOf("/") + 1);
                        fileName = fileName.substring(0, fileName
                                .lastIndexOf("."));
                        Log.d("TAG", "onAudioRecorderStop resultData: " + resultData);
                        if (onSubmitListener != null)
                            onSubmitListener.submit(MessageEnum.VOICE, resultData);
                        else {
                            try {
                                FileUtil.delete(new File(resultData));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (messageId == AudioRecorderResultType.FAILURE_UNDERFLOW) {
                        ToastUtil.showToast(getContext().getApplicationContext(), "音频录制时间太短，请重新录制!");
                    } else if (messageId == AudioRecorderResultType.FAILURE_OVERFLOW) {
                        ToastUtil.showToast(getContext().getApplicationContext(), "音频录制时间太长，请重新录制!");
                    } else {
                        ToastUtil.showToast(getContext().getApplicationContext(), "音频录制失败，请重试!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    EventBus.getDefault().post(new NetworkEvent(-3001, null));
                }
            }

            @Override
            public void onAudioRecorderStart() {
                EventBus.getDefault().post(new NetworkEvent(-3000, null));
            }
        });

        et_content.addTextChangedListener(new TextWatcher() {
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher removes itself while it edits s, so clear, append and delete do not
                // call afterTextChanged again.
                et_content.removeTextChangedListener(this);

                // 去掉开头的空格
                boolean flag = false;
                String bytes = null;
                try {
                    String text = s.toString();
                    int len = text.length();
                    int sbegin = -1;
                    // Finds the first character that is not a space; only ' ' counts, so tabs and
                    // newlines stay. For "  ab", sbegin is 2 and bytes is "ab".
                    for (int idx = 0; idx < len; idx++) {
                        if (' ' == text.charAt(idx)) {
                            flag = true;
                            continue;
                        } else {
                            sbegin = idx;
                            break;
                        }
                    }
                    if (flag && sbegin >= 0 && sbegin < len) {
                        bytes = text.substring(sbegin);
                    }
                } catch (Throwable e) {
                }
                // Text made only of spaces leaves bytes null, which becomes "", so the field is
                // cleared.
                if (flag) {
                    bytes = TextUtils.isEmpty(bytes) ? "" : bytes;
                    s.clear();
                    s.append(bytes);
                }

                // The selection is read after the leading spaces are trimmed, so the trimming loop
                // works from the updated cursor.
                editStart = et_content.getSelectionStart();
                editEnd = et_content.getSelectionEnd();

                // 先去掉监听器，否则会出现栈溢出
                et_content.removeTextChangedListener(this);
                // Deletes the character before the cursor one at a time, with a toast each time,
                // until the text fits. With the cap at 200 and 400 ASCII characters already
                // entered (200.0), typing one more gives 200.5, which rounds to 201, so that
                // character is removed.
                while (calculateLength(s.toString()) > mMaxCount) {
                    s.delete(editStart - 1, editEnd);
                    editStart--;
                    editEnd--;
                    ToastUtil.showToast(context, "字数已超过" + mMaxCount + "字");
                }
                // Puts the cursor back where the last deletion ended, or where the user typed if
                // nothing was cut.
                et_content.setSelection(editStart);

                // 恢复监听器
                et_content.addTextChangedListener(this);
            }
        });
    }

    /**
     * Every click first hides the shortcut bubble, then branches on the view id.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        //关闭气泡
        rl_shortcut_input.setVisibility(GONE);
        int i = v.getId();
        if (i == R.id.btn_send) {//发送文本消息
            if (onSubmitListener != null) {
                String text = et_content.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    // Removes all whitespace, including inner spaces and newlines, so "a b\n" is
                    // sent as "ab"; empty text is still submitted as "". The field is cleared only
                    // when a listener exists.
                    text = text.replaceAll("\\s*", "");
                }
                onSubmitListener.submit(MessageEnum.TXT, text);
                et_content.setText("");
            }
        } else if (i == R.id.iv_audio) {
            setAudioStatus();
        } else if (i == R.id.iv_pic) {//选择图片
            hideSoftInput();
            resetIconStatus();
            if (onSubmitListener != null) {
                onSubmitListener.selectPicture();
            }
        } else if (i == R.id.iv_trend) {//插入股票
            // Each stock click sends two analytics events with different labels; only the first
            // carries the name and id set by setLcsInfo.
            EventSender.sendEvent(new AppClickEvent().setElementContent("理财师主页_聊天tab_股票插入").setLcsName(name).setLcsId(p_uid));
            EventSender.sendEvent(new AppClickEvent().setElementContent("大直播_股票按钮"));
            if (onSubmitListener != null) {
                onSubmitListener.selectStock();
            }
        } else if (i == R.id.iv_emoticon) {//插入表情
            EventSender.sendEvent(new AppClickEvent().setElementContent("理财师主页_聊天tab_表情").setLcsName(name).setLcsId(p_uid));
            EventSender.sendEvent(new AppClickEvent().setElementContent("大直播_表情按钮"));
            hideSoftInput();
            resetIconStatus();
            if (onSubmitListener != null) {
                onSubmitListener.clickEmotion();
            }
        } else if (i == R.id.iv_add_circle) {
            setAddOperationState();
        } else if (i == R.id.iv_reward) {//礼物
            EventSender.sendEvent(new AppClickEvent().setElementContent("理财师主页_聊天tab_礼物").setLcsName(name).setLcsId(p_uid));
            hideSoftInput();
            resetIconStatus();
            if (onSubmitListener != null) {//打赏
                onSubmitListener.clickGift();
            }
        } else if (i == R.id.iv_share_live) {
            EventSender.sendEvent(new AppClickEvent().setElementContent("理财师主页_聊天tab_分享"));
            if (onSubmitListener != null) {
                onSubmitListener.share();
            }
        } else if (i == R.id.lottie_share_anim) {
            EventSender.sendEvent(new AppClickEvent().setElementContent("理财师主页_聊天tab_分享"));
            if (onSubmitListener != null) {
                onSubmitListener.share();
            }
        } else if (i == R.id.ll_recharge) {
            if (onSubmitListener != null) {
                onSubmitListener.prepaid();
            }
        } else if (i == R.id.send_tv) {
            // Sends the selected model with the current gift_num; nothing is sent before a model
            // is set.
            if (onSubmitListener != null && null != this.model) {
                onSubmitListener.sendGift(this.model, gift_num);
            }
        } else if (i == R.id.tv_menu_notice) {//消息通知
            if (onSubmitListener != null) {
                onSubmitListener.sendNotice(TYPE_NOTICE);
            }
        } else if (i == R.id.tv_menu_live) {//开播
            if (onSubmitListener != null) {
                onSubmitListener.sendNotice(TYPE_LIVE);
            }
        } else if (i == R.id.tv_addgift) {
            // Raises the count, stopping at 99: 98 becomes 99, and 99 becomes 100 and is clamped
            // back to 99. When ischeck and isfree are both true the count stays frozen.
            if (ischeck) {
                if (!isfree) {
                    gift_num++;
                    if (gift_num >= 99) {
                        gift_num = 99;
                    }
                    tv_gift_num.setText(gift_num + "");
                }
            } else {
                gift_num++;
                if (gift_num >= 99) {
                    gift_num = 99;
                }
                tv_gift_num.setText(gift_num + "");
            }
        } else if (i == R.id.tv_remove_gift) {
            // Lowers the count with a floor of 1: at 1 it drops to 0 and is reset to 1.
            if (ischeck) {
                if (!isfree) {
                    gift_num--;
                    if (gift_num <= 0) {
                        gift_num = 1;
                    }
                    tv_gift_num.setText(gift_num + "");
                }
            } else {
                gift_num--;
                if (gift_num <= 0) {
                    gift_num = 1;
                }
                tv_gift_num.setText(gift_num + "");
            }
        } else {
            // Reloads the gift configuration and then reads the gift list again from the
            // application object.
            CircleConfig.initGift(context);
            structureGiftData();
        }

        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Closes the audio, add and emoji panels and the keyboard before toggling the gift dialog; the
     * caller passes a FragmentManager used to show the dialog.
     */
    public void setGiftStatus(FragmentManager fragmentManager, String lcsId, String lcsName) {
        hideSoftInput();
        if (view_audio_recorder.getVisibility() == VISIBLE) {
            view_audio_recorder.setVisibility(GONE);
            iv_audio.setImageResource(R.drawable.lcs_icon_audio_medium_normal);
        }
        if (ll_add.getVisibility() == VISIBLE) {
            iv_add.setImageResource(R.drawable.lcs_icon_msg_menu_add);
            ll_add.setVisibility(GONE);
        }
        if (ll_emoticon.getVisibility() == VISIBLE) {
            iv_emoticon.setImageResource(R.drawable.lcs_icon_laugh_normal);
            ll_emoticon.setVisibility(GONE);
        }
        // isgiftVisible, not the dialog's own state, decides whether this call opens or closes. If
        // no gift data is loaded, only the flag is set and nothing is shown; an existing dialog is
        // shown again.
        if (!isgiftVisible) {
            scrollToBottom();
            isgiftVisible = true;
            if (null != mGiftDialog) {
                // Reopening an existing dialog resets the visit start time but sends no visit
                // event; only the first creation below sends one.
                mGiftRemainTime = System.currentTimeMillis();
                mGiftDialog.show(fragmentManager, "");
                return;
            }
            // Needs the same Activity and FrameworkApp casts as structureGiftData; with no gift
            // data the flag stays true while nothing is shown.
            if (((FrameworkApp) (((Activity) context).getApplication())).mGiftModels == null) {
                return;
            }
            List<MGiftDataGiftModel> giftGroups = ((FrameworkApp) (((Activity) context).getApplication())).mGiftModels.getGifts();
            if (giftGroups == null || giftGroups.isEmpty()) {
                return;
            }
            // The dialog is built from the first gift group and starts with the cached integral,
            // the lcs name and id, and a reset selection count.
            mGiftDialog = new AlivcLiveGiftDialog(context, giftGroups.get(0).getList(), "alivc_live_circle");
            mGiftDialog.setInteger(integral);
            mGiftDialog.setLcs(lcsName, lcsId);
            mGiftDialog.resetSelectNum();

            final String finalLcsName = lcsName;
            final String finalLcsId = lcsId;
            mGiftDialog.setCallBack(new AlivcLiveGiftDialog.sendGiftCallBack() {

                @Override
                public void sendGift(MGiftModel model, int num) {
                    // When CircleUtils.isToLogin reports true, the send button is enabled again
                    // and the gift is not passed on.
                    if (CircleUtils.isToLogin(getContext())) {
                        mGiftDialog.setCanSendGift(true);
                        return;
                    }
                    if (onSubmitListener != null) {//打赏
                        onSubmitListener.sendGift(model, num);
                    }
                }

                @Override
                public void close() {
                    isgiftVisible = false;
                    // Null name or id is reported as an empty string.
                    String finalLcsNames = finalLcsName == null ? "" : finalLcsName;
                    String finalLcsIds = finalLcsId == null ? "" : finalLcsId;
                    EventSender.sendEvent(new AppLeaveEvent()
                            .setElementContent("礼物栏离开")
                            .setLcsName(finalLcsNames)
                            .setLcsId(finalLcsIds)
                            .setRemain((System.currentTimeMillis() - mGiftRemainTime) / 1000 + "")
                            .setCustomParams("文字直播"));
                    mGiftRemainTime = 0;
                }

                @Override
                public void onCharge() {
                    // After the login check, the listener is told first and then the charge screen
                    // is opened through the module protocol, whether or not a listener is set.
                    if (CircleUtils.isToLogin(getContext())) {
                        return;
                    }
                    if (onSubmitListener != null) {
                        onSubmitListener.onCharge();
                    }
                    ModuleProtocolUtils.getCommonModuleProtocol(context).turn2ChargeActivity(context);
                }
            });
            String finalLcsNames = lcsName == null ? "" : lcsName;
            String finalLcsIds = lcsId == null ? "" : lcsId;
            EventSender.sendEvent(new AppVisitEvent()
                    .setElementContent("礼物栏访问")
                    .setLcsName(finalLcsNames)
                    .setLcsId(finalLcsIds)
                    .setCustomParams("文字直播"));
            mGiftRemainTime = System.currentTimeMillis();
            mGiftDialog.show(fragmentManager, "");
            // The send button is enabled after each first show, so a new dialog always starts able
            // to send.
            mGiftDialog.setCanSendGift(true);
        } else {
            if (mGiftDialog != null) {
                mGiftDialog.dismiss();
            }
            isgiftVisible = false;
        }
    }

    /**
     * Does nothing when no OnScrollToBottom callback is set.
     */
    private void scrollToBottom() {
        if (null != mOnScrollToBottom) {
            mOnScrollToBottom.scrollToBottom();
        }
    }

    /**
     * 加号的切换状态
     */
    private void setAddOperationState() {
        hideSoftInput();
        if (view_audio_recorder.getVisibility() == VISIBLE) {
            view_audio_recorder.setVisibility(GONE);
            iv_audio.setImageResource(R.drawable.lcs_icon_audio_medium_normal);
        }
        if (ll_emoticon.getVisibility() == VISIBLE) {
            iv_emoticon.setImageResource(R.drawable.lcs_icon_laugh_normal);
            ll_emoticon.setVisibility(GONE);
        }
        if (ll_gift.getVisibility() == VISIBLE) {
            iv_gift.setImageResource(R.drawable.lcs_circle_gift_close);
            ll_gift.setVisibility(GONE);
        }
        if ("0".equals(iv_add.getTag())) {
            iv_add.setTag("1");
            iv_add.setImageResource(R.drawable.lcs_icon_msg_menu_delete);
            ll_add.setVisibility(VISIBLE);
        } else {
            iv_add.setTag("0");
            iv_add.setImageResource(R.drawable.lcs_icon_msg_menu_add);
            ll_add.setVisibility(GONE);
        }
    }

    /**
     * Public so the host can open or close the emoji panel; the iv_emoticon click itself only
     * closes the panels and calls clickEmotion on the listener.
     */
    public void setEmoticonStatus() {
        hideSoftInput();
        if (view_audio_recorder.getVisibility() == VISIBLE) {
            view_audio_recorder.setVisibility(GONE);
            iv_audio.setImageResource(R.drawable.lcs_icon_audio_medium_normal);
        }
        if (ll_gift.getVisibility() == VISIBLE) {
            iv_gift.setImageResource(R.drawable.lcs_circle_gift_close);
            ll_gift.setVisibility(GONE);
        }
        if (ll_add.getVisibility() == VISIBLE) {
            iv_add.setImageResource(R.drawable.lcs_icon_msg_menu_add);
            ll_add.setVisibility(GONE);
        }
        if (!isEmojiVisible) {
            iv_emoticon.setImageResource(R.drawable.lcs_icon_laugh_pressed);
            ll_emoticon.setVisibility(VISIBLE);
            scrollToBottom();
            isEmojiVisible = true;
        } else {
            iv_emoticon.setImageResource(R.drawable.lcs_icon_laugh_normal);
            ll_emoticon.setVisibility(GONE);
            isEmojiVisible = false;
        }
    }

    /**
     * Swaps the static share icon for the animated one; both views send the same share event and
     * call share().
     */
    public void setWeChatAnim() {
        iv_share_live.setVisibility(View.GONE);
        lottie_share_anim.setVisibility(View.VISIBLE);
    }

    /**
     * 改变语音按钮的icon
     */
    private void setAudioStatus() {
        hideSoftInput();
        if (ll_emoticon.getVisibility() == VISIBLE) {
            ll_emoticon.setVisibility(GONE);
            iv_emoticon.setImageResource(R.drawable.lcs_icon_laugh_normal);
        }
        if (ll_add.getVisibility() == VISIBLE) {
            ll_add.setVisibility(GONE);
            iv_add.setImageResource(R.drawable.lcs_icon_msg_menu_add);
        }
        if (ll_gift.getVisibility() == VISIBLE) {
            iv_gift.setImageResource(R.drawable.lcs_circle_gift_close);
            ll_gift.setVisibility(GONE);
        }

        if (view_audio_recorder.getVisibility() == GONE) {
            iv_audio.setImageResource(R.drawable.lcs_icon_audio_medium_pressed);
            view_audio_recorder.setVisibility(VISIBLE);
        } else {
            iv_audio.setImageResource(R.drawable.lcs_icon_audio_medium_normal);
            view_audio_recorder.setVisibility(GONE);
        }

    }

    /**
     * Closes all four panels and restores their icons, including ll_gift, which setGiftStatus does
     * not touch.
     */
    public void resetIconStatus() {
        if (ll_emoticon.getVisibility() == VISIBLE) {
            ll_emoticon.setVisibility(GONE);
            iv_emoticon.setImageResource(R.drawable.lcs_icon_laugh_normal);
        }

        if (view_audio_recorder.getVisibility() == VISIBLE) {
            view_audio_recorder.setVisibility(GONE);
            iv_audio.setImageResource(R.drawable.lcs_icon_audio_medium_normal);
        }

        if (ll_add.getVisibility() == VISIBLE) {
            iv_add.setImageResource(R.drawable.lcs_icon_msg_menu_add);
            ll_add.setVisibility(GONE);
        }

        if (ll_gift.getVisibility() == VISIBLE) {
            iv_gift.setImageResource(R.drawable.lcs_circle_gift_close);
            ll_gift.setVisibility(GONE);
        }
    }

    /**
     * current selects the adapter of the grid on screen, and position indexes into that adapter.
     */
    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        MExpsModel mExpsModel = (MExpsModel) expssAdapters.get(current).getItem(position);
        if (mExpsModel.getId() == R.drawable.exp_input_del) {
            int selectionStart = et_content.getSelectionStart();//获取光标所在位置
            String body = et_content.getText().toString();
            // The tail from cursor-1 equals "]" only when the cursor sits at the end after a "]".
            // In that case everything from the last "[" to the cursor is deleted, so "hi[smile]"
            // becomes "hi"; otherwise one character before the cursor is removed, and at cursor 0
            // nothing is removed.
            if (selectionStart > 0) {
                int tempSelectStart = selectionStart - 1;
                String content = body.substring(tempSelectStart);
                if ("]".equals(content)) {
                    int lastIndex = body.lastIndexOf("[");//获取最后一个[的位置
                    if (lastIndex >= 0) {
                        CharSequence charSequence = et_content.getText().delete(lastIndex, selectionStart);
                        NBSActionInstrumentation.onItemClickExit();
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                        return;
                    }
                }
                et_content.getText().delete(tempSelectStart, selectionStart);
            }
        }
        // Every tapped item, the delete item included, reaches this step; a span is appended only
        // when the note is non-empty.
        if (!TextUtils.isEmpty(mExpsModel.getNote())) {
            // The span is 20dp in size and is appended to the end of the text, not inserted at the
            // cursor.
            SpannableString spannableString = (SpannableString) ExpressionUtil.getInstance().getExpressionSpan(getContext(), mExpsModel.getId(), mExpsModel.getNote(),
                    ScreenUtil.dpToPx(getContext(), 20));
            et_content.append(spannableString);
        }
        NBSActionInstrumentation.onItemClickExit();
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    /**
     * 添加自选股数据
     *
     * @param mOptionalModels
     */
    public void addStockData(ArrayList<MOptionalModel> mOptionalModels) {
        if (mOptionalModels != null && mOptionalModels.size() > 0) {
            for (MOptionalModel optionalModel : mOptionalModels) {
                String optionalStr = getOptionalStr(optionalModel);
                et_content.append(getSpannableString(optionalStr));
            }
        }
    }

    public EditText getEdtContent() {
        return et_content;
    }

    private String getOptionalStr(MOptionalModel optionalModel) {
        String optionalStr = "";
        if (optionalModel != null) {
            // Uses the title when present and "--" otherwise. Title "T" with symbol "S" gives
            // "$T(S)$"; an empty title gives "$--(S)$".
            optionalStr = "$" + (TextUtils.isEmpty(optionalModel.getTitle()) ? "--" : optionalModel.getTitle()) + "(" + optionalModel.getSymbol() + ")$";
        }
        return optionalStr;
    }

    /**
     * Colors the whole string with lcs_red; SPAN_EXCLUSIVE_EXCLUSIVE means text typed at either
     * edge does not take the color.
     */
    public SpannableString getSpannableString(String content) {
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.lcs_red));
        spannableString.setSpan(foregroundColorSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    private OnSubmitListener onSubmitListener;

    /**
     * The host implements these callbacks; every call site here checks onSubmitListener for null
     * first, except sendGift inside the gift dialog callback, which is also guarded.
     */
    public interface OnSubmitListener {
        void submit(MessageEnum mType, String content);//提交

        void onChangeShortcutQuestion(String question);//换气泡问题内容

        void onSendShortcutQuestion(String question);//发送气泡消息提问

        void onDismissShortcutViews();//关闭气泡

        void selectStock();//自选股

        void selectPicture();//选择图片

        void clickEmotion();//选择表情

        void clickGift();//打赏

        void prepaid();//充值

        void sendGift(MGiftModel model, int giftnumber);//送礼物

        void share();//分享

        void sendNotice(int type);//发通知与开播

        void onCharge();//充值
    }


    /**
     * Uses this view's window token, so it hides the keyboard for whatever has focus in this
     * window; exceptions are printed and ignored.
     */
    public void hideSoftInput() {
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SHOW_FORCED requests the keyboard for et_content even if the field does not yet have focus;
     * exceptions are printed and ignored.
     */
    public void showSoftInput() {
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(et_content, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View getGiftView() {
        return iv_gift;
    }

    public View getShareView() {
        return iv_share_live;
    }

    /**
     * performClick runs the send listener that initShortcutViews sets when it gets questions, then
     * the bubble is hidden.
     */
    public void sendShortcutQuestion() {
        tvShortcutInputSend.performClick();
        rl_shortcut_input.setVisibility(GONE);
    }

    public void setCommentSubmitListener(OnSubmitListener onSubmitListener) {
        this.onSubmitListener = onSubmitListener;

    }

    public void setHint(int resID) {
        et_content.setHint(resID);
    }

    /**
     * Hides only the gift icon and leaves reward_space visible, unlike setGiftButtonShow(false).
     */
    public void setHintGift() {
        iv_gift.setVisibility(View.GONE);
    }

    /**
     * 设置 发言框中的文字
     */
    public void setContent(String content, boolean useADVKeyboard) {
        et_content.setText(content);
        if (useADVKeyboard) {
            resetIconStatus();
            showSoftInput();
        }
    }

    /**
     * 设置 发言框中的文字
     */
    public void setContent(String content, boolean useADVKeyboard, boolean isAppend) {
        if (isAppend) {
            content = content + et_content.getText();
        }
        et_content.setText(content);

        if (!content.isEmpty())
            et_content.setSelection(content.length());

        if (useADVKeyboard) {
            resetIconStatus();
            showSoftInput();
        }
    }


    /**
     * Besides the view itself, only the text field's focusability and the audio, picture, stock
     * and emoji icons follow the flag; send, gift, share and add keep their state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        et_content.setFocusable(enabled);
        ViewUtil.setViewEnable(enabled, iv_audio, iv_pic, iv_trend, iv_emoticon);
    }

    /**
     * Takes a View visibility constant and applies it to both the add icon and the audio icon.
     */
    public void setAddIcon(int visible) {
        iv_add.setVisibility(visible);
        iv_audio.setVisibility(visible);

    }


    /**
     * 计算文字长度，ASCII 字符按半个字计
     */
    public static long calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        return Math.round(len);
    }

    /**
     * Returns the same EditText as getEdtContent.
     */
    public EditText getEt_content() {
        return et_content;
    }

    /**
     * The int overload of setTextSize uses scaled pixels.
     */
    public void setEditTextSize(int size) {
        et_content.setTextSize(size);
    }
}
