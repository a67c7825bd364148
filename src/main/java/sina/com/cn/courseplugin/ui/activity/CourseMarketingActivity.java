/*
 * Shows the sales page for a course the user has not yet opened, built from a CourseDetailModel
 * passed in the launching intent, and steers the user toward buying, subscribing to or previewing
 * it. onCreate binds the header holders and builds the tabs and a CourseAdapter whose rows are one
 * introduction row, the visible catalog classes and the recommended courses. Tab clicks and touch
 * scrolling keep the tab strip and the list in step. setupBottomBar picks one of two bottom bars
 * by price, and their listeners share one disclaimer dialog before handing off to an order dialog,
 * the pay screen or a free-course request. A RESULT_CANCELED activity result or an EventBus event
 * with code 9001 calls refreshCourse, which replaces the shared courseDetail and rebuilds the
 * adapter. onResume and refreshCourse switch to the loading page once the course is not of
 * marketing type.
 */
package sina.com.cn.courseplugin.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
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
import com.pelredex.AppLeaveEvent;
import com.pelredex.AppVisitEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.commonuilib.dialog.AmandaDialog;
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
import sina.com.cn.courseplugin.channnel.adapter.CourseIntermediary;
import sina.com.cn.courseplugin.channnel.dialog.FortuneOrderConfirmDialog;
import sina.com.cn.courseplugin.channnel.model.NCourseModel;
import sina.com.cn.courseplugin.model.CourseDetailModel;
import sina.com.cn.courseplugin.model.FreeCourseModel;
import sina.com.cn.courseplugin.model.VideoModel;
import sina.com.cn.courseplugin.tools.AppHelper;
import sina.com.cn.courseplugin.tools.FortuneOrderHelper;
import sina.com.cn.courseplugin.ui.view.CustomTabLayout;
import sina.com.cn.courseplugin.ui.viewholder.VHCourseDetailCatalog;
import sina.com.cn.courseplugin.ui.viewholder.VHCourseDetailInfo;
import sina.com.cn.courseplugin.ui.viewholder.VHCourseDetailIntroduction;
import sina.com.cn.courseplugin.ui.viewholder.VHCoursePersonIntroduction;

@NBSInstrumented
public class CourseMarketingActivity extends AppCompatActivity implements View.OnClickListener {

    private String logTag = "CourseMarketingActivity";
    /**
     * Set in onResume and read in onPause to work out the seconds spent on the page; both only run
     * this logic when course info exists.
     */
    private long pageStartTime = 0;
    private final int requestCode = 0;
    private ImageView coverImage;
    private ImageView backButton;
    private VHCoursePersonIntroduction personIntroHolder;
    private VHCourseDetailInfo detailInfoHolder;
    private CustomTabLayout tabLayout;
    private RecyclerView recyclerView;
    private RelativeLayout bottomLayout;
    private CourseAdapter adapter;
    private View bottomBarView;
    /**
     * Replaced by refreshCourse on each successful reload; every listener reads it at click time,
     * so clicks see the latest detail rather than the one from the intent.
     */
    private CourseDetailModel courseDetail;
    /**
     * Set by setupBottomBar to the first free class in chapter and class order; onClick does
     * nothing for the trial button while this is null.
     */
    private CourseDetailModel.CourseListBean.ClassBean previewClass;
    private String courseId;
    /**
     * Current background color of v_frame, recomputed on every app bar offset change.
     */
    private int toolbarColor;
    private int statusBarHeight;
    private AppBarLayout appBarLayout;
    /**
     * Created on the first purchase click from any of the three bottom bar listeners and then
     * kept; once it is set, later clicks skip the disclaimer and go straight on.
     */
    private AmandaDialog disclaimerDialog;
    /**
     * Shown by the privilege-price flow when the risk appraisal is not done; its right button
     * opens the risk evaluation page, and its left button only logs and closes.
     */
    private MonicaDialog realNameDialog;

