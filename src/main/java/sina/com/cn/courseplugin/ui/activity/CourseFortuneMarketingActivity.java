/*
 * Shows the sales page for a paid course the user has not opened yet. It is built from the
 * CourseDetailModel passed in the intent, and the screen finishes at once if that extra is
 * missing. onCreate fills the collapsing header with the cover and the two stub-inflated holders,
 * adds tabs only for sections that have content, and hands the list to the inner
 * CourseDetailAdapter, which lays out an optional intro row, catalog rows and recommended courses.
 * bindBuyBar attaches the bottom purchase bar and finds the first free class for the trial button.
 * An EventBus event can trigger loadCourseDetail, which rebinds adapter, header and bar, or hands
 * off to the player when the course is no longer marketing-type. Every video goes through
 * playVideo, which fetches the URL before opening FramePlayerActivity.
 */
package sina.com.cn.courseplugin.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.pelredex.AppClickEvent;
import com.pelredex.AppVisitEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.commonuilib.dialog.MonicaDialog;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sina.com.cn.courseplugin.CoursePlugin;
import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.api.CourseRepository;
import sina.com.cn.courseplugin.channnel.adapter.CourseFortuneIntermediary;
import sina.com.cn.courseplugin.channnel.dialog.FortuneOrderConfirmDialog;
import sina.com.cn.courseplugin.channnel.model.NCourseModel;
import sina.com.cn.courseplugin.model.CourseDetailModel;
import sina.com.cn.courseplugin.model.VideoModel;
import sina.com.cn.courseplugin.tools.AppHelper;
import sina.com.cn.courseplugin.tools.CenterTitleDialog;
import sina.com.cn.courseplugin.tools.DialogUtils;
import sina.com.cn.courseplugin.ui.view.CustomTabLayout;
import com.sina.lcs.quotation.view.NumberTextView;
import sina.com.cn.courseplugin.ui.viewholder.VHCourseDetailCatalog;
import sina.com.cn.courseplugin.ui.viewholder.VHCourseDetailIntroduction;
import sina.com.cn.courseplugin.ui.viewholder.VHFortuneCourseDetailInfo;
import sina.com.cn.courseplugin.ui.viewholder.VHForturePersonIntroductionInfo;

/**
 * The instrumentation annotation pairs with the enter/exit and begin/end calls spread through the
 * lifecycle and click methods. Each click handler calls the enter hook first and the exit and
 * tracking hooks on every return path, early returns included.
 */
