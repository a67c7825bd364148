/*
 * Shows a course detail page and its purchase flow. initViews reads the intent extras and builds
 * the tab pages: three for type "3" and two otherwise. bindCourse then takes a loaded
 * InfinityModel and fills in the title, a video or cover image, and a bottom purchase bar chosen
 * by price, type and isBuy. The pay button opens a planner link, subscribes for free, or calls
 * buyCourse; for type "6" that leads to a closed-course dialog or a popup for choosing a period,
 * whose options come from the model's bz list. Fields such as courseModel, isBuy,
 * subscriptionPrice and aliVideoUrl are written by bindCourse and read by the click handlers and
 * by the lifecycle methods that resume, pause or release the player.
 */
package sina.com.cn.courseplugin.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.appbar.AppBarLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.playerlibrary.assist.OnVideoViewEventHandler;
import com.sina.lcs.playerlibrary.assist.ReceiverGroupManager;
import com.sina.lcs.playerlibrary.entity.DataSource;
import com.sina.lcs.playerlibrary.event.OnPlayerEventListener;
import com.sina.lcs.playerlibrary.receiver.ReceiverGroup;
import com.sina.lcs.playerlibrary.widget.BaseVideoView;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.DateUtils2;
import com.pelrezo.framework.util.HtmlColorUtil;
import com.pelrezo.framework.util.ToastUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sina.com.cn.courseplugin.CoursePlugin;
import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.adapter.Lcs_TabCourseAdapter;
import sina.com.cn.courseplugin.api.CourseRepository;
import sina.com.cn.courseplugin.model.InfinityModel;
import sina.com.cn.courseplugin.model.VideoModel;
import sina.com.cn.courseplugin.tools.AppHelper;
import sina.com.cn.courseplugin.tools.SpUtils;
import sina.com.cn.courseplugin.ui.baseCommon.CourseBaseActivity;
import sina.com.cn.courseplugin.ui.fragment.CommentFragment;
import sina.com.cn.courseplugin.ui.fragment.CourseCatalogFragment;
import sina.com.cn.courseplugin.ui.fragment.IntroductionHaveTimeFragment;
import sina.com.cn.courseplugin.ui.fragment.IntroductionNoTimeFragment;
import sina.com.cn.courseplugin.ui.view.BuyNoTimeDialog;
import sina.com.cn.courseplugin.ui.view.CourseDialog;
import sina.com.cn.courseplugin.ui.view.ViewIndicator;

/**
 * 无限时间的课程页面
 */
@Route(path = "/course/infinity/page")
@NBSInstrumented
public class InfinityCourseActivity extends CourseBaseActivity implements AppBarLayout.OnOffsetChangedListener, OnPlayerEventListener {
    /**
     * Bottom-bar price labels that bindCourse shows, hides and fills by course type; they are
     * looked up in initViews, so they are null until onCreate has run.
     */
    public TextView priceView;
    public TextView monthPriceView;
    public TextView limitEndView;
    public TextView priceHintView;
    public LinearLayout bottomLayout;
    public LinearLayout priceLayout;
    public ViewIndicator viewIndicator;
    /**
     * Dimmed backdrop shown while the buy dialog from showBuyDialog is open and hidden again by
     * that dialog's dismiss listener.
     */
    public RelativeLayout commDialogBlackBg;
    public RelativeLayout commDialogBlackBgAlt;
    public CourseDialog courseDialog;
    public TextView titleView3;
    public ViewPager viewPager;
    /**
     * Pages for viewPager, built in initViews in the same order as titleInfos; onActivityResult
     * picks a page by index from this order.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Filled from the "course_id" extra; getStringExtra returns null when the extra is absent, so
     * this can be null after initViews.
     */
    public String courseId = "";
    /**
     * Sentinel values: bindCourse sets "-1" for a free course or the raw price string for types
     * "5" and "3"; for type "6" it is left as it was.
     */
    private String subscriptionPrice = "-2";//-1表示免费订阅，-2表示非法
    private String courseTitle = "";
    private String plannerName = "";
    //是否购买了课程  0--没有购买，1--购买了
    public int isBuy = 0;
    //是否评论了课程
    public int isComment = 0;
    /**
     * Both come from intent extras and are not read again in this class.
     */
    public String jumpType = "";
    public String classId = "";
    private Toolbar toolbar2;
    private Button payButton;
    private BaseVideoView videoView;
    private InfinityModel courseModel;
    private String courseType;
    private AppBarLayout appBarLayout;
    private List<ViewIndicator.TitleInfo> titleInfos;
    private Lcs_TabCourseAdapter tabAdapter;
    /**
     * The model's ali_video id; an empty value means the course has no video, and onResume,
     * onPause and onOffsetChanged check it before touching playback.
     */
    private String aliVideoUrl = "";
    /**
     * Read once in onCreate, before initViews.
     */
    private boolean tjappEnabled = false;
    private ImageView screenshotView;
    private String tag;
    /**
     * When bindCourse sets this to a non-empty value, the pay button opens a link detail page
     * instead of starting a purchase.
     */
    private String tjPlannerFlag;
    /**
     * Set by assist event -66001 and cleared by player event -99006; while true, onResume does not
     * call resume, so the paused state is kept when the page returns to the front.
     */
    private boolean videoPaused;
    /**
     * Built in loadVideo's success callback from the non-fullscreen group and handed to videoView.
     */
    private ReceiverGroup receiverGroup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, because every findViewById there needs the
        // inflated content; the click listeners are bound after that, once the buttons exist.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        StatusBarUtil.setContentAndStatusBar(this, R.layout.lcs_course_activity_infiniti_course);