    /**
     * Order matters: the layout must be set before any findViewById, courseDetail must be non-null
     * before the adapter and tabs read it, and bindCourseInfo and setupBottomBar need the holders
     * inflated from the view stubs. With no detail extra the page finishes at once and closes the
     * create trace before returning, as the normal path does at the end.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setCommonUI(this, true);
        setContentView(R.layout.activity_course_marketing);
        // The whole page is driven by this parcelable, while courseId from the second extra is
        // what every network call and pay hand-off uses.
        courseDetail = getIntent().getParcelableExtra("EXTRA_COURSE_DETAIL");
        if (courseDetail == null) {
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        courseId = getIntent().getStringExtra("EXTRA_COURSE_ID");

        coverImage = findViewById(R.id.img_cover);
        backButton = findViewById(R.id.iv_back);
        ViewStub detailInfoViewStub = findViewById(R.id.vs_course_info);
        ViewStub personIntroViewStub = findViewById(R.id.vs_person_introduce);
        tabLayout = findViewById(R.id.tab_layout);
        recyclerView = findViewById(R.id.recycle_view);
        bottomLayout = findViewById(R.id.rl_bottom);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Cached for the app bar listener, which compares the scrolled distance plus this height
        // with the tab strip's top.
        statusBarHeight = StatusBarUtil.getStatusBarHeight(this);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        // The translucent status bar lets content draw under it, so the back button is pushed down
        // by the bar height plus 8dp in pixels, e.g. a 72px bar at density 3 gives 72 + 24 = 96px.
        layoutParams.topMargin = (int) (StatusBarUtil.getStatusBarHeight(this) + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        backButton.setLayoutParams(layoutParams);

        adapter = new CourseAdapter(this, courseDetail);
        recyclerView.setAdapter(adapter);

        // Inflating a ViewStub swaps it for its layout and returns the inflated view; both holders
        // must exist before bindCourseInfo runs below.
        detailInfoHolder = new VHCourseDetailInfo(detailInfoViewStub.inflate());
        personIntroHolder = new VHCoursePersonIntroduction(personIntroViewStub.inflate());

        // typeTabMap maps adapter row types to tab positions so that touch scrolling can highlight
        // the matching tab. Each type maps to the position its tab was added at, so without a
        // summary the catalog is 0 and the recommend tab follows the tabs before it.
        int index = 0;
        HashMap<Integer, Integer> typeTabMap = new HashMap<>();
        // A tab is added only for a section with content: the catalog tab needs a non-empty course
        // list and the recommend tab a non-empty recommendation list, so the strip holds zero to
        // three tabs.
        if (courseDetail.getCourse_summary() != null) {
            tabLayout.addCommonTab("简介", 25, 15, 8);
            typeTabMap.put(CourseAdapter.TYPE_BRIEF_INTRO, 0);
        }
        if (courseDetail.getCourse_list() != null && !courseDetail.getCourse_list().isEmpty()) {
            tabLayout.addCommonTab("目录", 25, 15, 8);
            typeTabMap.put(CourseAdapter.TYPE_CATALOG, tabLayout.getTabSize() - 1);
            index = 1;
        }
        if (courseDetail.getCourse_recommend() != null && !courseDetail.getCourse_recommend().isEmpty()) {
            tabLayout.addCommonTab("推荐", 25, 15, 8);
            // With all three sections the recommend tab is at position 2; without a catalog tab it
            // is at 1, or at 0 when it is the only tab.
            typeTabMap.put(CourseAdapter.TYPE_RECOMMEND, tabLayout.getTabSize() - 1);
        }
        // Tabs are matched by their shown title rather than their index, so each scroll target
        // stays correct whichever tabs were added.
        tabLayout.setOnClickTabCallback(new CustomTabLayout.TabClickCallback() {
            @Override
            public void onClickTab(int position, View v) {
                // Stops any fling first so the running scroll does not carry the list away from
                // the row jumped to.
                recyclerView.stopScroll();
                if (v instanceof TextView) {
                    String title = ((TextView) v).getText().toString();
                    String userId = "";
                    switch (title) {
                        // The introduction is adapter row 0 in every case, so this tab jumps there
                        // with no offset.
                        case "简介":
                            userId = courseDetail != null && courseDetail.getPlanner_info() != null ? courseDetail.getPlanner_info().getP_uid() : "";
                            EventSender.sendEvent(new AppClickEvent()
                                    .setElementContent("未开通课程详情页_简介tab")
                                    .setLcsId(userId)
                                    .setLcsName(courseDetail != null && courseDetail.getPlanner_info() != null ? courseDetail.getPlanner_info().getName() : userId));
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                            break;
                        // The first catalog class is row 1 because row 0 is the introduction.
                        case "目录":
                            userId = courseDetail != null && courseDetail.getPlanner_info() != null ? courseDetail.getPlanner_info().getP_uid() : "";
                            EventSender.sendEvent(new AppClickEvent()
                                    .setElementContent("未开通课程详情页_目录tab")
                                    .setLcsId(userId)
                                    .setLcsName(courseDetail != null && courseDetail.getPlanner_info() != null ? courseDetail.getPlanner_info().getName() : userId));
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(1, 0);
                            break;
                        // Recommendations start right after the shown catalog rows: with four
                        // shown classes the first recommendation is row 4 + 1 = 5, and after
                        // expanding to ten classes it is row 11.
                        case "推荐":
                            userId = courseDetail != null && courseDetail.getPlanner_info() != null ? courseDetail.getPlanner_info().getP_uid() : "";
                            EventSender.sendEvent(new AppClickEvent()
                                    .setElementContent("未开通课程详情页_推荐tab")
                                    .setLcsId(userId)
                                    .setLcsName(courseDetail != null && courseDetail.getPlanner_info() != null ? courseDetail.getPlanner_info().getName() : userId));
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(adapter.classCopyList.size() + 1, 0);
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        // Both need courseDetail, the inflated holders and the bottom layout found above;
        // setupBottomBar also sets previewClass for the trial button.
        bindCourseInfo(courseDetail);
        setupBottomBar(courseDetail);

        // Registered here and unregistered in onDestroy so onMessageEvent receives network events;
        // the early return for a missing detail skips this.
        EventBus.getDefault().register(this);

        // Built once here and reused on every privilege-price click whose risk appraisal is not
        // done.
        realNameDialog = new MonicaDialog(this, "完成实名评测，即可1元获得课程", null, null, "取消", "去评测");
        realNameDialog.setOnClickLeftBtnListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                EventSender.sendEvent(new AppClickEvent().setElementContent("实名评测确认_取消"));
                realNameDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        realNameDialog.setOnClickRightBtnListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                EventSender.sendEvent(new AppClickEvent().setElementContent("实名评测确认_去评测"));
                realNameDialog.dismiss();
                // The evaluation page address carries the course id and the planner uid as query
                // parameters; course info and planner info are read here without null checks, so
                // both must be present.
                String path = "http://course.example/lcs/wap/riskEvaluation.html#/riskIndex?buy_type=course&buy_id="
                        + courseDetail.getCourse_info().getId() +
                        "&planner_id=" + courseDetail.getPlanner_info().getP_uid();
                CoursePlugin.getInstance().getCourseService().turnToLinkDetailActivity(CourseMarketingActivity.this, path, false, false);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The header frame gets a negative top margin equal to the status bar height so it starts
        // behind the translucent bar, while v_frame is sized to exactly that height and acts as
        // the fading bar background.
        CollapsingToolbarLayout.LayoutParams frameLayoutParams = new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        frameLayoutParams.topMargin = -StatusBarUtil.getStatusBarHeight(this);
        findViewById(R.id.fl_header).setLayoutParams(frameLayoutParams);
        View vFrame = findViewById(R.id.v_frame);

        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(this));
        vFrame.setLayoutParams(relativeLayoutParams);

        // Starts fully transparent white: alpha 0 over RGB 0xFFFFFF.
        toolbarColor = withAlpha(0f, 0xFFFFFF);
        // The collapse distance over which the bar fades in, 190dp in pixels; at density 3 this is
        // 570px.
        int maxOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 190, getResources().getDisplayMetrics());
        appBarLayout = findViewById(R.id.app_bar_layout);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // rate is the share of maxOffset scrolled: with maxOffset 570px an offset of -285
                // gives 0.5 and alpha 127, and offsets past 570 give rates above 1 that withAlpha
                // clamps to 255.
                float rate = 1.0f * Math.abs(verticalOffset) / maxOffset;
                // Feeding back the previous color does no harm, since withAlpha drops its alpha
                // byte and keeps only the white RGB.
                toolbarColor = withAlpha(rate, toolbarColor);
                vFrame.setBackgroundColor(toolbarColor);
                // While the scrolled distance plus the status bar height is still less than the
                // tab strip's top, the strip has not reached the status bar area, so the button is
                // white on its round background; past that point it turns black with no
                // background.
                if (-verticalOffset + statusBarHeight < tabLayout.getTop()) {
                    backButton.setColorFilter(Color.WHITE);
                    backButton.setBackgroundResource(R.drawable.back_icon_bg);
                } else {
                    backButton.setColorFilter(Color.BLACK);
                    backButton.setBackground(null);
                }
            }
        });

        // Returning true from a touch listener stops the view's own onTouchEvent from running, so
        // the event is passed on by hand first to keep scrolling and flinging working, and then
        // the tab is synced.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                recyclerView.onTouchEvent(event);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                // When the last row is fully shown the last tab is selected even if an earlier row
                // sits at the top, so the last tab can be reached when its section is too short to
                // scroll to the top.
                if (lastVisibleItemPosition == adapter.getItemCount() - 1) {
                    tabLayout.performSelectTab(tabLayout.getTabSize() - 1);
                } else {
                    // The selected tab follows the type of the first visible row, looked up in
                    // typeTabMap. Row 0 is the introduction even without a summary, which has no
                    // tab; the first tab is selected then.
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int viewType = adapter.getItemViewType(firstVisibleItemPosition);
                    Integer tab = typeTabMap.get(viewType);
                    tabLayout.performSelectTab(tab != null ? tab : 0);
                }
                return true;
            }
        });
        Log.d(logTag, "onCreate");
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Reports a leave event with the time since onResume in whole seconds, e.g. 95,400 ms gives
     * "95". onResume sets the timer under the same course-info check, so a page without course
     * info neither starts the timer nor reports.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d(logTag, "onPause");
        if (courseDetail != null && courseDetail.getCourse_info() != null) {
            EventSender.sendEvent(new AppLeaveEvent()
                    .setElementContent("未开通课程详情页离开")
                    .setMessageTitle(courseDetail.getCourse_info().getTitle())
                    .setMessageId(courseDetail.getCourse_info().getId())
                    .setRemain(Long.toString((System.currentTimeMillis() - pageStartTime) / 1000l)));
        }
    }

    /**
     * Any result with RESULT_CANCELED reloads the course, whatever request it answers; inside this
     * method the requestCode parameter hides the field of that name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(logTag, "onActivityResult");
        if (resultCode == RESULT_CANCELED) {
            refreshCourse();
        }
    }

    /**
     * Builds an ARGB int from ratio, scaled by 255 and clamped to 0..255, and the low 24 bits of
     * color; ratio 0.5 gives (int) 127.5 = 127, so white becomes 0x7FFFFFFF. For alpha 128 and
     * above the shift sets the sign bit and the int is negative, which is still the right ARGB
     * value, and the addition acts as a bitwise OR because the masked color has no bits in the
     * alpha byte.
     */
    private int withAlpha(float ratio, int color) {
        int alpha = Math.max(0, (int) (0xff * ratio));
        alpha = Math.min(0xff, alpha);
        return (alpha << 24) + (color & 0xffffff);
    }