@NBSInstrumented
public class CourseFortuneMarketingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tag for the Log.d calls in onCreate, onPause and onDestroy.
     */
    private String logTag = "CourseFortuneMarketingActivity";
    /**
     * Wall-clock time of the last resume that sent a visit event; it stays 0 until such a resume.
     */
    private long resumeTimeMillis = 0;

    /**
     * Its layout manager is a LinearLayoutManager, which the tab-click and touch handlers cast to.
     */
    private RecyclerView recyclerView;
    private AppBarLayout appBarLayout;
    /**
     * Tabs are added in onCreate only for sections with content, so tab indices shift with the
     * data; see mapTypeTab.
     */
    private CustomTabLayout tabLayout;
    private ImageView coverImage;
    private ImageView backButton;  // 返回按钮
    /**
     * A fresh bar is inflated on each bindBuyBar call, and the previous one is removed from
     * bottomLayout first so only one bar stays attached.
     */
    private View privilegeView;  // 优惠活动购买条

    /**
     * First class whose forFree() is true, found by bindBuyBar; the bar's play button plays it,
     * and a null value makes that click do nothing.
     */
    private CourseDetailModel.CourseListBean.ClassBean firstFreeClass;


    /**
     * Two-button dialog built in onCreate: the left button only dismisses it, and the right one
     * dismisses it and opens the risk evaluation page for this course.
     */
    private MonicaDialog dialog;
    // 传入参数
    private String courseId;
    /**
     * Comes from the intent and is replaced by loadCourseDetail on success; click handlers and
     * tracking calls read it with null guards.
     */
    private CourseDetailModel courseDetail;

    /**
     * ARGB colour painted on v_frame; blendAlpha replaces only its top byte, so the RGB part stays
     * the white it starts with.
     */
    private int currentColor;  // 顶部状态栏背景颜色
    /**
     * Compared with the tab layout's top in the offset listener to decide when the header has
     * scrolled under the status bar.
     */
    private int statusBarHeight;  // 状态栏高度
    private RelativeLayout bottomLayout;
    /**
     * Created before the tab callbacks in onCreate because they read its courseSummary and
     * classCopyList to compute scroll targets.
     */
    private CourseDetailAdapter adapter;
    /**
     * Created in onCreate before the early-finish check, so onActivityResult can forward to it
     * even when the screen finishes right away.
     */
    private FortuneOrderConfirmDialog.FortuneOrderHelper orderConfirmDialog;
    /**
     * Wraps the inflated course-info stub; bindBuyBar pushes the displayed price into it, after
     * bindCourseInfo has bound the course info.
     */
    private VHFortuneCourseDetailInfo courseInfoHolder;
    private VHForturePersonIntroductionInfo introHolder;

    /**
     * Every result is forwarded to the order helper, whatever its request or result code, so the
     * helper must sort out results that are not its own.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        orderConfirmDialog.onActivityResult(data);
    }

    private final int defaultState = 0;
    /**
     * Used as the player title for the intro video and refreshed by loadCourseDetail.
     */
    private String courseTitle = "";
    /**
     * Passed to the order dialog as the circle to buy; set in onCreate and refreshed when a reload
     * returns marketing-type data.
     */
    private String fortuneCircleId = "";
    /**
     * Set only by loadCourseDetail, to the circle's planner uid or to an empty string when the
     * model or circle info is null.
     */
    private String plannerUid = "";
    /**
     * Attached to the price row only when the circle's fortune_status is 1. It sends a click event
     * with title, planner id and name, using empty strings for missing parts, and then opens the
     * order dialog for fortuneCircleId.
     */
    private View.OnClickListener payClickListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // When needLogin returns true, no event is sent and no dialog is opened by this
            // handler.
            if (!AppHelper.needLogin(v.getContext())) {
                EventSender.sendEvent(new AppClickEvent().setElementContent("付费课程_未开通_开通服务").setMessageTitle(courseDetail != null&&courseDetail.getCourse_info() != null? courseDetail.getCourse_info().getTitle() : "").setLcsId(courseDetail != null&&courseDetail.getFortune_circle_info() != null ? courseDetail.getFortune_circle_info().getP_uid() : "").setLcsName(courseDetail != null&&courseDetail.getFortune_circle_info() != null ? courseDetail.getFortune_circle_info().getPlanner_name() : ""));
                orderConfirmDialog.getDialogInstance(CourseFortuneMarketingActivity.this, CourseFortuneMarketingActivity.this, fortuneCircleId, courseDetail != null&&courseDetail.getFortune_circle_info()!=null ? courseDetail.getFortune_circle_info().getP_uid() : "", false, getSupportFragmentManager());
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * The order of steps matters: status-bar setup comes before setContentView, the helper before
     * the detail check, holders and adapter before the binds and tab callbacks, and the EventBus
     * registration comes only after the early return, so a missing detail never registers.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setCommonUI(this, true);
        setContentView(R.layout.activity_course_fortune_marketing);
        orderConfirmDialog = new FortuneOrderConfirmDialog.FortuneOrderHelper();
        // The same extra key is used when loadCourseDetail passes a refreshed model on to the
        // player.
        this.courseDetail = getIntent().getParcelableExtra("EXTRA_COURSE_DETAIL");
        // The create trace is ended before returning so the instrumentation sees a matching end on
        // this path too.
        if (courseDetail == null) {
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        // The id is used for reloads and for the redirect in onResume; it is null when the extra
        // is absent.
        this.courseId = getIntent().getStringExtra("EXTRA_COURSE_ID");
        fortuneCircleId = courseDetail.getFortune_circle_info().getFortune_circle_id();
        courseTitle = courseDetail.getCourse_info().getTitle();
        coverImage = findViewById(R.id.img_cover);
        backButton = findViewById(R.id.iv_back);
        ViewStub stubCourseInfo = findViewById(R.id.vs_course_info);
        ViewStub stubPersonIntroduce = findViewById(R.id.vs_person_introduce);
        tabLayout = findViewById(R.id.tab_layout);
        recyclerView = findViewById(R.id.recycle_view);
        bottomLayout = findViewById(R.id.rl_bottom);
        // A vertical LinearLayoutManager gives the scrollToPositionWithOffset and
        // findFirst/LastVisibleItemPosition calls used by the tab sync.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        //调整返回按钮的margin值
        statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        // Example: with a 72 px status bar on a density-3 screen, 8 dp is 24 px, so the top margin
        // is 96 px and the button sits 24 px below the translucent bar.
        lp.topMargin = (int) (StatusBarUtil.getStatusBarHeight(this) + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        backButton.setLayoutParams(lp);

        adapter = new CourseDetailAdapter(this, courseDetail);
        recyclerView.setAdapter(adapter);

        // Each stub is inflated once here; inflate replaces the stub in the hierarchy and returns
        // the new view, which the holder wraps.
        courseInfoHolder = new VHFortuneCourseDetailInfo(stubCourseInfo.inflate());
        introHolder = new VHForturePersonIntroductionInfo(stubPersonIntroduce.inflate());

        // 根据课程详情内容动态添加 简介、目录（课程列表）、推荐（更多课程）
        int groupIndex = 0;
        // Maps an adapter view type to the index of its tab. Tabs are added only for sections
        // with content, so without a summary the catalog is 0 and recommend follows it.
        final HashMap<Integer, Integer> mapTypeTab = new HashMap<>();
        // The intro tab is always the first one added, so index 0 is hard-coded. Example: with a
        // summary and recommendations but an empty catalog, the map is {TYPE_BRIEF_INTRO: 0,
        // TYPE_RECOMMEND: 1}.
        if (courseDetail.getCourse_summary() != null) {
            tabLayout.addCommonTab("简介", 25, 15, 8);
            mapTypeTab.put(CourseDetailAdapter.TYPE_BRIEF_INTRO, 0);
        }
        if (courseDetail.getCourse_list() != null && !courseDetail.getCourse_list().isEmpty()) {
            tabLayout.addCommonTab("目录", 25, 15, 8);
            mapTypeTab.put(CourseDetailAdapter.TYPE_CATALOG, tabLayout.getTabSize() - 1);
            groupIndex = 1;
        }
        if (courseDetail.getCourse_recommend() != null && !courseDetail.getCourse_recommend().isEmpty()) {
            tabLayout.addCommonTab("推荐", 25, 15, 8);
            mapTypeTab.put(CourseDetailAdapter.TYPE_RECOMMEND, tabLayout.getTabSize() - 1);
        }
        // Tabs are matched by their label text rather than position, so the case strings must
        // equal the labels passed to addCommonTab. stopScroll runs first so a fling in progress
        // does not carry the list past the jump target.
        tabLayout.setOnClickTabCallback(new CustomTabLayout.TabClickCallback() {
            @Override
            public void onClickTab(int position, View view) {
                recyclerView.stopScroll();
                if (view instanceof TextView) {
                    String tabText = ((TextView) view).getText().toString();
                    switch (tabText) {
                        case "简介":
                            EventSender.sendEvent(new AppClickEvent().setElementContent("付费课程_未开通_tab点击").setMessageTitle(courseDetail != null&&courseDetail.getCourse_info() != null? courseDetail.getCourse_info().getTitle() : "").setLcsId(courseDetail != null&&courseDetail.getFortune_circle_info() != null ? courseDetail.getFortune_circle_info().getP_uid() : "").setCustomParams("简介").setLcsName(courseDetail != null&&courseDetail.getFortune_circle_info() != null ? courseDetail.getFortune_circle_info().getPlanner_name() : ""));
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                            break;
                        case "目录":
                            EventSender.sendEvent(new AppClickEvent().setElementContent("付费课程_未开通_tab点击").setMessageTitle(courseDetail != null&&courseDetail.getCourse_info() != null? courseDetail.getCourse_info().getTitle() : "").setLcsId(courseDetail != null&&courseDetail.getFortune_circle_info() != null ? courseDetail.getFortune_circle_info().getP_uid() : "").setCustomParams("目录").setLcsName(courseDetail != null&&courseDetail.getFortune_circle_info() != null ? courseDetail.getFortune_circle_info().getPlanner_name() : ""));
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(adapter.courseSummary != null ? 1 : 0, 0);
                            break;
                        case "推荐":
                            EventSender.sendEvent(new AppClickEvent().setElementContent("付费课程_未开通_tab点击").setMessageTitle(courseDetail != null&&courseDetail.getCourse_info() != null?  courseDetail.getCourse_info().getTitle() : "").setLcsId(courseDetail != null&&courseDetail.getFortune_circle_info() != null ? courseDetail.getFortune_circle_info().getP_uid() : "").setCustomParams("推荐").setLcsName(courseDetail != null&&courseDetail.getFortune_circle_info() != null ? courseDetail.getFortune_circle_info().getPlanner_name() : ""));
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(adapter.classCopyList.size() + (adapter.courseSummary != null ? 1 : 0), 0);
                            break;
                    }
                }
            }
        });

        // bindCourseInfo binds the holders first; bindBuyBar then sets the displayed price on
        // courseInfoHolder.
        bindCourseInfo(courseDetail);
        bindBuyBar(courseDetail);

        // Matched by the unregister call in onDestroy; events arrive in onMessageEvent.
        EventBus.getDefault().register(this);

        dialog = new MonicaDialog(this, "完成实名评测，即可1元获得课程", null, null, "取消", "去评测");
        dialog.setOnClickLeftBtnListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setOnClickRightBtnListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                // 前往风险测评
                CoursePlugin.getInstance().getCourseService().turnToLinkDetailActivity(CourseFortuneMarketingActivity.this, "http://course.example/wap/riskEvaluation.html#/riskIndex?buy_type=course&buy_id=" + courseDetail.getCourse_info().getId() + "&planner_id=" + courseDetail.getPlanner_info().getP_uid(), false, false);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 设置帧布局的顶部外边距，避免内容跑到status bar下面去了
        CollapsingToolbarLayout.LayoutParams rl_frame_params = new CollapsingToolbarLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The negative top margin equal to the status bar height lifts the header frame up under
        // the translucent status bar.
        rl_frame_params.topMargin = -StatusBarUtil.getStatusBarHeight(this);
        FrameLayout fl_header = findViewById(R.id.fl_header);
        fl_header.setLayoutParams(rl_frame_params);

        //重置头部高度，以透过透明状态栏看到背景
        final View v_frame = findViewById(R.id.v_frame);
        // The strip is exactly one status bar tall; its background alpha is what the offset
        // listener animates.
        RelativeLayout.LayoutParams lp_v_frame = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(this));
        v_frame.setLayoutParams(lp_v_frame);

        // Starts as fully transparent white, alpha 0.
        currentColor = blendAlpha(0, Color.WHITE);
        // The collapse distance at which the strip becomes opaque. Example: at density 3 this is
        // 570 px; an offset of -285 gives percent 0.5 and alpha 127, and offsets past 570 px clamp
        // to 255.
        final int maxDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 190, getResources().getDisplayMetrics());
        appBarLayout = findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
                // collapses, so the absolute value is the collapsed distance.
                float percent = Math.abs(verticalOffset) * 1.0f / maxDistance;
                currentColor = blendAlpha(percent, currentColor);
                v_frame.setBackgroundColor(currentColor);
                // While the tab row is still below the bottom of the status bar, the header image
                // is behind the button, so it gets a white icon on its round background. Once the
                // tabs reach the bar, it turns black with no background.
                if (-verticalOffset + statusBarHeight < tabLayout.getTop()) {
                    backButton.setColorFilter(Color.WHITE);
                    backButton.setBackgroundResource(R.drawable.back_icon_bg);
                } else {
                    backButton.setColorFilter(Color.BLACK);
                    backButton.setBackground(null);
                }
            }
        });

        // The touch event is passed to the RecyclerView by hand and then consumed, so scrolling
        // still happens and the tab selection is re-synced on each touch event. If the last item
        // is fully visible, the last tab is chosen; otherwise the tab mapped to the type of the
        // first visible row is.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                recyclerView.onTouchEvent(event);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1) {
                    tabLayout.performSelectTab(tabLayout.getTabSize() - 1);
                } else {
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    int type = adapter.getItemViewType(firstVisibleItem);
                    tabLayout.performSelectTab(mapTypeTab.get(type));
                }
                // Returning true stops the view's normal touch handling, so the explicit
                // onTouchEvent call above is what drives the scroll.
                return true;
            }
        });

        Log.d(logTag, "onCreate");
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(logTag, "onPause");
    }

    /**
     * 根据百分比叠加透明度
     */
    private int blendAlpha(float percent, int color) {
        float alpha = Math.min(255, Math.max(0, (int) (percent * 255)));
        // The alpha goes into the top byte and the mask keeps only the RGB of the given colour; a
        // result with alpha above 127 is a negative int, as usual for ARGB.
        return ((int) alpha << 24) + (color & 0x00ffffff);
    }

    /**
     * 绑定购买条
     */
    private void bindBuyBar(CourseDetailModel detailModel) {
        if (privilegeView != null) {
            bottomLayout.removeView(privilegeView);
        }
        RelativeLayout.LayoutParams marketingParaLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        marketingParaLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Inflated without a parent, so layout params are set explicitly before each addView
        // below.
        privilegeView = LayoutInflater.from(this).inflate(R.layout.lcs_course_privilege_buy_course, null);
        LinearLayout onlineLL = privilegeView.findViewById(R.id.online_ll);
        LinearLayout offlineLL = privilegeView.findViewById(R.id.offline_ll);
        final NumberTextView priceTV = privilegeView.findViewById(R.id.tv_text_privilege_price);
        final NumberTextView moneyNumTV = privilegeView.findViewById(R.id.tv_privilege_price);
        final NumberTextView originPriceTV = privilegeView.findViewById(R.id.tv_gone_privilege_price);

        if (detailModel.getFortune_circle_info() != null&&detailModel.getFortune_circle_info().getFortune_status() == 1) {
            onlineLL.setVisibility(View.VISIBLE);
            offlineLL.setVisibility(View.GONE);
            if(detailModel.getFortune_circle_info() != null){
                LinearLayout privilegeLayout = privilegeView.findViewById(R.id.rl_privilege_price);
                privilegeLayout.setOnClickListener(payClickListener);

                // setFlags replaces the paint's flag set with the strike-through flag alone; this
                // happens only in the online branch.
                originPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                if(detailModel.getFortune_circle_info().getFake_price() <= 0){
                    originPriceTV.setVisibility(View.GONE);
                    priceTV.setText("" + detailModel.getFortune_circle_info().getPrice());
                    if (!TextUtils.isEmpty(detailModel.getFortune_circle_info().getMonth_string()) ) {
                        // When the month string is empty, moneyNumTV keeps whatever text the
                        // layout gave it.
                        moneyNumTV.setText("盈元宝"+detailModel.getFortune_circle_info().getMonth_string());
                    }
                    if(courseInfoHolder != null){
                        courseInfoHolder.setPrice(detailModel.getFortune_circle_info().getPrice());
                    }
                }else{
                    originPriceTV.setVisibility(View.VISIBLE);
                    priceTV.setText("" + detailModel.getFortune_circle_info().getFake_price());
                    originPriceTV.setText("" + detailModel.getFortune_circle_info().getPrice());
                    if (!TextUtils.isEmpty(detailModel.getFortune_circle_info().getMonth_string()) ) {
                        moneyNumTV.setText("盈元宝"+detailModel.getFortune_circle_info().getMonth_string());
                    }
                    if(courseInfoHolder != null){
                        courseInfoHolder.setPrice(detailModel.getFortune_circle_info().getFake_price());
                    }
                }

            }


        } else {
            onlineLL.setVisibility(View.GONE);
            offlineLL.setVisibility(View.VISIBLE);
            // This listener runs only the tracking hooks, but setting it makes the offline row
            // clickable, so taps on it are consumed there.
            offlineLL.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            if(detailModel.getFortune_circle_info().getFake_price() <= 0){
                originPriceTV.setVisibility(View.GONE);
                priceTV.setText("" + detailModel.getFortune_circle_info().getPrice());
                if (!TextUtils.isEmpty(detailModel.getFortune_circle_info().getMonth_string()) ) {
                    moneyNumTV.setText("盈元宝"+detailModel.getFortune_circle_info().getMonth_string());
                }
                if(courseInfoHolder != null){
                    courseInfoHolder.setPrice(detailModel.getFortune_circle_info().getPrice());
                }
            }else{
                originPriceTV.setVisibility(View.VISIBLE);
                priceTV.setText("" + detailModel.getFortune_circle_info().getFake_price());
                originPriceTV.setText("" + detailModel.getFortune_circle_info().getPrice());
                if (!TextUtils.isEmpty(detailModel.getFortune_circle_info().getMonth_string()) ) {
                    moneyNumTV.setText("盈元宝"+detailModel.getFortune_circle_info().getMonth_string());
                }
                if(courseInfoHolder != null){
                    courseInfoHolder.setPrice(detailModel.getFortune_circle_info().getFake_price());
                }
            }

        }
        // The trial button routes to the activity's onClick, which plays firstFreeClass.
        RelativeLayout playLayout = privilegeView.findViewById(R.id.rl_play);
        playLayout.setOnClickListener(this);
        // 寻找第一个免费的课程
        if (detailModel.getCourse_list() != null && !detailModel.getCourse_list().isEmpty()) {
            // The search stops at the first free class in chapter order. The bar is added on that
            // early return, or else by the two lines at the end, so exactly one path attaches it.
            firstFreeClass = null;
            for (CourseDetailModel.CourseListBean courseListBean : detailModel.getCourse_list()) {
                List<CourseDetailModel.CourseListBean.ClassBean> list = courseListBean.getChapter_content();
                for (CourseDetailModel.CourseListBean.ClassBean classBean : list) {
                    if (classBean.forFree()) {
                        // 有试看课程才显示试看按钮，否则不显示
                        playLayout.setVisibility(View.VISIBLE);
                        privilegeView.setLayoutParams(marketingParaLayout);
                        bottomLayout.addView(privilegeView);
                        if (firstFreeClass == null) {
                            firstFreeClass = classBean;
                        }
                        // Returning here skips the trailing addView, which would add the same view
                        // a second time.
                        return;
                    }
                }
            }
            playLayout.setVisibility(View.GONE);
        } else {
            playLayout.setVisibility(View.GONE);
        }
        privilegeView.setLayoutParams(marketingParaLayout);
        bottomLayout.addView(privilegeView);
    }

    /**
     * 绑定课程信息
     *
     * @param detailModel     课程详情，全局数据
     */
    private void bindCourseInfo(CourseDetailModel detailModel) {
        if (detailModel == null) {
           return;
        }
        if(detailModel.getCourse_info()!=null){
            LcsImageLoader.loadImage(coverImage, detailModel.getCourse_info().getImage(),true);
        }
        courseInfoHolder.bindData(detailModel.getCourse_info());
        introHolder.bind(detailModel.getFortune_circle_info());
    }

    /**
     * Takes a View so it fits the click-handler method signature; it only finishes the activity.
     */
    public void onBack(View view) {
        finish();
    }


    /**
     * Only the trial button is handled; clicks from any other view just run the tracking hooks.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (view.getId() == R.id.rl_play) {
            if (firstFreeClass == null) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            EventSender.sendEvent(new AppClickEvent().setElementContent("付费课程_未开通_试看").setMessageTitle(courseDetail != null&&courseDetail.getCourse_info() != null? courseDetail.getCourse_info().getTitle() : "").setLcsId(courseDetail != null&&courseDetail.getFortune_circle_info() != null ? courseDetail.getFortune_circle_info().getP_uid() : "").setLcsName(courseDetail != null&&courseDetail.getFortune_circle_info() != null ? courseDetail.getFortune_circle_info().getPlanner_name() : ""));
            // The class id is passed, so besides playing the video this also sends a statistics
            // request for the class.
            playVideo(firstFreeClass.getVideo_id(), firstFreeClass.getClass_id(), firstFreeClass.getClass_title());
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // A visit event is sent on each resume that has course info, and the resume time is
        // recorded. Non-marketing courses are redirected to CourseDetailLoadingActivity with the
        // course id and this screen finishes, so it stays open only for marketing-type courses.
        if (courseDetail != null&&courseDetail.getCourse_info() != null) {
            EventSender.sendEvent(new AppVisitEvent().setElementContent("付费课程访问").setMessageTitle(courseDetail.getCourse_info().getTitle()).setLcsId(courseDetail.getFortune_circle_info().getP_uid()).setLcsName(courseDetail.getFortune_circle_info().getPlanner_name()).setCustomParams("未开通"));
            resumeTimeMillis = System.currentTimeMillis();
        }
        // This check runs on every resume, the first one after onCreate included, and after the
        // visit event above, so a non-marketing course is still logged once before the screen
        // hands off and finishes.
        if(courseDetail!=null&&!courseDetail.isMarketingType()){
            CourseDetailLoadingActivity.start(this, courseId);
            finish();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Delivered on the main thread. Code 9001 reloads the detail only when the event carries no
     * data; code 9015 opens MyFortuneCircleActivity and closes this screen; any other code is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent event) {
        if (event.getData() == null && event.getCode() == 9001) {
            loadCourseDetail();
        } else if (event.getCode() == 9015) {
            Intent intent = new Intent(this, MyFortuneCircleActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(logTag, "onDestroy");
        // Pairs with the registration in onCreate so the bus no longer holds this activity after
        // destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新 courseDetail，非营销类型时跳转到播放页。
     */
    private void loadCourseDetail() {
        CourseRepository.loadFortuneCourseDetail(this, courseId, new com.pelrezo.framework.network.volley.HttpCallback<CourseDetailModel>() {
            @Override
            public void onSuccess(CourseDetailModel detailModel) {
                courseDetail = detailModel;
                // The adapter is reset before the branches below so its lists already match the
                // new model when the screen is rebound or left.
                adapter.setup(detailModel);
                if (detailModel == null) {
                    plannerUid = "";
                } else {
                    if (detailModel.getFortune_circle_info() == null) {
                        plannerUid = "";
                    } else {
                        plannerUid = detailModel.getFortune_circle_info().getP_uid();
                    }
                }
                courseTitle = detailModel.getCourse_info().getTitle();
                if(!detailModel.isMarketingType()){
                    Intent intent = new Intent(CourseFortuneMarketingActivity.this, CourseFortunePlayerActivity.class);
                    // The refreshed model goes to the player under the same extra key this screen
                    // reads in onCreate.
                    intent.putExtra("EXTRA_COURSE_DETAIL", detailModel);
                    startActivity(intent);
                    finish();
                    // Called after finish so the swap from this screen to the player runs with no
                    // transition animation.
                    overridePendingTransition(0,0);
                } else {
                    if (detailModel.getFortune_circle_info() != null) {
                        fortuneCircleId = detailModel.getFortune_circle_info().getFortune_circle_id();
                    }
                    bindCourseInfo(detailModel);
                    bindBuyBar(detailModel);
                }

            }

            @Override
            public void onFailure(int code, String errorMsg) {

            }
        });
    }

    /**
     * The player opens only after the video URL loads; a failed lookup shows a toast. Statistics
     * are requested only for a non-empty classId, so the intro video, which passes null, is not
     * counted.
     */
    private void playVideo(String videoId, String classId, final String title) {
        // AppCompatActivity is a ViewModelStoreOwner, so the cast holds. The player opens only in
        // onSuccess, with the loaded URL and the given title.
        CourseRepository.loadVideoUrl((ViewModelStoreOwner) this, videoId, CourseFortuneMarketingActivity.class.getSimpleName(), new com.pelrezo.framework.network.volley.HttpCallback<VideoModel>() {
            @Override
            public void onSuccess(VideoModel data) {
                Intent intent = new Intent(CourseFortuneMarketingActivity.this, FramePlayerActivity.class);
                intent.putExtra("videoTitle", title);
                intent.putExtra("videoUrl", data.getUrl());
                startActivity(intent);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                ToastUtil.showToast("视频加载失败，请稍后重试");
            }
        });
        // The statistics request is sent right after the URL request starts, not after it
        // succeeds, so it runs even if the video fails to load; both of its callbacks are empty.
        if (!TextUtils.isEmpty(classId)) {
            CourseRepository.loadCourseStatistics(InfinityCourseActivity.class.getSimpleName(), this, classId, false, new com.pelrezo.framework.network.volley.HttpCallback<String>() {
                @Override
                public void onSuccess(String data) {

                }

                @Override
                public void onFailure(int code, String errorMsg) {

                }
            });
        }
    }



    /**
     * Rows run in this order: an optional intro row, the classes in classCopyList, then
     * recommended courses. getItemViewType and onBindViewHolder add 1 to the position when there
     * is no summary, so logical position 0 is the intro, 1..n are catalog rows and the rest are
     * recommendations. Example: no summary, 3 classes, 2 recommendations gives 5 rows, where
     * adapter position 0 is catalog index 0 and position 3 is recommendation index 0.
     */
    class CourseDetailAdapter extends RecyclerView.Adapter {
        /**
         * These type values are also the keys of mapTypeTab in onCreate.
         */
        public static final int TYPE_BRIEF_INTRO = 100;
        public static final int TYPE_CATALOG = 101;
        public static final int TYPE_RECOMMEND = 102;

        /**
         * True when the course's continued_update is "1"; it is passed to every catalog row.
         */
        private boolean continueUpdate = true;
        /**
         * Holds every class of every chapter; classCopyList holds the shown subset, the first 4
         * until the user expands.
         */
        private List<CourseDetailModel.CourseListBean.ClassBean> classOriginalList;
        /**
         * True once all classes are shown, either after the expand click or when there are 4 or
         * fewer; while false, the last catalog row shows the expand button.
         */
        private boolean displayedAllCourses = false;
        private CourseDetailModel.GroupBannerBean groupBanner;
        private CourseDetailModel.CourseSummaryBean courseSummary;
        /**
         * Copies the full list into the shown list and redraws everything; after this, the
         * recommend tab's scroll target moves past all classes.
         */
        private View.OnClickListener onClickDisplayAllListener = new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                displayedAllCourses = true;
                classCopyList.clear();
                classCopyList.addAll(classOriginalList);
                notifyDataSetChanged();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        /**
         * Passes a null class id so playVideo sends no statistics request for the intro video, and
         * it uses courseTitle as the player title.
         */
        private View.OnClickListener onClickIntroVideoListener = new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (courseSummary == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                playVideo(courseSummary.getVideo_id(), null, courseTitle);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        /**
         * The clicked class comes from the view's tag. A free class plays; for any other class a
         * dialog points the user to the subscribe button below, with empty button callbacks.
         */
        private View.OnClickListener onClickClassListener = new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (classCopyList == null || classCopyList.isEmpty()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                CourseDetailModel.CourseListBean.ClassBean classBean = (CourseDetailModel.CourseListBean.ClassBean) v.getTag();
                if (classBean == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (classBean.forFree()) {
                    playVideo(classBean.getVideo_id(), classBean.getClass_id(), classBean.getClass_title());
                } else {
                    DialogUtils.showCenterTitleDialog(CourseFortuneMarketingActivity.this, "好的", R.color.color_lcs_red,
                            "", 0, "请点击屏幕下方按钮进行订阅", "", new DialogUtils.OnDialogButtonListener() {
                                @Override
                                public void cancel(CenterTitleDialog dialog, View view) {
                                }

                                @Override
                                public void sure(CenterTitleDialog dialog, View view) {
                                }
                            });
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        /**
         * Field initializers run before the constructor body, so this list and courseRecommendList
         * already exist when the constructor calls setup.
         */
        private List<CourseDetailModel.CourseListBean.ClassBean> classCopyList = new ArrayList<>();
        // 课程推荐（用户可能潜在感兴趣的课程）
        private List<NCourseModel> courseRecommendList = new ArrayList<>();
        /**
         * Creates and binds the recommend rows; a click on one opens CourseDetailLoadingActivity
         * with that course's id.
         */
        private CourseFortuneIntermediary recommendIntermediary;

        public CourseDetailAdapter(final Context context, CourseDetailModel courseDetailModel) {
            recommendIntermediary = new CourseFortuneIntermediary(context);
            recommendIntermediary.setOnItemClickListener(new Function1<NCourseModel, Unit>()  {
                @Override
                public Unit invoke(NCourseModel courseModel) {
                    CourseDetailLoadingActivity.start(context, courseModel.getId());
                    return null;
                }
            });
            setup(courseDetailModel);
        }

        /**
         * Resets all list state from the model and redraws. Example: chapter A with 3 classes and
         * chapter B with 2 gives 5 classes in classOriginalList but shows only A1, A2, A3 and B1,
         * with displayedAllCourses false. With 4 or fewer classes, including none, both lists have
         * the same size and the flag becomes true.
         */
        public void setup(CourseDetailModel courseDetailModel) {
            displayedAllCourses = false;
            continueUpdate = courseDetailModel.getCourse_info().getContinued_update().equals("1");

            groupBanner = courseDetailModel.getGroup_banner();
            courseSummary = courseDetailModel.getCourse_summary();
            classOriginalList = new ArrayList<>();
            courseRecommendList.clear();
            List<CourseDetailModel.CourseRecommendBean> recommendList = courseDetailModel.getCourse_recommend();
            if (recommendList != null && recommendList.size() > 0) {
                for (CourseDetailModel.CourseRecommendBean model : recommendList) {
                    NCourseModel newModel = new NCourseModel();
                    newModel.setTitle(model.getTitle());
                    newModel.setDesc(model.getSummary());
                    newModel.setClass_number(model.getClass_number());
                    newModel.setImage(model.getImage());
                    newModel.setId(model.getId());
                    newModel.setPrice(model.getPrice());
                    newModel.setTag(model.getTag());
                    // The string literal is on the left, so a null free_show maps to 0 instead of
                    // failing.
                    newModel.setFree_show("1".equals(model.getFree_show()) ? 1 : 0);
                    courseRecommendList.add(newModel);
                }
            }

            classCopyList.clear();
            classOriginalList.clear();
            if (courseDetailModel.getCourse_list() != null && courseDetailModel.getCourse_list().size() > 0) {
                int counter = 0;
                for (CourseDetailModel.CourseListBean chapter : courseDetailModel.getCourse_list()) {
                    if (chapter == null || chapter.getChapter_content().size() <= 0) {
                        continue;
                    }
                    List<CourseDetailModel.CourseListBean.ClassBean> classList = chapter.getChapter_content();
                    if (classList == null || classList.isEmpty()) {
                        continue;
                    }
                    // Only the first class of each chapter gets the chapter title, which marks
                    // where a new chapter starts in the flat list.
                    boolean isChapter = true;
                    for (CourseDetailModel.CourseListBean.ClassBean classBean : classList) {
                        if (isChapter) {
                            isChapter = false;
                            classBean.setChapter(chapter.getChapter_title());
                        }

                        classOriginalList.add(classBean);

                        // The counter is shared across chapters, so the limit is the first 4
                        // classes overall, not 4 per chapter.
                        if (counter < 4) {
                            classCopyList.add(classBean);
                            counter++;
                        }
                    }
                }
            }

            if (classOriginalList.size() == classCopyList.size()) {
                displayedAllCourses = true;
            }

            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any type other than intro and catalog, not only TYPE_RECOMMEND, gets a recommend
            // holder.
            switch (viewType) {
                case TYPE_BRIEF_INTRO:
                    return new VHCourseDetailIntroduction(parent);
                case TYPE_CATALOG:
                    return new VHCourseDetailCatalog(parent);
                case TYPE_RECOMMEND:
                default:
                    return recommendIntermediary.createCourseViewHolder(parent);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The type is read from the unshifted position because getItemViewType applies the
            // same no-summary shift itself.
            int viewType = getItemViewType(position);
            if (courseSummary == null) {
                position++;
            }
            switch (viewType) {
                case TYPE_BRIEF_INTRO:
                    VHCourseDetailIntroduction briefIntroductionHolder = ((VHCourseDetailIntroduction) holder);
                    briefIntroductionHolder.bindIntroduction(courseDetail, onClickIntroVideoListener);
                    if (classCopyList.isEmpty()) {
                        briefIntroductionHolder.showBottomDivider();
                    } else {
                        briefIntroductionHolder.hideBottomDivider();
                    }
                    break;

                case TYPE_CATALOG:
                    // realPosition is the index into classCopyList; only the last shown class gets
                    // the divider choice (shown when recommendations follow) and the expand
                    // button, which is visible while not all classes are shown.
                    if (position > 0 && position <= classCopyList.size()) {
                        VHCourseDetailCatalog catalogHolder = ((VHCourseDetailCatalog) holder);
                        int realPosition = position - 1;
                        catalogHolder.bindCatalogItem(classCopyList.get(realPosition), continueUpdate, realPosition == 0, onClickClassListener);
                        if (position == classCopyList.size()) {
                            if (courseRecommendList != null && !courseRecommendList.isEmpty()) {
                                catalogHolder.showBottomDivider();
                            } else {
                                catalogHolder.hideBottomDivider();
                            }
                            catalogHolder.setExpandVisible(!displayedAllCourses, onClickDisplayAllListener);
                        } else {
                            catalogHolder.hideBottomDivider();
                            catalogHolder.setExpandVisible(false, onClickDisplayAllListener);
                        }
                    }

                    break;

                case TYPE_RECOMMEND:
                default:
                    // Example: with a summary and 4 shown classes, adapter position 5 gives
                    // realPosition 0, the only recommend row that gets the group title.
                    if (position > classCopyList.size()) {
                        int realPosition = position - classCopyList.size() - 1;
                        recommendIntermediary.bindCourse(holder, courseRecommendList.get(realPosition));
                        if (realPosition == 0) {
                            recommendIntermediary.setGroupTitle(holder, "推荐");
                        } else {
                            recommendIntermediary.hideGroupTitle(holder);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
            // Payloads are ignored and the row is fully rebound.
            onBindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            // 课程简介 + 课程目录 + 课程推荐
            int result = 0;
            if (courseSummary != null) {
                result++;
            }
            if (classCopyList != null) {
                result += classCopyList.size();
            }
            if (courseRecommendList != null) {
                result += courseRecommendList.size();
            }
            return result;
        }

        /**
         * Position 0 is reported as the intro type only when courseSummary is non-null; catalog and
         * recommend ranges are derived only from the current size of classCopyList.
         */
        @Override
        public int getItemViewType(int position) {
            if (courseSummary == null) {
                position++;
            }
            if (position == 0) {
                return TYPE_BRIEF_INTRO;
            } else if (position <= classCopyList.size()) {
                return TYPE_CATALOG;
            }
            return TYPE_RECOMMEND;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is recorded before default handling, so back-key behaviour is unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    public void onStart() {
        // The state monitor is told before super on both start and stop so it sees the transition
        // as it begins.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