        tjappEnabled = CoursePlugin.getInstance().getCourseService().isTjapp();
        initViews();
        bindClickListeners();
        // Hides the base class toolbar; this page uses toolbar2 as its action bar instead.
        toolbar.setVisibility(View.GONE);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Posts a NetworkEvent with code 4353 and "refresh" on the default EventBus. It is called
     * after a purchase result, after a free subscription and when the renewal countdown ends.
     */
    public void postRefreshEvent() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new NetworkEvent(4353, "refresh"));
    }

    /**
     * At most one timer is kept: bindCourse cancels any running one before it may start a new one,
     * onFinish clears the field, and onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;

    private void initViews() {
        priceView = (TextView) findViewById(R.id.text_price);
        monthPriceView = (TextView) findViewById(R.id.text_price_month);
        limitEndView = (TextView) findViewById(R.id.text_limit_end);
        priceHintView = (TextView) findViewById(R.id.tv_course_price_hint);
        payButton = (Button) findViewById(R.id.btn_pay);
        bottomLayout = (LinearLayout) findViewById(R.id.lin_buttom);
        priceLayout = (LinearLayout) findViewById(R.id.lin_price);
        videoView = (BaseVideoView) findViewById(R.id.videoView);
        shareButton = (ImageView) findViewById(R.id.course_toolbar_share1);
        commDialogBlackBg = (RelativeLayout) findViewById(R.id.commdialog_balck_bg);
        commDialogBlackBgAlt = (RelativeLayout) findViewById(R.id.commdialog_balckk_bg);
        titleView3 = (TextView) findViewById(R.id.tv_title);
        toolbar2 = (Toolbar) findViewById(R.id.lcs_infinty_toolbar);
        screenshotView = (ImageView) findViewById(R.id.iv_screenshot);
        // toolbar2 becomes the support action bar with no up arrow and no title, so only the
        // layout's own views show on it.
        setSupportActionBar(toolbar2);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        viewIndicator = (ViewIndicator) findViewById(R.id.infinity_view_indicator);
        viewPager = (ViewPager) findViewById(R.id.infinity_course_viewpager);
        appBarLayout = (AppBarLayout) findViewById(R.id.infinity_view_appbarlayout);
        titleInfos = new ArrayList<>();

        // Tabs and pages are built only when an intent is present; without one the pager gets no
        // adapter.
        if (getIntent() != null) {
            courseType = getIntent().getStringExtra("type");
            courseId = getIntent().getStringExtra("course_id");
            jumpType = getIntent().getStringExtra("jump_type");
            classId = getIntent().getStringExtra("classID");
            tag = getIntent().getStringExtra("tag");
            // Type "3" gets three pages (introduction, catalog, comments); every other type gets
            // two (the timed introduction, then comments). The title list grows alongside so
            // indicator and pages line up.
            if ("3".equals(courseType)) {
                titleInfos.add(new ViewIndicator.TitleInfo(""));
                titleInfos.add(new ViewIndicator.TitleInfo(""));
                titleInfos.add(new ViewIndicator.TitleInfo(""));
                fragmentList.add(new IntroductionNoTimeFragment());
                fragmentList.add(new CourseCatalogFragment());
                fragmentList.add(new CommentFragment());
            } else {
                titleInfos.add(new ViewIndicator.TitleInfo(""));
                titleInfos.add(new ViewIndicator.TitleInfo(""));
                fragmentList.add(new IntroductionHaveTimeFragment());
                fragmentList.add(new CommentFragment());
            }
            // A failure while attaching the adapter, the indicator or the offset listener is
            // printed and leaves the page without working tabs; the rest of setup still runs.
            try {
                tabAdapter = new Lcs_TabCourseAdapter(getSupportFragmentManager(), fragmentList);
                viewPager.setAdapter(tabAdapter);
                // Starts the indicator on the first tab and ties it to viewPager.
                viewIndicator.init(0, titleInfos, viewPager);
                appBarLayout.addOnOffsetChangedListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Sends a statistics request for courseId even when no intent was read; both callbacks are
        // empty, so the response is ignored.
        CourseRepository.loadCourseStatistics(InfinityCourseActivity.class.getSimpleName(), this, courseId, true, new HttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(int errCode, String msg) {

            }
        });
    }


    /**
     * Must run after initViews, because it uses shareButton and payButton found there.
     */
    private void bindClickListeners() {
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // courseModel is set only by bindCourse, so sharing needs bindCourse to have run
                // first; isBuy is passed as a string.
                shareCourse(courseId, courseTitle, courseModel.getSummary(), plannerName, courseType, "" + isBuy);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Visitors are sent to login first. Otherwise the checks run in order: a non-empty
                // planner flag wins, then the "-1" free sentinel, then the paid path.
                if (AppHelper.isVisitorCode(-1001)) {
                    CoursePlugin.getInstance().getCourseService().isToLogin(InfinityCourseActivity.this);
                } else {
                    if (!TextUtils.isEmpty(tjPlannerFlag)) {
                        openLinkDetail(tjPlannerFlag);
                    } else if ("-1".equals(subscriptionPrice)) {//免费订阅
                        subscribeFreeCourse();
                    } else {//收费订阅
                        // The paid path passes no class id or name and option type 2.
                        buyCourse(subscriptionPrice, null, null,2);

                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void openLinkDetail(String tjPlannerFlag) {
        // Passes the flag straight to the course service with both boolean options false.
        CoursePlugin.getInstance().getCourseService().turnToLinkDetailActivity(this, tjPlannerFlag, false, false);
    }

    //阿里播放器，加载视频地址
    private void loadVideo(String ali_id) {

        // No request is made for an empty id; bindCourse only calls this when the id is non-empty.
        if (HtmlColorUtil.isEmpty(ali_id)) {
            return;
        }
        // Asks the repository for a playable URL for the id. On success the player gets this
        // activity as its event listener, the assist handler and a receiver group flagged for a
        // network source, a top controller and a next item, then starts playing the returned URL.
        CourseRepository.loadVideoUrl(this, ali_id, InfinityCourseActivity.class.getSimpleName(), new HttpCallback<VideoModel>() {
            @Override
            public void onSuccess(VideoModel videoModel) {
                if (videoView != null) {
                    videoView.setOnPlayerEventListener(InfinityCourseActivity.this);
                    videoView.setEventHandler(videoEventHandler);
                    receiverGroup = ReceiverGroupManager.get().getReceiverGroupNoFullScreen(InfinityCourseActivity.this);
                    receiverGroup.getGroupValue().putBoolean("network_resource", true);
                    receiverGroup.getGroupValue().putBoolean("controller_top_enable", true);
                    receiverGroup.getGroupValue().putBoolean("is_has_next", true);
                    videoView.setReceiverGroup(receiverGroup);
                    DataSource dataSource = new DataSource();
                    dataSource.setData(videoModel.getUrl());
                    videoView.setDataSource(dataSource);
                    videoView.start();
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                // On failure a toast is shown and the page keeps no video.
                ToastUtil.showToast("视频加载失败，请稍后重试");
            }
        });
    }


    /**
     * Takes a View so it can act as a click handler; it only hands off to onBackPressed.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Only pages with a video touch the player. If playback is already set up it resumes
        // unless videoPaused is set; otherwise it replays from position 0.
        if (!HtmlColorUtil.isEmpty(aliVideoUrl)) {
            if (videoView.isInPlaybackState()) {
                if (!videoPaused) {
                    videoView.resume();
                }
            } else {
                videoView.rePlay(0);
            }
        }
        // Runs on every resume, video or not.
        CoursePlugin.getInstance().getCourseService().closeWindow();

        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * An offset of 0 means the app bar is fully expanded: the screenshot is hidden so the video
     * shows. Any other offset shows the screenshot and clears appBarExpanded. Pages without a
     * video skip all of this, because bindCourse already shows the cover image.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        if (!HtmlColorUtil.isEmpty(aliVideoUrl)) {
            if (offset == 0) {
                if (!appBarExpanded) {
                    appBarExpanded = true;
                }
                screenshotView.setVisibility(View.GONE);
            } else {
                appBarExpanded = false;
                screenshotView.setVisibility(View.VISIBLE);
                HtmlColorUtil.isEmpty(aliVideoUrl);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only a video page that is in a playback state; in every other case, including
        // pages with no video, stop is called.
        if (!HtmlColorUtil.isEmpty(aliVideoUrl) && videoView.isInPlaybackState()) {
            videoView.pause();
        } else {
            videoView.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and cancels any running countdown; a NullPointerException here is
        // printed, not rethrown.
        try {
            if (videoView != null) {
                videoView.stopPlayback();
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies a loaded model to the page. It picks video or cover image, stores the fields the
     * click handlers read, and lays out the bottom bar from isBuy, the price string and the course
     * type. It may be called again: any old countdown is cancelled before the new state is set.
     */
    public void bindCourse(InfinityModel model) {
        courseModel = model;
        aliVideoUrl = model.getAli_video();
        tjPlannerFlag = model.getIs_tj_planner();
        // With no video id the player is hidden and the model image is loaded into the screenshot
        // view in its place.
        if (HtmlColorUtil.isEmpty(aliVideoUrl)) {
            videoView.setVisibility(View.GONE);
            screenshotView.setVisibility(View.VISIBLE);
            LcsImageLoader.loadImage(screenshotView, model.getImage(), 4);
        } else {
            loadVideo(aliVideoUrl);
        }
        titleView3.setText(model.getTitle());
        courseTitle = model.getTitle();
        isBuy = model.getIs_buy();
        courseType = model.getType();
        isComment = model.getIs_comment();
        // getPlanner_info must be non-null here, or this line throws.
        plannerName = model.getPlanner_info().getName();
        final String price = model.getSubscription_price();

        // Without this, a second bindCourse could leave two timers writing to monthPriceView.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Not bought: the bottom bar is shown. Free is decided by exact string match, so only "0"
        // and "0.00" hide the price and set the "-1" sentinel.
        if (isBuy == 0) {
            bottomLayout.setVisibility(View.VISIBLE);
            if ("0.00".equals(price) || "0".equals(price)) {
                priceLayout.setVisibility(View.GONE);
                subscriptionPrice = "-1";
            } else {
                // Type "5" shows only the one-time price, rounded with Math.round; for example
                // "99.50" shows as 100. price must parse as a number here, or parseDouble throws.
                if ("5".equals(courseType)) {
                    monthPriceView.setVisibility(View.GONE);
                    limitEndView.setVisibility(View.GONE);
                    priceHintView.setVisibility(View.GONE);
                    priceView.setVisibility(View.VISIBLE);
                    priceView.setText(Math.round(Double.parseDouble(price)) + "");
                    subscriptionPrice = price;
                } else if ("6".equals(courseType)) {
                    priceView.setVisibility(View.GONE);
                    priceHintView.setVisibility(View.GONE);
                    limitEndView.setVisibility(View.GONE);
                    monthPriceView.setVisibility(View.VISIBLE);
                    monthPriceView.setText(Math.round(Double.parseDouble(price)) + "");
                    payButton.setText("");
                } else if ("3".equals(courseType)) {
                    priceView.setVisibility(View.VISIBLE);
                    priceView.setText(Math.round(Double.parseDouble(price)) + "");
                    subscriptionPrice = price;
                }
            }
        } else {
            // Bought: only type "6" keeps the bottom bar, for renewal; other bought courses hide
            // it.
            if ("6".equals(courseType)) {
                bottomLayout.setVisibility(View.VISIBLE);
                priceView.setVisibility(View.GONE);
                priceHintView.setVisibility(View.GONE);
                monthPriceView.setVisibility(View.VISIBLE);
                // Only an isBuy of exactly 1 gets the expiry logic; any other non-zero value just
                // shows the rounded monthly price.
                if (isBuy == 1) {
                    String monthString = "";
                    String payButtonText = "";
                    if (courseModel != null) {
                        long subEndTimeStamp = DateUtils2.parseToMillis(courseModel.getSub_end_date());

                        //当前时间与结束时间差值
                        long sysTimeStamp1 = DateUtils2.parseToMillis(courseModel.getSys_time());
                        // temp is the time left, in milliseconds: the parsed sub_end_date minus
                        // the server's sys_time.
                        long temp = subEndTimeStamp - sysTimeStamp1;
                        // At least one day left (86,400,000 ms): the label shows the first 10
                        // characters of sub_end_date, such as the "yyyy-MM-dd" part of a
                        // "yyyy-MM-dd HH:mm:ss" value, and is blank if the string is 10 characters
                        // or shorter.
                        if (temp >= (24 * 60 * 60 * 1000)) {
                            payButtonText = "";
                            if (TextUtils.isEmpty(courseModel.getSub_end_date()) || courseModel.getSub_end_date().length() <= 10) {
                                monthString = "";
                            } else {
                                monthString = courseModel.getSub_end_date().substring(0, 10);
                            }
                            limitEndView.setVisibility(View.VISIBLE);
                        } else if (temp > 0) {
                            limitEndView.setVisibility(View.VISIBLE);
                            // One second is added before both the first text and the timer use
                            // temp; for example 3,600,000 ms left becomes 3,601,000.
                            temp += 1000;
                            monthString = DateUtils2.formatCountdown(temp);
                            // Ticks each second to refresh the countdown text. When it ends it
                            // restores the rounded price, hides the limit label, posts a refresh
                            // and clears the field so no finished timer stays referenced.
                            countDownTimer = new CountDownTimer(temp, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    monthPriceView.setText(DateUtils2.formatCountdown(millisUntilFinished));
                                }

                                @Override
                                public void onFinish() {
                                    monthPriceView.setText(Math.round(Double.parseDouble(price)) + "");
                                    payButton.setText("");
                                    limitEndView.setVisibility(View.GONE);
                                    postRefreshEvent();
                                    countDownTimer = null;
                                }
                            };
                            countDownTimer.start();
                        } else {
                            monthString = Math.round(Double.parseDouble(price)) + "";
                            payButtonText = "";
                            limitEndView.setVisibility(View.GONE);
                        }
                    } else {
                        monthString = "--";
                    }
                    // Sets the first text; in the countdown case onTick overwrites it each second
                    // after this.
                    monthPriceView.setText(monthString);
                    payButton.setText(payButtonText);
                } else {
                    monthPriceView.setText(Math.round(Double.parseDouble(price)) + "");
                    limitEndView.setVisibility(View.GONE);
                }
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the backdrop, opens the dialog, and hands the price and option type the user commits
     * to buyCourse; dismissing the dialog by any means hides the backdrop.
     */
    public void showBuyDialog(final String className, final String classId, final String title, final String price) {
        final BuyNoTimeDialog dialog = new BuyNoTimeDialog(this, title, price);

        commDialogBlackBg.setVisibility(View.VISIBLE);
        dialog.setOnBuyCommitListener(new BuyNoTimeDialog.OnBuyCommitListener() {
            @Override
            public void commit(BuyNoTimeDialog dialog, String price, int optionType) {
                buyCourse(price, classId, className, optionType);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                commDialogBlackBg.setVisibility(View.GONE);
            }
        });
        dialog.show();
    }

    /**
     * Exits early when login is needed, or sends the user to phone verification when no phone is
     * bound. After that, only type "6" courses go further: an is_sub of 0 opens the closed-course
     * hint dialog, any other value opens the period popup. Other types do nothing more here.
     */
    public void buyCourse(String price, String classId, String className, int optionType) {
        if (AppHelper.needLogin(getActivityContext())) {
            return;
        }
        if (!CoursePlugin.getInstance().getCourseService().isBoundPhone(getActivityContext())) {
            CoursePlugin.getInstance().getCourseService().turnToVerifyPhoneNumberActivity(getActivityContext());
            return;
        }
        if (courseModel != null) {
            if ("6".equals(courseModel.getType())) {
                if (courseModel.getIs_sub() == 0) {
                    MyDialogFragment fragment = new MyDialogFragment();
                    fragment.show(getSupportFragmentManager(), "course");
                } else {
                    showPayPopup();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 is handled. Result 1 marks the course bought, hides the bar, posts a
        // refresh and moves to the catalog page (index 1) for type "3" or to the first page for
        // others; -1 (Activity.RESULT_OK) only posts a refresh.
        if (requestCode == 1001) {
            if (resultCode == 1) {
                bottomLayout.setVisibility(View.GONE);
                isBuy = 1;
                postRefreshEvent();
                if (!"3".equals(courseType)) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(1);
                }
            } else if (resultCode == -1) {
                postRefreshEvent();
            }
        }
    }

    private void subscribeFreeCourse() {

        // Enrols the user in courseId with no extra argument. Success makes the same state change
        // as a purchase result, without switching tabs; failure shows the server message as a
        // toast.
        CourseRepository.addStudyCourse2(InfinityCourseActivity.class.getSimpleName(), this, courseId, null, new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                bottomLayout.setVisibility(View.GONE);
                isBuy = 1;
                postRefreshEvent();
                ToastUtil.showToast("可在【我的课程】 中继续学习");
            }

            @Override
            public void onFailure(int errCode, String msg) {
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * Written only by onOffsetChanged; true while the app bar is fully expanded on a video page.
     */
    boolean appBarExpanded = false;

    /**
     * Static nested class, so the fragment manager can recreate it without a reference to the
     * activity. It shows the closed-course hint, which can be closed only with its button. The
     * lifecycle overrides just wrap the super calls with tracing hooks.
     */
    @NBSInstrumented
    public static class MyDialogFragment extends DialogFragment {
        public NBSTraceUnit _nbs_trace;

        @Override
        @Nullable
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "sina.com.cn.courseplugin.ui.activity.InfinityCourseActivity$MyDialogFragment", container);
            // 1 is Window.FEATURE_NO_TITLE; it must be requested before the dialog content is set,
            // which is why it comes first in onCreateView.
            getDialog().requestWindowFeature(1);
            View rootView = inflater.inflate(R.layout.lcs_course_course_closed_hint, null);
            // Touching outside does not close the hint; the confirm button is the way out.
            getDialog().setCanceledOnTouchOutside(false);
            rootView.findViewById(R.id.btn_course_closed_determine).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "sina.com.cn.courseplugin.ui.activity.InfinityCourseActivity$MyDialogFragment");
            return rootView;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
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
            NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
            super.onPause();
        }

        @Override
        @SensorsDataInstrumented
        public void onResume() {
            NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "sina.com.cn.courseplugin.ui.activity.InfinityCourseActivity$MyDialogFragment");
            super.onResume();
            NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "sina.com.cn.courseplugin.ui.activity.InfinityCourseActivity$MyDialogFragment");
            SensorsDataAutoTrackHelper.trackFragmentResume(this);
        }

        @Override
        public void onStart() {
            NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "sina.com.cn.courseplugin.ui.activity.InfinityCourseActivity$MyDialogFragment");
            super.onStart();
            NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "sina.com.cn.courseplugin.ui.activity.InfinityCourseActivity$MyDialogFragment");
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
            NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
            super.setUserVisibleHint(isVisibleToUser);
            SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        }
    }

    /**
     * Created with the activity, so it already exists when loadVideo attaches it. Assist code -111
     * stops the player and -66001 sets videoPaused; other codes get only the default handling.
     */
    private OnVideoViewEventHandler videoEventHandler = new OnVideoViewEventHandler() {
        @Override
        public void onAssistHandle(BaseVideoView assist, int eventCode, Bundle bundle) {
            super.onAssistHandle(assist, eventCode, bundle);
            switch (eventCode) {
                case -111:
                    videoView.stop();
                    break;
                case -66001:
                    videoPaused = true;
                    break;
            }
        }
    };

    /**
     * Built lazily by showPayPopup and reused on later calls.
     */
    PopupWindow payPopup;
    private View payPopupView;

    /**
     * Closes courseDialog and stores "dismiss" under the key "dismiss" in SpUtils.
     */
    private View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            courseDialog.dismiss();
            SpUtils.putString(getActivityContext(), "dismiss", "dismiss");
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * The first call inflates the popup, finds its views, wires the dismiss and option handlers
     * and runs setupLimitOptions; later calls reuse all of this. discountRates and the enabled
     * options therefore reflect courseModel as it was on the first call. Each call then refreshes
     * the texts, selects the first enabled option and shows the popup at the bottom.
     */
    private void showPayPopup() {
        if (payPopupView == null) {
            payPopupView = LayoutInflater.from(this).inflate(R.layout.lcs_course_pop_pay_course, null);

            if (payPopup == null) {
                // Full-screen and focusable (the last argument), so it takes key and touch input
                // while shown.
                payPopup = new PopupWindow(payPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                payPopup.setTouchable(true);
                // A background drawable is set so that touches outside the content can close the
                // popup, as the comment below relies on.
                payPopup.setBackgroundDrawable(new BitmapDrawable());
                payPopup.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                        // 这里如果返回true的话，touch事件将被拦截
                        // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                    }
                });
            }

            chooseLimitHint = (TextView) payPopupView.findViewById(R.id.tv_choose_limit_hint);
            limitOneView = (TextView) payPopupView.findViewById(R.id.tv_limit_one);
            limitTwoView = (TextView) payPopupView.findViewById(R.id.tv_limit_two);
            limitThreeView = (TextView) payPopupView.findViewById(R.id.tv_limit_three);
            limitFourView = (TextView) payPopupView.findViewById(R.id.tv_limit_four);
            // The list order fixes option indexes 0 to 3; the tags "one" to "four" map back to
            // those indexes in limitOptionViews' click listener.
            limitOptionViews.add(limitOneView);
            limitOptionViews.add(limitTwoView);
            limitOptionViews.add(limitThreeView);
            limitOptionViews.add(limitFourView);
            limitOneView.setTag("one");
            limitTwoView.setTag("two");
            limitThreeView.setTag("three");
            limitFourView.setTag("four");
            saleOneView = (TextView) payPopupView.findViewById(R.id.tv_sale_one);
            saleTwoView = (TextView) payPopupView.findViewById(R.id.tv_sale_two);
            saleThreeView = (TextView) payPopupView.findViewById(R.id.tv_sale_three);
            saleFourView = (TextView) payPopupView.findViewById(R.id.tv_sale_four);
            saleTextViews.add(saleOneView);
            saleTextViews.add(saleTwoView);
            saleTextViews.add(saleThreeView);
            saleTextViews.add(saleFourView);
            limitSalePrice = (TextView) payPopupView.findViewById(R.id.tv_limit_sale_price);
            limitPrice = (TextView) payPopupView.findViewById(R.id.tv_limit_price);
            // Adds strike-through to the undiscounted total while keeping the existing paint
            // flags.
            limitPrice.getPaint().setFlags(limitPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            saleLimit = (TextView) payPopupView.findViewById(R.id.tv_sale_limit);
            payNowButton = (TextView) payPopupView.findViewById(R.id.btn_pay_now);
            // Pay now only closes the popup.
            payNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    payPopup.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            setupLimitOptions();

            // The cancel icon and the top area both close the popup.
            payPopupView.findViewById(R.id.icon_limit_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    payPopup.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            payPopupView.findViewById(R.id.view_top).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    payPopup.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (courseModel != null) {
            // The hint text tells first purchase (is_buy 0) from renewal.
            payNowButton.setText(courseModel.getIs_buy() == 0 ? "" : "");
            chooseLimitHint.setText(courseModel.getIs_buy() == 0 ? "选择学习时间" : "选择续费时间");
        }
        // -1 asks selectLimitOption to pick the first enabled option.
        selectLimitOption(-1);

        payPopup.showAtLocation(payButton, Gravity.BOTTOM, 0, 0);
    }

    TextView limitOneView;
    TextView saleOneView;
    TextView limitTwoView;
    TextView saleTwoView;
    TextView limitThreeView;
    TextView saleThreeView;
    TextView limitFourView;
    TextView saleFourView;
    /**
     * Index i in these lists matches option i in the popup; discountRates gets one entry from each
     * bz item that has the two-field format.
     */
    List<TextView> saleTextViews = new ArrayList<>(4);
    List<TextView> limitOptionViews = new ArrayList<>(4);
    TextView limitSalePrice;
    TextView limitPrice;
    TextView saleLimit;
    TextView payNowButton;
    TextView chooseLimitHint;
    List<Double> discountRates = new ArrayList<>(4);

    /**
     * Maps an option view's tag to its index and selects it; a tag outside the four cases does
     * nothing.
     */
    private View.OnClickListener limitOptionClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            String tag = (String) v.getTag();
            switch (tag) {
                case "one":
                    selectLimitOption(0);
                    break;
                case "two":
                    selectLimitOption(1);
                    break;
                case "three":
                    selectLimitOption(2);
                    break;
                case "four":
                    selectLimitOption(3);
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Each bz item is "rate,flag". rate is a discount on a scale of 10, and values outside 1 to 10
     * or unparsable values become 10 (no discount). It is stored as rate/10, so "8.5,1" adds 0.85.
     * The sale label is hidden for 10; otherwise it shows rate×10 with a trailing zero dropped:
     * 8.5 gives 85, 8 gives 80 and then 8. A flag of "1" enables the option and attaches the click
     * listener; any other flag disables it and hides its label.
     */
    private void setupLimitOptions() {
        if (courseModel == null) {
            return;
        }
        List<String> bzList = courseModel.getBz();
        if (bzList == null || bzList.isEmpty()) {
            return;
        }
        for (int i = 0; i < bzList.size(); i++) {
            String[] temp = bzList.get(i).split(",");
            if (temp.length == 2) {
                String discountRateStr = temp[0];
                double discountRate = 10;
                try {
                    discountRate = Double.parseDouble(discountRateStr);
                    if (discountRate < 1 || discountRate > 10) {
                        discountRate = 10;
                    }
                } catch (Exception e) {
                    discountRate = 10;
                }
                discountRates.add(discountRate / 10);
                if (discountRate == 10 && saleTextViews.size() >= i) {
                    saleTextViews.get(i).setVisibility(View.INVISIBLE);
                } else {
                    int displayRate = (int) (discountRate * 10);
                    displayRate = displayRate % 10 == 0 ? displayRate / 10 : displayRate;
                    saleTextViews.get(i).setText(displayRate + "");
                    saleTextViews.get(i).setVisibility(View.VISIBLE);
                }

                if ("1".equals(temp[1])) {
                    limitOptionViews.get(i).setEnabled(true);
                    limitOptionViews.get(i).setOnClickListener(limitOptionClickListener);
                } else {
                    limitOptionViews.get(i).setEnabled(false);
                    saleTextViews.get(i).setVisibility(View.INVISIBLE);
                }
            } else {
                limitOptionViews.get(i).setEnabled(false);
                saleTextViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * With -1, the first enabled option is chosen; if none is enabled, position stays -1, every
     * option is drawn unchecked and updatePriceForPeriod returns without changing prices.
     */
    private void selectLimitOption(int position) {
        if (position == -1) {
            for (int i = 0; i < limitOptionViews.size(); i++) {
                if (limitOptionViews.get(i).isEnabled()) {
                    position = i;
                    break;
                }
            }
        }
        // The chosen option gets the checked background and red text. The others get the unchecked
        // background, with dark text if enabled and grey text if disabled.
        for (int i = 0; i < limitOptionViews.size(); i++) {
            if (i == position) {
                limitOptionViews.get(i).setBackground(getResources().getDrawable(R.drawable.lcs_course_bg_choose_limit_checked));
                limitOptionViews.get(i).setTextColor(getResources().getColor(R.color.lcs_course_color_ff484a));
            } else {
                limitOptionViews.get(i).setBackground(getResources().getDrawable(R.drawable.lcs_course_bg_choose_limit_unchecked));
                if (limitOptionViews.get(i).isEnabled()) {
                    limitOptionViews.get(i).setTextColor(getResources().getColor(R.color.lcs_course_color_333333));
                } else {
                    limitOptionViews.get(i).setTextColor(getResources().getColor(R.color.color_d9d9d9));
                }
            }
        }
        updatePriceForPeriod(position);
    }

    /**
     * Months in the selected period (1, 3, 6 or 12), set by updatePriceForPeriod.
     */
    private int selectedMonths = 1;

    private void updatePriceForPeriod(int position) {
        // Guards against -1 and against positions with no stored rate.
        if (position < 0 || position >= discountRates.size()) {//没有可选的时长，无价可算
            return;
        }
        // The period starts today, or, when sub_end_date is longer than 10 characters, on its date
        // part, so a renewal continues from the current end date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String startDate = sdf.format(new Date());
        double subscriptionPrice = 0;
        if (courseModel != null) {
            try {
                // The monthly base price; a missing or unparsable value counts as 0.
                subscriptionPrice = Double.parseDouble(courseModel.getSubscription_price());
            } catch (Exception e) {
                subscriptionPrice = 0;
            }
            if (!TextUtils.isEmpty(courseModel.getSub_end_date()) && courseModel.getSub_end_date().length() > 10) {
                String date = courseModel.getSub_end_date().substring(0, 10);
                startDate = date;
            }

        }

        // A start date that fails to parse falls back to the current time.
        Calendar endDateCalendar = Calendar.getInstance();
        try {
            endDateCalendar.setTime(sdf.parse(startDate));
        } catch (ParseException e) {
            endDateCalendar.setTime(new Date());//如果解析失败，使用当前时间
        }

        double price = 0;
        double finalPrice = 0;
        // Indexes 0 to 3 mean 1, 3, 6 and 12 months. For example, monthly 30 with rate 0.85 at
        // index 1 gives a full price of 90 and a final price of 76.5, and the end date is three
        // months after the start.
        switch (position) {
            case 0:
                finalPrice = discountRates.get(position) * subscriptionPrice;
                price = subscriptionPrice;
                endDateCalendar.add(Calendar.MONTH, 1);
                selectedMonths = 1;
                break;
            case 1:
                finalPrice = discountRates.get(position) * subscriptionPrice * 3;
                price = subscriptionPrice * 3;
                endDateCalendar.add(Calendar.MONTH, 3);
                selectedMonths = 3;
                break;
            case 2:
                finalPrice = discountRates.get(position) * subscriptionPrice * 6;
                price = subscriptionPrice * 6;
                endDateCalendar.add(Calendar.MONTH, 6);
                selectedMonths = 6;
                break;
            case 3:
                finalPrice = discountRates.get(position) * subscriptionPrice * 12;
                price = subscriptionPrice *12;
                endDateCalendar.add(Calendar.MONTH, 12);
                selectedMonths = 12;
                break;
            default:
                break;
        }

        // US symbols keep "." as the decimal separator, so parseDouble can read the formatted text
        // in any locale.
        DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

        // Rounding to two decimals before the ceiling stops floating noise from adding a unit:
        // 21.000000000000004 becomes "21.00" and shows as 21, not 22, while 76.5 becomes 77.
        limitPrice.setText("" + (int) (Math.ceil(Double.parseDouble(format.format(price)))));
        limitSalePrice.setText("" + (int) (Math.ceil(Double.parseDouble(format.format(finalPrice)))));
        // With no discount (rate exactly 1) the struck-through full price is hidden, because it
        // would equal the final price.
        if (discountRates.get(position) == 1) {
            limitPrice.setVisibility(View.GONE);
        } else {
            limitPrice.setVisibility(View.VISIBLE);
        }
        // Shows the range as start~end, both in yyyy-MM-dd.
        saleLimit.setText("" + startDate + "~" + sdf.format(new Date(endDateCalendar.getTimeInMillis())));
    }

    /**
     * Player event -99006 clears videoPaused so the next onResume may resume playback; other codes
     * are ignored.
     */
    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99006:
                videoPaused = false;
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Records the key for tracing, then leaves handling to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 当activity从后台重新回到前台时被调用
     */
    @Override
    public void onRestart() {
        // Restart, stop and start only wrap the super calls with tracing hooks.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * 当activity被其他Activity完全覆盖/到了后台时被调用
     */
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

}