    /**
     * Rebuilds the bottom bar from scratch, removing the old view first so a refresh does not
     * stack a second bar. The layout with original and privilege prices is used only when the
     * price is positive and the preferential price can be used; otherwise the start-learning
     * layout is used. In both, the trial play button shows only when some class is free.
     */
    private void setupBottomBar(CourseDetailModel data) {
        if (bottomBarView != null) {
            bottomLayout.removeView(bottomBarView);
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (data.getCoursePrice() > 0 && data.canUsePreferentialPrice()) {
            bottomBarView = LayoutInflater.from(this).inflate(R.layout.privilege_buy_course, null);
            RelativeLayout llOriginalPrice = bottomBarView.findViewById(R.id.rl_original_price);
            RelativeLayout llPrivilegePrice = bottomBarView.findViewById(R.id.rl_privilege_price);
            llOriginalPrice.setOnClickListener(originalPriceListener);
            llPrivilegePrice.setOnClickListener(privilegePriceListener);
            TextView tvOriginalPrice = bottomBarView.findViewById(R.id.tv_original_price);
            TextView tvPrivilegePrice = bottomBarView.findViewById(R.id.tv_privilege_price);
            // 显示原价
            tvOriginalPrice.setText(data.getCourse_info() == null ? "----盈元宝" : (data.getCourse_info().getPrice() + "盈元宝"));
            // 显示特权价
            tvPrivilegePrice.setText("¥" + data.getFirst_preferential_price());
        } else {
            bottomBarView = LayoutInflater.from(this).inflate(R.layout.start_learning, null);
            RelativeLayout btnStartLearning = bottomBarView.findViewById(R.id.rl_start_learning);
            btnStartLearning.setOnClickListener(startLearningListener);
            TextView tvPrice = bottomBarView.findViewById(R.id.tv_price);
            if (data.getCourse_info() == null) {
                tvPrice.setVisibility(View.GONE);
            } else {
                // Parsing falls back to stripping everything but digits and dots, so "12.50 coins"
                // becomes "12.50". A stripped "0.00" parses to 0 and hides the label, and a string
                // still unparsable after stripping, such as "1.2.3", hides it too.
                double price;
                try {
                    price = Double.parseDouble(data.getCourse_info().getPrice());
                } catch (NumberFormatException e) {
                    //解析失败时去掉多余字符后重新解析
                    String priceStr = data.getCourse_info().getPrice().replaceAll("[^0-9.]", "");//去除所有非数字和小数点的字符，处理这种情况：0.00iabca符串
                    try {
                        price = Double.parseDouble(priceStr);
                    } catch (NumberFormatException e2) {
                        tvPrice.setVisibility(View.GONE);
                        price = 0;
                    }
                }
                if (price == 0) {
                    tvPrice.setVisibility(View.GONE);
                } else {
                    // The raw price string is shown, not the parsed number, so a price of "12.50"
                    // keeps its two decimals before the suffix.
                    tvPrice.setText(data.getCourse_info().getPrice() + "盈元宝");
                }
            }
        }

        // Both layouts must contain rl_play; its clicks go to this activity's onClick, which plays
        // previewClass.
        RelativeLayout layoutPlay = bottomBarView.findViewById(R.id.rl_play);
        layoutPlay.setOnClickListener(this);

        if (data.getCourse_list() == null || data.getCourse_list().isEmpty()) {
            layoutPlay.setVisibility(View.GONE);
        } else {
            // Cleared so a refresh does not keep a free class from the previous detail; the first
            // free class in chapter and class order becomes the preview.
            previewClass = null;
            for (CourseDetailModel.CourseListBean courseList : data.getCourse_list()) {
                for (CourseDetailModel.CourseListBean.ClassBean classBean :
                        courseList.getChapter_content()) {
                    if (classBean.forFree()) {  // 有试看视频
                        layoutPlay.setVisibility(View.VISIBLE);
                        // This branch adds the bar and returns early, so the lines at the end of
                        // the method add it only when no class is free or the course list is
                        // empty.
                        bottomBarView.setLayoutParams(lp);
                        bottomLayout.addView(bottomBarView);
                        if (previewClass == null) {
                            previewClass = classBean;
                        }
                        return;
                    }
                }
            }
            // No free class in any chapter: the bar is still added below, just without the play
            // button.
            layoutPlay.setVisibility(View.GONE);
        }
        bottomBarView.setLayoutParams(lp);
        bottomLayout.addView(bottomBarView);
    }

    /**
     * Original-price purchase: logs the click, then stops if login is needed. The first purchase
     * click shows the disclaimer, whose confirm button opens the order dialog; because
     * disclaimerDialog is shared and kept, later clicks open the order dialog straight away. A
     * finished subscription opens the subscribed course page with the group banner extras and
     * closes this page.
     */
    private View.OnClickListener originalPriceListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (courseDetail == null) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            EventSender.sendEvent(new AppClickEvent()
                    .setElementContent("未开通课程详情页_底部_原价购买")
                    .setMessageTitle(courseDetail.getCourse_info() != null ? courseDetail.getCourse_info().getTitle() : "")
                    .setMessageId(courseDetail.getCourse_info() != null ? courseDetail.getCourse_info().getId() : "")
                    .setLcsId(courseDetail != null && courseDetail.getPlanner_info() != null ? courseDetail.getPlanner_info().getP_uid() : "")
                    .setLcsName(courseDetail != null && courseDetail.getPlanner_info() != null ? courseDetail.getPlanner_info().getName() : ""));

            // When needLogin returns true the click ends here and no dialog opens.
            if (AppHelper.needLogin(v.getContext())) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (courseDetail == null) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // Stored on first show; with the field set, every later purchase click from any of the
            // three bottom bar listeners skips the disclaimer.
            if (disclaimerDialog == null) {
                disclaimerDialog = new AmandaDialog.Builder()
                        .setTitle("免责声明")
                        .setSecondContent(courseDetail.getDisclaimer())
                        .setTitleBackgroundColor(Color.WHITE)
                        .setBtnText("我知道了")
                        .setCanCancel(false)
                        .show(v.getContext(), new AmandaDialog.OnCancelListener() {
                            @Override
                            public void onCancel() {

                            }
                        }, new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                EventSender.sendEvent(new AppClickEvent()
                                        .setElementContent("课程详情页免责声明弹窗_下一步")
                                        .setCustomParams("0"));
                                // The order dialog is given courseId from the intent extra rather
                                // than the id held in courseDetail.
                                FortuneOrderHelper.showOrderDialog(CourseMarketingActivity.this, CourseMarketingActivity.this, courseId, "20",
                                        new FortuneOrderConfirmDialog.CourseSubscribeListener() {
                                            @Override
                                            public void turnToSubscribedCourseActivity() {
                                                // The subscribed page is started with the course id
                                                // from courseDetail, whose course info is read
                                                // without a null check and so must be present.
                                                if (null != courseDetail) {
                                                    Intent intent = new Intent(CourseMarketingActivity.this, SubscribedCourseActivity.class);
                                                    intent.putExtra("EXTRA_COURSE_ID", courseDetail.getCourse_info().getId());
                                                    if (null != courseDetail.getGroup_banner()) {
                                                        intent.putExtra("groupUrl", courseDetail.getGroup_banner().getUrl());
                                                        intent.putExtra("miniProgramParam", courseDetail.getGroup_banner().getReply());
                                                    }
                                                    CourseMarketingActivity.this.startActivity(intent);
                                                    CourseMarketingActivity.this.finish();
                                                }
                                            }
                                        }, getSupportFragmentManager());
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
            } else {
                // The disclaimer was already created on this page, so the order dialog opens
                // directly with the same subscription callback.
                FortuneOrderHelper.showOrderDialog(CourseMarketingActivity.this, CourseMarketingActivity.this, courseId, "20",
                        new FortuneOrderConfirmDialog.CourseSubscribeListener() {
                            @Override
                            public void turnToSubscribedCourseActivity() {
                                if (null != courseDetail) {
                                    Intent intent = new Intent(CourseMarketingActivity.this, SubscribedCourseActivity.class);
                                    intent.putExtra("EXTRA_COURSE_ID", courseDetail.getCourse_info().getId());
                                    if (null != courseDetail.getGroup_banner()) {
                                        intent.putExtra("groupUrl", courseDetail.getGroup_banner().getUrl());
                                        intent.putExtra("miniProgramParam", courseDetail.getGroup_banner().getReply());
                                    }
                                    CourseMarketingActivity.this.startActivity(intent);
                                    CourseMarketingActivity.this.finish();
                                }
                            }
                        }, getSupportFragmentManager());
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * First-order price purchase: after logging and the login check, the disclaimer, shown only
     * the first time, leads to the pay screen when the risk appraisal is done and to the real-name
     * evaluation dialog otherwise. This path opens pay with "1", while start-learning passes "0".
     */
    private View.OnClickListener privilegePriceListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            EventSender.sendEvent(new AppClickEvent()
                    .setElementContent("未开通课程详情页_底部_首单价购买")
                    .setMessageId(courseDetail != null && courseDetail.getCourse_info() != null ? courseDetail.getCourse_info().getId() : "")
                    .setMessageTitle(courseDetail != null && courseDetail.getCourse_info() != null ? courseDetail.getCourse_info().getTitle() : "")
                    .setLcsId(courseDetail != null && courseDetail.getPlanner_info() != null ? courseDetail.getPlanner_info().getP_uid() : "")
                    .setLcsName(courseDetail != null && courseDetail.getPlanner_info() != null ? courseDetail.getPlanner_info().getName() : ""));

            if (AppHelper.needLogin(v.getContext())) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (courseDetail == null) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (null == disclaimerDialog) {
                disclaimerDialog = new AmandaDialog.Builder()
                        .setTitle("免责声明")
                        .setSecondContent(courseDetail.getDisclaimer())
                        .setTitleBackgroundColor(Color.WHITE)
                        .setBtnText("我知道了")
                        .setCanCancel(false)
                        .show(v.getContext(), new AmandaDialog.OnCancelListener() {
                            @Override
                            public void onCancel() {

                            }
                        }, new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                // Both branches send the same event; only the next screen differs.
                                if (courseDetail.doneRiskAppraisal()) {
                                    EventSender.sendEvent(new AppClickEvent()
                                            .setElementContent("课程详情页免责声明弹窗_下一步")
                                            .setCustomParams("1"));
                                    CoursePlugin.getInstance().getCourseService().turnToCoursePayActivity(CourseMarketingActivity.this, courseId, "1", 0);
                                } else {
                                    EventSender.sendEvent(new AppClickEvent()
                                            .setElementContent("课程详情页免责声明弹窗_下一步")
                                            .setCustomParams("1"));
                                    realNameDialog.show();
                                }
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
            } else {
                if (courseDetail.doneRiskAppraisal()) {
                    CoursePlugin.getInstance().getCourseService().turnToCoursePayActivity(CourseMarketingActivity.this, courseId, "1", 0);
                } else {
                    realNameDialog.show();
                }
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Start-learning button: unlike the purchase buttons it checks login before logging the click.
     * A free course is claimed through loadFreeCourse, and on success the subscribed course page
     * replaces this one, while a failure toasts the server message. A paid course goes through the
     * shared disclaimer to the pay screen.
     */
    private View.OnClickListener startLearningListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (AppHelper.needLogin(v.getContext())) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            EventSender.sendEvent(new AppClickEvent()
                    .setElementContent("未开通课程详情页_底部_立即学习")
                    .setMessageTitle(courseDetail != null && courseDetail.getCourse_info() != null ? courseDetail.getCourse_info().getTitle() : "")
                    .setMessageId(courseDetail.getCourse_info() != null ? courseDetail.getCourse_info().getId() : "")
                    .setLcsId(courseDetail != null && courseDetail.getPlanner_info() != null ? courseDetail.getPlanner_info().getP_uid() : "")
                    .setLcsName(courseDetail != null && courseDetail.getPlanner_info() != null ? courseDetail.getPlanner_info().getName() : ""));

            // setupBottomBar shows this layout both for free courses and for paid ones without a
            // usable preferential price, so a price of exactly 0 is what tells them apart here.
            if (courseDetail.getCoursePrice() == 0) {
                CourseRepository.loadFreeCourse(CourseMarketingActivity.this, courseId, new HttpCallback<FreeCourseModel>() {
                    @Override
                    public void onSuccess(FreeCourseModel data) {
                        // refreshCourse can replace courseDetail while the request runs, so it is
                        // checked again when the answer arrives.
                        if (courseDetail == null) {
                            return;
                        }
                        Intent intent = new Intent(CourseMarketingActivity.this, SubscribedCourseActivity.class);
                        intent.putExtra("EXTRA_COURSE_ID", courseDetail.getCourse_info().getId());
                        if (null != courseDetail.getGroup_banner()) {
                            intent.putExtra("groupUrl", courseDetail.getGroup_banner().getUrl());
                            intent.putExtra("miniProgramParam", courseDetail.getGroup_banner().getReply());
                        }
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(int statusCode, String errMsg) {
                        ToastUtil.showToast(errMsg);
                    }
                });
            } else {
                if (null == disclaimerDialog) {
                    disclaimerDialog = new AmandaDialog.Builder()
                            .setTitle("免责声明")
                            .setSecondContent(courseDetail.getDisclaimer())
                            .setTitleBackgroundColor(Color.WHITE)
                            .setBtnText("我知道了")
                            .setCanCancel(false)
                            .show(v.getContext(), new AmandaDialog.OnCancelListener() {
                                @Override
                                public void onCancel() {

                                }
                            }, new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    EventSender.sendEvent(new AppClickEvent()
                                            .setElementContent("课程详情页免责声明弹窗_下一步")
                                            .setCustomParams("0"));
                                    CoursePlugin.getInstance().getCourseService().turnToCoursePayActivity(CourseMarketingActivity.this, courseId, "0", 0);
                                    NBSActionInstrumentation.onClickEventExit();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                } else {
                    CoursePlugin.getInstance().getCourseService().turnToCoursePayActivity(CourseMarketingActivity.this, courseId, "0", 0);
                }
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Loads the cover only when course info exists; the two holders are given course info and
     * planner info as they are, possibly null.
     */
    private void bindCourseInfo(CourseDetailModel data) {
        if (data == null) {
            return;
        }
        if (data.getCourse_info() != null) {
            LcsImageLoader.loadImage(coverImage, data.getCourse_info().getImage(), true);
        }
        detailInfoHolder.bindCourseInfo(data.getCourse_info());
        personIntroHolder.bindData(data.getPlanner_info());
    }

    /**
     * Closes the page; its single View parameter matches the signature of a click handler declared
     * in a layout.
     */
    public void onBack(View view) {
        finish();
    }

    /**
     * Only the trial play button from the bottom bar is handled; other views just pass through the
     * instrumentation calls. With no free class found by setupBottomBar nothing plays.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.rl_play) {
            if (previewClass == null) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            EventSender.sendEvent(new AppClickEvent()
                    .setElementContent("未开通课程详情页_底部_试看按钮")
                    .setMessageId(courseDetail != null && courseDetail.getCourse_info() != null ? courseDetail.getCourse_info().getId() : "")
                    .setMessageTitle(courseDetail != null && courseDetail.getCourse_info() != null ? courseDetail.getCourse_info().getTitle() : "")
                    .setLcsId(courseDetail != null && courseDetail.getPlanner_info() != null ? courseDetail.getPlanner_info().getP_uid() : "")
                    .setLcsName(courseDetail != null && courseDetail.getPlanner_info() != null ? courseDetail.getPlanner_info().getName() : ""));
            playVideo(previewClass.getVideo_id(), previewClass.getClass_id(), previewClass.getClass_title());
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Plays a video by first fetching its URL. A failed fetch shows a toast and nothing opens.
     */
    private void playVideo(String videoId, final String classId, final String videoTitle) {
        // The video URL request and the statistics request below are sent independently; the
        // player opens only from this success callback, and statistics do not wait for it.
        CourseRepository.loadVideoUrl(this, videoId, CourseMarketingActivity.class.getSimpleName(), new HttpCallback<VideoModel>() {
            @Override
            public void onSuccess(VideoModel data) {
                Intent intent = new Intent(CourseMarketingActivity.this, FramePlayerActivity.class);
                intent.putExtra("videoTitle", videoTitle);
                intent.putExtra("videoUrl", data.getUrl());
                startActivity(intent);
            }

            @Override
            public void onFailure(int statusCode, String errMsg) {
                ToastUtil.showToast("视频加载失败，请稍后重试");
            }
        });
        // Only class videos report statistics, since the introduction video passes a null classId.
        // Both callbacks of this request are empty, so its outcome does not change the page.
        if (!TextUtils.isEmpty(classId)) {
            CourseRepository.loadCourseStatistics(InfinityCourseActivity.class.getSimpleName(), this, classId, false, new HttpCallback<String>() {
                @Override
                public void onSuccess(String data) {

                }

                @Override
                public void onFailure(int statusCode, String errMsg) {

                }
            });
        }
    }

    /**
     * Rows are laid out as row 0 for the introduction, then rows 1 to n for the n classes in
     * classCopyList, then one row per recommendation. classCopyList starts with at most four
     * classes and grows to all of classOriginalList when the expand control is tapped; the tab
     * click and touch handlers in onCreate rely on this order.
     */
    class CourseAdapter extends RecyclerView.Adapter {

        /**
         * These are view types, not positions; typeTabMap in onCreate maps them to tab indices.
         */
        public static final int TYPE_BRIEF_INTRO = 100;
        public static final int TYPE_CATALOG = 101;
        public static final int TYPE_RECOMMEND = 102;

        private CourseDetailModel.CourseSummaryBean courseSummary;
        private CourseDetailModel.GroupBannerBean groupBanner;
        /**
         * The classes currently shown as rows: the first four until the catalog is expanded, then
         * every class.
         */
        private List<CourseDetailModel.CourseListBean.ClassBean> classCopyList;
        /**
         * Every class of every non-empty chapter in order, kept so that expanding can copy all of
         * them into classCopyList.
         */
        private List<CourseDetailModel.CourseListBean.ClassBean> classOriginalList;
        private List<NCourseModel> courseRecommendList;
        /**
         * Taken from the course's continued-update flag and passed to every catalog row bind.
         */
        private boolean continueUpdate = true;

        private CourseIntermediary recommendIntermediary;
        /**
         * True once every class is shown, either because there were four or fewer or after
         * expanding; it hides the expand control on the last catalog row.
         */
        private boolean displayedAllCourses = false;

        /**
         * A recommendation click logs it and opens the loading page for that course; the two lists
         * exist before setup fills them.
         */
        public CourseAdapter(Context context, CourseDetailModel course) {
            classCopyList = new ArrayList<>();
            courseRecommendList = new ArrayList<>();
            recommendIntermediary = new CourseIntermediary(context);
            recommendIntermediary.setItemClickListener(new Function1<NCourseModel, Unit>() {
                @Override
                public Unit invoke(NCourseModel nCourseModel) {
                    EventSender.sendEvent(new AppClickEvent()
                            .setElementContent("未开通课程详情页_推荐_课程点击")
                            .setMessageId(nCourseModel.getId())
                            .setLcsId(courseDetail != null && courseDetail.getPlanner_info() != null ? courseDetail.getPlanner_info().getP_uid() : "")
                            .setLcsName(courseDetail != null && courseDetail.getPlanner_info() != null ? courseDetail.getPlanner_info().getName() : ""));
                    CourseDetailLoadingActivity.start(context, nCourseModel.getId());
                    return null;
                }
            });
            setup(course);
        }

        /**
         * Refills all rows from a detail and redraws; called from the constructor and again by
         * refreshCourse. The course, its course info with a non-null continued-update flag, and
         * its recommend and course lists are read without checks, so all must be non-null.
         */
        public void setup(CourseDetailModel course) {
            displayedAllCourses = false;
            // Only the exact string "1" turns it on; any other value, "0" included, leaves it
            // false.
            continueUpdate = course.getCourse_info().getContinued_update().equals("1");
            groupBanner = course.getGroup_banner();
            courseSummary = course.getCourse_summary();
            classOriginalList = new ArrayList<>();

            courseRecommendList.clear();
            List<CourseDetailModel.CourseRecommendBean> recommendBeanList = course.getCourse_recommend();
            for (CourseDetailModel.CourseRecommendBean recommendBean : recommendBeanList) {
                NCourseModel mCourse = new NCourseModel();
                mCourse.setTitle(recommendBean.getTitle());
                mCourse.setDesc(recommendBean.getSummary());
                mCourse.setClass_number(recommendBean.getClass_number());
                mCourse.setImage(recommendBean.getImage());
                mCourse.setId(recommendBean.getId());
                mCourse.setPrice(recommendBean.getPrice());
                mCourse.setTag(recommendBean.getTag());
                // free_show is a string in the detail model and an int in NCourseModel: "1" maps
                // to 1 and anything else, null included, to 0.
                mCourse.setFree_show("1".equals(recommendBean.getFree_show()) ? 1 : 0);
                courseRecommendList.add(mCourse);
            }

            // Only the first four classes show until the catalog is expanded; chapters of 3 and 5
            // classes give 8 in classOriginalList and the 3 plus 1 first ones in classCopyList.
            final int VISIBLE_COUNT = 4;
            classCopyList.clear();
            classOriginalList.clear();
            int count = 0;
            for (CourseDetailModel.CourseListBean courseList : course.getCourse_list()) {
                List<CourseDetailModel.CourseListBean.ClassBean> classBeanList = courseList.getChapter_content();
                if (classBeanList == null || classBeanList.isEmpty()) {
                    continue;
                }
                boolean first = true;
                for (CourseDetailModel.CourseListBean.ClassBean classBean : classBeanList) {
                    // Only the first class of each chapter gets the chapter title; setChapter
                    // writes into the ClassBean objects of the detail model itself.
                    if (first) {
                        classBean.setChapter(courseList.getChapter_title());
                        first = false;
                    }
                    classOriginalList.add(classBean);
                    if (count < VISIBLE_COUNT) {
                        classCopyList.add(classBean);
                        count++;
                    }
                }
            }

            // count stops at four, so equality means the total was four or fewer: 3 classes give 3
            // == 3 and no expand control, while 8 give 8 != 4.
            if (classOriginalList.size() == count) {
                displayedAllCourses = true;
            }

            notifyDataSetChanged();
        }

        /**
         * Copying every class into classCopyList adds rows before the recommendations and shifts
         * their positions by the number added, so the whole list is redrawn.
         */
        private View.OnClickListener onClickDisplayAllListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                EventSender.sendEvent(new AppClickEvent()
                        .setElementContent("未开通课程详情页_目录_展开全部")
                        .setLcsId(courseDetail != null && courseDetail.getPlanner_info() != null ? courseDetail.getPlanner_info().getP_uid() : "")
                        .setLcsName(courseDetail != null && courseDetail.getPlanner_info() != null ? courseDetail.getPlanner_info().getName() : ""));
                displayedAllCourses = true;
                classCopyList.clear();
                classCopyList.addAll(classOriginalList);
                notifyDataSetChanged();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        /**
         * Plays the summary video with a null class id, so playVideo makes no statistics request.
         */
        private View.OnClickListener onClickIntroVideoListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (courseSummary == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                EventSender.sendEvent(new AppClickEvent()
                        .setElementContent("未开通课程详情页_简介视频点击")
                        .setLcsId(courseDetail != null && courseDetail.getPlanner_info() != null ? courseDetail.getPlanner_info().getP_uid() : "")
                        .setLcsName(courseDetail != null && courseDetail.getPlanner_info() != null ? courseDetail.getPlanner_info().getName() : ""));
                playVideo(courseSummary.getVideo_id(), null, null);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        /**
         * The class comes from the clicked view's tag; free classes play at once, while locked
         * ones only show a toast pointing to the bottom bar.
         */
        private View.OnClickListener onClickClassListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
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
                    EventSender.sendEvent(new AppClickEvent()
                            .setElementContent("未开通课程详情页_目录_试看视频点击")
                            .setMessageId(classBean.getClass_id())
                            .setLcsId(courseDetail != null && courseDetail.getPlanner_info() != null ? courseDetail.getPlanner_info().getP_uid() : "")
                            .setLcsName(courseDetail != null && courseDetail.getPlanner_info() != null ? courseDetail.getPlanner_info().getName() : ""));
                    playVideo(classBean.getVideo_id(), classBean.getClass_id(), classBean.getClass_title());
                } else {
                    EventSender.sendEvent(new AppClickEvent()
                            .setElementContent("未开通课程详情页_目录_视频解锁点击")
                            .setMessageId(classBean.getClass_id())
                            .setLcsId(courseDetail != null && courseDetail.getPlanner_info() != null ? courseDetail.getPlanner_info().getP_uid() : "")
                            .setLcsName(courseDetail != null && courseDetail.getPlanner_info() != null ? courseDetail.getPlanner_info().getName() : ""));
                    ToastUtil.showToast("请点击屏幕下方按钮进行订阅");
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        /**
         * Any view type other than the two fixed ones gets a recommendation holder.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case TYPE_BRIEF_INTRO:
                    holder = new VHCourseDetailIntroduction(parent);
                    break;
                case TYPE_CATALOG:
                    holder = new VHCourseDetailCatalog(parent);
                    break;
                default:
                    holder = recommendIntermediary.createHolder(parent);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                case TYPE_BRIEF_INTRO:
                    VHCourseDetailIntroduction vhBriefIntroduction = (VHCourseDetailIntroduction) holder;
                    vhBriefIntroduction.bindIntroduction(courseDetail, onClickIntroVideoListener);
                    // The introduction's bottom divider shows only when catalog rows follow it.
                    if (classCopyList.isEmpty()) {
                        vhBriefIntroduction.hideBottomDivider();
                    } else {
                        vhBriefIntroduction.showBottomDivider();
                    }
                    break;
                case TYPE_CATALOG:
                    // Skips positions outside 1..n; getItemViewType already keeps catalog types
                    // inside that range.
                    if (position <= 0 || position > this.classCopyList.size()) {
                        break;
                    }
                    VHCourseDetailCatalog vhCatalog = (VHCourseDetailCatalog) holder;
                    // Position maps to class index position - 1; the third argument is true only
                    // for the first class.
                    vhCatalog.bindCatalogItem(classCopyList.get(position - 1), continueUpdate, position - 1 == 0, onClickClassListener);
                    // The last catalog row carries the expand control while classes are hidden,
                    // and its divider only when recommendation rows follow.
                    if (position == this.classCopyList.size()) {
                        if(courseRecommendList!=null && !courseRecommendList.isEmpty()){
                            vhCatalog.showBottomDivider();
                        }else{
                            vhCatalog.hideBottomDivider();
                        }
                        vhCatalog.setExpandVisible(!displayedAllCourses, onClickDisplayAllListener);
                    } else {
                        vhCatalog.hideBottomDivider();
                        vhCatalog.setExpandVisible(false, onClickDisplayAllListener);
                    }
                    break;
                default:
                    // Recommendation index is position - n - 1: with four shown classes, row 5 is
                    // recommendation 0 and row 6 is recommendation 1.
                    if (position <= this.classCopyList.size()) {
                        break;
                    }
                    int index = position - this.classCopyList.size() - 1;
                    recommendIntermediary.bindCourse(holder, this.courseRecommendList.get(index));
                    // Only the first recommendation row shows the group title; the rest hide it,
                    // which matters because a recycled holder may still show a title from an
                    // earlier bind.
                    if (index == 0) {
                        recommendIntermediary.setGroupTitle(holder, "推荐");
                    } else {
                        recommendIntermediary.hideGroupTitle(holder);
                    }
                    break;
            }
        }

        /**
         * Payloads are ignored, so every partial update does a full bind.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
            onBindViewHolder(holder, position);
        }

        /**
         * Row 0 is always counted as the introduction row, since getItemViewType types it so; the
         * visible classes and all recommendations are added to it.
         */
        @Override
        public int getItemCount() {
            int count = 0;
            count += 1;
            count += classCopyList != null ? classCopyList.size() : 0;
            count += courseRecommendList != null ? courseRecommendList.size() : 0;
            return count;
        }

        /**
         * Types depend on position alone: with n shown classes, 0 is the introduction, 1..n are
         * catalog rows and anything after is a recommendation.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_BRIEF_INTRO;
            } else if (position <= this.classCopyList.size()) {
                return TYPE_CATALOG;
            }
            return TYPE_RECOMMEND;
        }
    }

    /**
     * Logs a page visit on each resume, with custom params "1" for a zero-price course and "0"
     * otherwise, and restarts the timer read by onPause. A course that is not of marketing type
     * sends the user to the loading page for courseId and closes this one, and this check runs
     * again every time the page comes back.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        if(courseDetail != null && courseDetail.getCourse_info() != null){
            EventSender.sendEvent(new AppVisitEvent()
                    .setElementContent("未开通课程详情页访问")
                    .markFirstTime().setMessageTitle(courseDetail.getCourse_info().getTitle())
                    .setMessageId(courseDetail.getCourse_info().getId())
                    .markFirstTime()
                    .setCustomParams(courseDetail.getCoursePrice() == 0 ? "1" : "0"));
            pageStartTime = System.currentTimeMillis();
        }
        if (courseDetail!=null && !courseDetail.isMarketingType()){
            CourseDetailLoadingActivity.start(this, courseId);
            finish();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Runs on the main thread; only an event carrying no data with code 9001 triggers a reload,
     * and every other event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent e) {
        if (e.getData() == null) {
            switch (e.getCode()) {
                case 9001:
                    refreshCourse();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Pairs with the registration in onCreate so EventBus stops holding this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(logTag, "onDestroy");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads the detail for courseId and rebuilds the adapter; a course still of marketing type
     * also gets its header and bottom bar bound again. A failed load leaves the page as it is.
     */
    private void refreshCourse(){
        // Reloads by courseId from the intent, not by the id inside the current detail.
        CourseRepository.loadCourseDetail(this, courseId, new HttpCallback<CourseDetailModel>() {
            @Override
            public void onSuccess(CourseDetailModel data) {
                courseDetail = data;
                // The adapter is rebuilt before the type check, so its rows update even when the
                // page is about to close.
                adapter.setup(data);
                if (courseDetail!=null &&  !courseDetail.isMarketingType()){
                    CourseDetailLoadingActivity.start(CourseMarketingActivity.this,courseDetail.getCourse_info().getId());
                    finish();
                } else if (courseDetail != null) {
                    bindCourseInfo(courseDetail);
                    setupBottomBar(courseDetail);
                }
            }

            @Override
            public void onFailure(int statusCode, String errMsg) {

            }
        });
    }

    /*************
     * 听云埋点代码
     *************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the instrumentation, then keeps the default key handling, back
        // included.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /*******
     * 听云埋点代码
     *******/
    @Override
    public void onRestart() {
        // Begin and end markers wrap super.onRestart so the instrumentation times the framework
        // call.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Marks the activity as started in the application state monitor before super.onStart, then
     * closes the start trace.
     */
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Reports the stop to the application state monitor before the framework's own onStop runs.
     */
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
