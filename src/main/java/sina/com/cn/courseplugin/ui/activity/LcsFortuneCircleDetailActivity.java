/*
 * Shows one circle's detail page. The page has a header with planner info and member avatars, a
 * price or renew area, a list of quality courses and a feed of dynamics, all filled from one
 * FurtuneCirlceDetailModel. onCreate reads the circle id from the intent, builds the views and
 * calls loadDetail. On success, loadDetail stores the model in detailModel and runs showDetail,
 * which binds prices, header, courses and dynamics in that order. Courses page through the "more"
 * button and dynamics through load-more, each keyed by the time of the last item the adapter
 * holds. Pull-to-refresh and EventBus NetworkEvents rerun loadDetail, and the shared isRefreshing
 * flag makes late paging results get dropped while a full load runs.
 */
package sina.com.cn.courseplugin.ui.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.pelredex.AppClickEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.commonuilib.adapter.NoMoreDataFooterDecoration;
import com.sina.licaishi.commonuilib.imageloader.GlideRoundCenterCropTransform;
import com.sina.licaishi.commonuilib.ninegridview.ImageInfo;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi.commonuilib.view.ProgressLayout;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ScreenUtil;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sina.com.cn.courseplugin.CoursePlugin;
import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.listener.CourseClickListener;
import sina.com.cn.courseplugin.listener.DynamicActionListener;
import sina.com.cn.courseplugin.adapter.FurtuneCircleDynamicAdapter;
import sina.com.cn.courseplugin.adapter.QualityCourseAdapter;
import sina.com.cn.courseplugin.api.CourseRepository;
import sina.com.cn.courseplugin.channnel.dialog.FortuneOrderConfirmDialog;
import sina.com.cn.courseplugin.model.FurtuneCirlceDetailModel;
import sina.com.cn.courseplugin.tools.NumberFormatUtil;
import sina.com.cn.courseplugin.ui.view.RoundCornerTransform;

/**
 * 财富圈(简介+订阅)详情页
 */
@NBSInstrumented
public class LcsFortuneCircleDetailActivity extends AppCompatActivity {
    /**
     * Sent with requestOffset to loadCircleDetail only. The course and dynamic paging requests
     * don't send a size; they send the last item's time instead.
     */
    private final int pageSize = 10;
    /**
     * Read from the "furtune_circle_id" extra. Every request, the order helper and onEvent's match
     * against event data use it.
     */
    private String furtuneCircleId;

    /**
     * topBarBlock is the collapsed title bar shown once the page is scrolled far enough.
     * topBackButton is the floating back button shown before that. The scroll listener always
     * shows exactly one of them.
     */
    private TextView topBarFcName;
    private View topBarBlock;
    private ImageView topBackButton;

    /**
     * Planner avatar, loaded by Glide with a 48dp rounded center-crop transform.
     */
    private ImageView avatarImage;

    private TextView circleNameText;
    private TextView plannerNameText;
    private TextView summaryText;
    private TextView dynamicCountText;
    private TextView courseCountText;
    private TextView certNumber;

    /**
     * Wraps the whole course section. bindCourses hides it when the adapter has no courses.
     */
    private View courseRootView;
    private RecyclerView qualityCourseList;
    private LinearLayout moreQualityCourseButton;

    private RecyclerView dynamicList;
    private ProgressLayout dynamicProgressLayout;

    /**
     * Three slots for joined-user avatars, each with its border view. bindHeader fills them from
     * the first up to three entries of user_list.
     */
    private ImageView avatarOne;
    private View avatarBorderOne;
    private ImageView avatarTwo;
    private View avatarBorderTwo;
    private ImageView avatarThree;
    private View avatarBorderThree;

    /**
     * Shows the formatted show_sale_num followed by the join text.
     */
    private TextView joinNum;

    /**
     * Views with suffix 0 belong to the price area in the header block, and views with suffix 1 to
     * bottomJoinBlock. The non-member branch of bindPriceAndButtons writes the same texts into
     * both.
     */
    private View fortuneCircleBlock;
    private RelativeLayout originPriceBlock0;
    private TextView originPrice0;
    private TextView discountPrice0;
    private TextView unit0;
    private TextView expireTime;
    private TextView renewButton;
    /**
     * Off-shelf labels for the header and bottom areas. Only the off-shelf branch makes them
     * visible.
     */
    private View topOffshelfView;

    /**
     * Bottom bar with the second copy of the price and the join button.
     */
    private View bottomJoinBlock;
    private RelativeLayout originPriceBlock1;
    private TextView originPrice1;
    private TextView discountPrice1;
    private TextView unit1;
    private View bottomOffshelfView;

    /**
     * Keeps reportVisit to one visit event per activity instance, although loadDetail runs again
     * on every refresh and network event.
     */
    private boolean hasReportedVisit;

    /**
     * Created in initViews. Join, renew and dynamic-join clicks open it, and onActivityResult
     * forwards result data to it.
     */
    private FortuneOrderConfirmDialog.FortuneOrderHelper orderConfirmDialog;

    /**
     * The latest model from a successful loadDetail. It stays null until then, so click handlers
     * check it before sending events or opening the order helper.
     */
    private FurtuneCirlceDetailModel detailModel;

    /**
     * Drives the pull-to-refresh header, which reruns loadDetail, and the load-more footer, which
     * pages dynamics.
     */
    private SmartRefreshLayout refreshLayout;

    /**
     * Not assigned anywhere in this class, so every detail request sends its default 0 as the
     * offset.
     */
    private int requestOffset;
    private FurtuneCircleDynamicAdapter dynamicAdapter;
    private QualityCourseAdapter qualityCourseAdapter;
    /**
     * A single instance added to dynamicList once. loadMoreDynamics switches it to no-more when a
     * page comes back empty, and every successful loadDetail switches it back.
     */
    private NoMoreDataFooterDecoration noMoreDecoration = new NoMoreDataFooterDecoration();

    /**
     * True from the start of loadDetail until its callback ends. The course and dynamic paging
     * paths check it both before requesting and when results arrive, and discard pages that race a
     * refresh.
     */
    private boolean isRefreshing;
    /**
     * Set before a course page request and cleared in both callbacks, so repeated taps on the more
     * button send only one request at a time.
     */
    private boolean isCourseLoading;
    /**
     * Taken from the "furtune_circle_request_dialog" extra. It makes the first successful load
     * open the join or renew dialog automatically, and is then cleared.
     */
    private boolean showDialogOnLoad = false;

    /**
     * The planner uid from the latest loaded model, passed to the order helper. It is an empty
     * string until a load succeeds.
     */
    private String plannerUid = "";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before layout and view setup, so they count toward the measured creation
        // time.
        NBSTraceEngine.startTracing(this.getClass().getName());

        // With a translucent status bar the content extends beneath it. initViews compensates with
        // status-bar-height margins and padding on the back button and top bar.
        StatusBarUtil.setTranslucentStatus(this);

        setContentView(R.layout.lcs_course_furtune_circle_detail);
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. Between the two, onEvent can trigger
        // reloads on the main thread.
        EventBus.getDefault().register(this);

        // Dark status bar icons, for the light page background under the translucent bar.
        StatusBarUtil.setStatusBarDarkTheme(LcsFortuneCircleDetailActivity.this, true);

        // The order matters. readIntent sets the id that listeners and requests use, and initViews
        // must bind refreshLayout and the views before loadData's callbacks touch them.
        readIntent();
        initViews();
        loadData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Reads the circle id and the auto-dialog flag. A missing or empty id closes the page with a
     * toast.
     */
    private void readIntent() {
        try {
            furtuneCircleId = getIntent().getStringExtra("furtune_circle_id");
            showDialogOnLoad = getIntent().getBooleanExtra("furtune_circle_request_dialog", false);
        } catch (Exception e) {

        }

        // finish() only schedules closing. This method returns normally and onCreate goes on to
        // initViews and loadData.
        if (TextUtils.isEmpty(furtuneCircleId)) {
            finish();
            ToastUtil.showToast("知识社消息有误");
        }
    }

    /**
     * Binds every view, adjusts the top area for the status bar and wires all click, scroll,
     * refresh and load-more listeners. Only user actions fire requests from here.
     */
    private void initViews() {
        orderConfirmDialog = new FortuneOrderConfirmDialog.FortuneOrderHelper();

        refreshLayout = findViewById(R.id.lcs_refresh_layout);

        topBackButton = findViewById(R.id.iv_top_back);
        // The floating back button gets a top margin equal to the status bar height so it sits
        // below the translucent bar.
        RelativeLayout.LayoutParams layPara = (RelativeLayout.LayoutParams)topBackButton.getLayoutParams();
        layPara.topMargin = StatusBarUtil.getStatusBarHeight(this);
        topBackButton.setLayoutParams(layPara);

        topBarBlock = findViewById(R.id.rl_top_bar_block);
        // Bar height is 40dp plus the status bar height, and the top padding equals the status bar
        // height, so the 40dp content sits just under it. At density 3 with a 72px status bar,
        // that is 120 + 72 = 192px tall.
        topBarBlock.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) (ScreenUtil.dp2px(this, 40) + StatusBarUtil.getStatusBarHeight(this))));
        topBarBlock.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);

        topBarFcName = findViewById(R.id.tv_top_bar_fc_name);
        avatarImage = findViewById(R.id.iv_lcs_avator);

        circleNameText = findViewById(R.id.tv_furtune_circle_name);
        plannerNameText = findViewById(R.id.tv_lcs_name);
        summaryText = findViewById(R.id.tv_lcs_short_summary);
        dynamicCountText = findViewById(R.id.tv_dynamic_num);
        courseCountText = findViewById(R.id.tv_course_num);
        courseRootView = findViewById(R.id.ll_course_root_view);
        qualityCourseList = findViewById(R.id.rl_quality_course_list);
        moreQualityCourseButton = findViewById(R.id.ll_more_quality_course);

        dynamicList = findViewById(R.id.rc_furtune_dynamic_list);
        dynamicProgressLayout = findViewById(R.id.rl_furtune_circle_dynamic);

        avatarOne = findViewById(R.id.iv_join_one);
        avatarBorderOne = findViewById(R.id.tv_border_one);
        avatarTwo = findViewById(R.id.iv_join_two);
        avatarBorderTwo = findViewById(R.id.tv_border_two);
        avatarThree = findViewById(R.id.iv_join_three);
        avatarBorderThree = findViewById(R.id.tv_border_three);

        joinNum = findViewById(R.id.tv_join_num);

        expireTime = findViewById(R.id.tv_expire_time);
        renewButton = findViewById(R.id.tv_renew);
        discountPrice0 = findViewById(R.id.tv_discount_price0);
        originPriceBlock0 = findViewById(R.id.rl_origin_price_block0);
        originPrice0 = findViewById(R.id.tv_origin_price0);
        unit0 = findViewById(R.id.tv_unit0);
        topOffshelfView = findViewById(R.id.tv_top_offshelf);

        fortuneCircleBlock = findViewById(R.id.ll_fortune_circle_block);

        bottomJoinBlock = findViewById(R.id.cl_bottom_join_block);
        originPriceBlock1 = findViewById(R.id.rl_origin_price_block1);
        discountPrice1 = findViewById(R.id.tv_discount_price1);
        originPrice1 = findViewById(R.id.tv_origin_price1);
        unit1 = findViewById(R.id.tv_unit1);
        bottomOffshelfView = findViewById(R.id.tv_bottom_offshelf);
        certNumber = findViewById(R.id.tv_cert_number);

        // The floating button and the one inside the collapsed bar both just finish the page.
        topBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.iv_top_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Renew only acts once a model has loaded and the circle isn't off shelf. It sends a click
        // event, then opens the order helper with the renew flag true; the join button below
        // passes false.
        renewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (detailModel != null && !detailModel.isOffShelf()) {
                    new AppClickEvent().setElementContent("财富圈_续费").setContent(detailModel.title).setLcsName(detailModel.planner_name).setLcsId(detailModel.p_uid).send();
                    orderConfirmDialog.getDialogInstance(LcsFortuneCircleDetailActivity.this, LcsFortuneCircleDetailActivity.this, furtuneCircleId, plannerUid, true, getSupportFragmentManager());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.tv_join_fortune_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (detailModel != null && !detailModel.isOffShelf()) {
                    new AppClickEvent().setElementContent("财富圈_开通服务").setContent(detailModel.title).setLcsName(detailModel.planner_name).setLcsId(detailModel.p_uid).send();
                    orderConfirmDialog.getDialogInstance(LcsFortuneCircleDetailActivity.this, LcsFortuneCircleDetailActivity.this, furtuneCircleId, plannerUid, false, getSupportFragmentManager());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        NestedScrollView scrollView = findViewById(R.id.ns_root);
        // Threshold is 180dp minus the current top bar height. At density 3 with a 192px bar, that
        // is 540 - 192 = 348px: at scrollY 348 or more the bar shows and the floating back button
        // hides, and below it the reverse holds.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if ((int) (ScreenUtil.dp2px(LcsFortuneCircleDetailActivity.this, 180) - topBarBlock.getHeight()) <= Math.abs(scrollY)) {
                    topBarBlock.setVisibility(View.VISIBLE);
                    topBackButton.setVisibility(View.GONE);
                } else {
                    topBarBlock.setVisibility(View.GONE);
                    topBackButton.setVisibility(View.VISIBLE);
                }
            }
        });

        moreQualityCourseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A course page is requested only when no full refresh and no earlier course page
                // is running. Setting isCourseLoading first blocks double taps.
                if (!isRefreshing && !isCourseLoading) {
                    isCourseLoading = true;
                    // The cursor is the c_time of the last course in the adapter, or an empty
                    // string when the adapter holds none.
                    CourseRepository.loadMoreCircleCourses(LcsFortuneCircleDetailActivity.this, furtuneCircleId, getLastCourseTime(), new HttpCallback<FurtuneCirlceDetailModel>() {
                        @Override
                        public void onSuccess(FurtuneCirlceDetailModel furtuneCirlceDetailModel) {
                            // A refresh began after this request was sent. The page is dropped
                            // because the refresh rebinds the list, and the flag is cleared so the
                            // button works again.
                            if (isRefreshing) { isCourseLoading = false; return; }

                            if (qualityCourseAdapter != null) {
                                qualityCourseAdapter.updateCourses(furtuneCirlceDetailModel.course_list, false);
                            }

                            // hasMoreCourses compares the adapter count with course_count from
                            // detailModel, not from this page's model. The total therefore comes
                            // from the last full load.
                            if (hasMoreCourses()) {
                                moreQualityCourseButton.setVisibility(View.VISIBLE);
                            } else {
                                moreQualityCourseButton.setVisibility(View.GONE);
                            }

                            isCourseLoading = false;
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            // Clearing the flag on failure lets the user tap the more button again
                            // to retry.
                            isCourseLoading = false;
                            ToastUtil.showToast(msg);
                        }
                    });
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Load-more starts disabled. bindDynamics enables it once dynamics exist, and
        // loadMoreDynamics turns it on or off by whether a page had items.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadDetail(true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreDynamics();
            }
        });
    }

    /**
     * Requests the dynamics after the p_time of the last one shown. If a refresh is running, it
     * only closes the footer.
     */
    private void loadMoreDynamics() {
        if (!isRefreshing) {
            CourseRepository.loadMoreCircleDynamics(this, furtuneCircleId, getLastDynamicTime(), new HttpCallback<FurtuneCirlceDetailModel>() {
                @Override
                public void onSuccess(FurtuneCirlceDetailModel furtuneCirlceDetailModel) {
                    // The footer is closed before the refresh check, so its spinner stops even
                    // when the page is discarded.
                    refreshLayout.finishLoadMore();
                    if (isRefreshing) { return; }

                    // A null or empty page ends paging: load-more is disabled and the footer
                    // decoration shows its no-more marker. A non-empty page keeps both open for
                    // the next page.
                    if (furtuneCirlceDetailModel == null || furtuneCirlceDetailModel.dynamic_list == null || furtuneCirlceDetailModel.dynamic_list.size() == 0) {
                        refreshLayout.setEnableLoadMore(false);
                        noMoreDecoration.setNoMoreData(true);
                    } else {
                        refreshLayout.setEnableLoadMore(true);
                        noMoreDecoration.setNoMoreData(false);
                    }
                    // Items go in with flag false here, while bindDynamics passes true on a full
                    // load.
                    if (dynamicAdapter != null && furtuneCirlceDetailModel != null) {
                        dynamicAdapter.appendItems(furtuneCirlceDetailModel.dynamic_list, false);
                    }

                    // The empty state is shown when the adapter still holds nothing after the
                    // append.
                    if (dynamicAdapter.getItemCount() == 0) {
                        dynamicProgressLayout.showEmpty();
                    } else {
                        dynamicProgressLayout.showContent();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    refreshLayout.finishLoadMore();
                    ToastUtil.showToast(msg);
                }
            });
        } else {
            // While a refresh is in flight, the load-more gesture only closes the footer so it
            // doesn't stay spinning.
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * The first load counts as a refresh, so isRefreshing is true while it runs.
     */
    private void loadData() {
        loadDetail(true);
    }

    /**
     * Sets isRefreshing for the whole request; every caller in this class passes true. Success
     * binds the model, and failure shows the message and closes the page.
     */
    private void loadDetail(boolean needRefresh) {
        isRefreshing = needRefresh;
        CourseRepository.loadCircleDetail(this, furtuneCircleId, requestOffset, pageSize, new HttpCallback<FurtuneCirlceDetailModel>() {
            @Override
            public void onSuccess(FurtuneCirlceDetailModel furtuneCirlceDetailModel) {
                // Both indicators are finished because either pull-to-refresh or a pending footer
                // may be active when the result arrives.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                // The visit event fires on the first non-null result only; hasReportedVisit
                // suppresses later ones.
                reportVisit(furtuneCirlceDetailModel);
                // A full load restarts the dynamics list, so the no-more marker from earlier
                // paging is cleared.
                noMoreDecoration.setNoMoreData(false);
                if (furtuneCirlceDetailModel != null) {
                    plannerUid = furtuneCirlceDetailModel.p_uid;
                }
                // bindCourses reads isRefreshing through showDetail, so the flag must still be set
                // here and is cleared only after binding.
                showDetail(furtuneCirlceDetailModel);

                // Auto-opens the order dialog once. Members (has_privilege) take the renew path
                // and others the join path. performClick reuses those listeners' checks, so an
                // off-shelf circle opens nothing. Clearing the flag keeps later refreshes from
                // reopening it.
                if (showDialogOnLoad && detailModel != null) {
                    if (detailModel.has_privilege) {
                        renewButton.performClick();
                    } else {
                        findViewById(R.id.tv_join_fortune_circle).performClick();
                    }
                    showDialogOnLoad = false;
                }
                isRefreshing = false;
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Any failure closes the whole page, including a failed pull-to-refresh or an
                // event-triggered reload.
                isRefreshing = false;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                ToastUtil.showToast(msg);
                finish();
            }
        });
    }

    /**
     * Sends the visit analytics event with title, planner name and uid, at most once per activity.
     */
    private void reportVisit(FurtuneCirlceDetailModel furtuneCirlceDetailModel) {
        if (!hasReportedVisit && furtuneCirlceDetailModel != null) {
            hasReportedVisit = true;
            new AppClickEvent().setElementContent("财富圈访问").setContent(furtuneCirlceDetailModel.title).setLcsName(furtuneCirlceDetailModel.planner_name).setLcsId(furtuneCirlceDetailModel.p_uid).send();
        }
    }

    /**
     * A null model is ignored and the previous content stays. detailModel is assigned first
     * because every bind method reads it rather than the parameter.
     */
    public void showDetail(FurtuneCirlceDetailModel fcModel) {
        if (fcModel == null) { return; }

        detailModel = fcModel;

        bindPriceAndButtons();

        bindHeader();

        bindCourses();

        bindDynamics();
    }

    /**
     * Picks one of four states. Off shelf hides the header price and renew button and shows both
     * off-shelf labels. A member sees the expiry date and renew button. A non-member with
     * discount_info gets prices in both blocks, and a non-member without it has all price views
     * hidden.
     */
    private void bindPriceAndButtons() {
        if (detailModel == null) { return; }

        if (detailModel.isOffShelf()) {
            expireTime.setVisibility(View.GONE);
            renewButton.setVisibility(View.GONE);
            discountPrice0.setVisibility(View.GONE);
            originPriceBlock0.setVisibility(View.GONE);
            unit0.setVisibility(View.GONE);
            topOffshelfView.setVisibility(View.VISIBLE);

            fortuneCircleBlock.setVisibility(View.VISIBLE);
            bottomJoinBlock.setVisibility(View.GONE);
            bottomOffshelfView.setVisibility(View.VISIBLE);
        } else {
            if (detailModel.has_privilege) {
                // Keeps the text before the first space, dropping a time part, so "D T" becomes
                // "D". If split throws, the caught exception leaves end_time unchanged.
                String showExpireTime = detailModel.end_time;
                try {
                    String[] timeSp = showExpireTime.split(" ");
                    showExpireTime = timeSp[0];
                } catch (Exception e) {

                }
                expireTime.setText(String.format("%s到期", showExpireTime));
                expireTime.setVisibility(View.VISIBLE);
                renewButton.setVisibility(View.VISIBLE);
                discountPrice0.setVisibility(View.GONE);
                originPriceBlock0.setVisibility(View.GONE);
                unit0.setVisibility(View.GONE);

                fortuneCircleBlock.setVisibility(View.GONE);
            } else {
                if (detailModel.discount_info != null) {
                    // Stays 0 when price is missing or not a number, which makes the check below
                    // treat it as having no discount.
                    float priceNum = 0;
                    try {
                        priceNum = Float.parseFloat(detailModel.discount_info.price);
                    } catch (Exception e) {

                    }
                    // The struck original price shows only when price differs from origin_price
                    // and parses above 0. For example, price "99" with origin "199" shows both.
                    // Price "199" with origin "199", or price "0", shows origin_price alone as the
                    // main price.
                    if (!TextUtils.equals(detailModel.discount_info.price, detailModel.discount_info.origin_price) &&
                            !(priceNum <= 0)) {
                        discountPrice0.setText(detailModel.discount_info.price);
                        discountPrice1.setText(detailModel.discount_info.price);
                        originPrice0.setText(detailModel.discount_info.origin_price);
                        originPrice1.setText(detailModel.discount_info.origin_price);
                        // The unit text appends time_text to the currency label, for both the
                        // header and bottom blocks.
                        unit0.setText(String.format("盈元宝/%s", detailModel.discount_info.time_text));
                        unit1.setText(String.format("盈元宝/%s", detailModel.discount_info.time_text));

                        discountPrice0.setVisibility(View.VISIBLE);
                        originPriceBlock0.setVisibility(View.VISIBLE);
                        unit0.setVisibility(View.VISIBLE);
                        discountPrice1.setVisibility(View.VISIBLE);
                        originPriceBlock1.setVisibility(View.VISIBLE);
                        unit1.setVisibility(View.VISIBLE);
                    } else {
                        discountPrice0.setText(detailModel.discount_info.origin_price);
                        discountPrice1.setText(detailModel.discount_info.origin_price);
                        unit0.setText(String.format("盈元宝/%s", detailModel.discount_info.time_text));
                        unit1.setText(String.format("盈元宝/%s", detailModel.discount_info.time_text));

                        discountPrice0.setVisibility(View.VISIBLE);
                        discountPrice1.setVisibility(View.VISIBLE);
                        unit0.setVisibility(View.VISIBLE);
                        unit1.setVisibility(View.VISIBLE);

                        originPriceBlock0.setVisibility(View.GONE);
                        originPriceBlock1.setVisibility(View.GONE);
                    }
                    expireTime.setVisibility(View.GONE);
                    renewButton.setVisibility(View.GONE);

                    fortuneCircleBlock.setVisibility(View.VISIBLE);

                    bottomJoinBlock.setVisibility(View.VISIBLE);
                } else {
                    expireTime.setVisibility(View.GONE);
                    renewButton.setVisibility(View.GONE);
                    discountPrice0.setVisibility(View.GONE);
                    originPriceBlock0.setVisibility(View.GONE);
                    unit0.setVisibility(View.GONE);

                    fortuneCircleBlock.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fills the planner avatar, names, summary, certificate, counts, up to three member avatars
     * and the join count.
     */
    private void bindHeader() {
        if (detailModel == null) { return; }

        Glide.with(this).load(detailModel.planner_avatar).transform(new GlideRoundCenterCropTransform(ScreenUtil.dp2px(this, 48))).into(avatarImage);

        topBarFcName.setText(detailModel.circle_name);
        circleNameText.setText(detailModel.circle_name);
        plannerNameText.setText(detailModel.planner_name);
        summaryText.setText(detailModel.surface_summary);

        // The certificate line is hidden when the value is empty or the literal "无", and shown
        // with the value otherwise.
        if (TextUtils.isEmpty(detailModel.cert_number) || TextUtils.equals(detailModel.cert_number, "无")) {
            certNumber.setVisibility(View.GONE);
        } else {
            certNumber.setVisibility(View.VISIBLE);
            certNumber.setText(detailModel.cert_number);
        }

        dynamicCountText.setText(detailModel.dynamic_count);
        courseCountText.setText(detailModel.course_count);

        // Each size check shows its own slot and hides the later ones, so the last matching check
        // wins. With 2 users, slots one and two are visible and three is hidden; with 5 users,
        // only the first three are shown.
        if (detailModel.user_list == null || detailModel.user_list.size() == 0) {
            avatarOne.setVisibility(View.GONE);
            avatarBorderOne.setVisibility(View.GONE);
            avatarTwo.setVisibility(View.GONE);
            avatarBorderTwo.setVisibility(View.GONE);
            avatarThree.setVisibility(View.GONE);
            avatarBorderThree.setVisibility(View.GONE);
        } else {
            if (1 <= detailModel.user_list.size()) {
                // Each member avatar uses RoundCornerTransform with radius 12 and all four boolean
                // flags false.
                Glide.with(this).load(detailModel.user_list.get(0)).transform(new RoundCornerTransform(this, 12, false, false, false, false)).into(avatarOne);
                avatarOne.setVisibility(View.VISIBLE);
                avatarBorderOne.setVisibility(View.VISIBLE);
                avatarTwo.setVisibility(View.GONE);
                avatarBorderTwo.setVisibility(View.GONE);
                avatarThree.setVisibility(View.GONE);
                avatarBorderThree.setVisibility(View.GONE);
            }
            if (2 <= detailModel.user_list.size()) {
                Glide.with(this).load(detailModel.user_list.get(1)).transform(new RoundCornerTransform(this, 12, false, false, false, false)).into(avatarTwo);
                avatarTwo.setVisibility(View.VISIBLE);
                avatarBorderTwo.setVisibility(View.VISIBLE);
                avatarThree.setVisibility(View.GONE);
                avatarBorderThree.setVisibility(View.GONE);
            }
            if (3 <= detailModel.user_list.size()) {
                Glide.with(this).load(detailModel.user_list.get(2)).transform(new RoundCornerTransform(this, 12, false, false, false, false)).into(avatarThree);
                avatarThree.setVisibility(View.VISIBLE);
                avatarBorderThree.setVisibility(View.VISIBLE);
            }
        }

        // show_sale_num goes through NumberFormatUtil.formatCount before the join text is
        // appended.
        joinNum.setText(String.format("%s人加入学习", NumberFormatUtil.formatCount(detailModel.show_sale_num)));
    }

    /**
     * Creates the course adapter and list setup on the first bind only, then updates courses on
     * every bind. The section is hidden when empty, and the more button follows hasMoreCourses.
     */
    private void bindCourses() {
        if (detailModel == null) { return; }

        if (qualityCourseAdapter == null) {
            qualityCourseList.setLayoutManager(new LinearLayoutManager(LcsFortuneCircleDetailActivity.this));
            // Nested scrolling is disabled so the list moves with the outer NestedScrollView
            // instead of scrolling on its own.
            qualityCourseList.setNestedScrollingEnabled(false);
            // The divider is added once, inside the null check, so refreshes don't stack
            // decorations.
            qualityCourseList.addItemDecoration(new MyBottomDivider());

            qualityCourseAdapter = new QualityCourseAdapter(new CourseClickListener() {
                @Override
                public void onItemClick(FurtuneCirlceDetailModel.QualityCourseInfo courseInfo) {
                    // A course with no id shows an error toast instead of navigating.
                    if (courseInfo == null || TextUtils.isEmpty(courseInfo.id)) {
                        ToastUtil.showToast("课程信息有误");
                    } else {
                        if (detailModel != null) {
                            new AppClickEvent().setElementContent("财富圈_课程").setContent(courseInfo.title).setLcsName(detailModel.planner_name).setLcsId(detailModel.p_uid).send();
                        }
                        CoursePlugin.getInstance().getCourseService().turnToCourseFortuneCircleDetail(LcsFortuneCircleDetailActivity.this, courseInfo.id);
                    }
                }
            });
            qualityCourseList.setAdapter(qualityCourseAdapter);
        }

        // Passes isRefreshing, which is true during loadDetail, unlike the false passed by the
        // more-button path.
        qualityCourseAdapter.updateCourses(detailModel.course_list, isRefreshing);
        if (qualityCourseAdapter.getItemCount() == 0) {
            courseRootView.setVisibility(View.GONE);
        } else {
            courseRootView.setVisibility(View.VISIBLE);
            if (hasMoreCourses()) {
                moreQualityCourseButton.setVisibility(View.VISIBLE);
            } else {
                moreQualityCourseButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creates the dynamic adapter, its listener and two decorations once, then rebinds items and
     * flags on every full load.
     */
    private void bindDynamics() {
        if (detailModel == null) { return; }

        if (dynamicAdapter == null) {
            dynamicList.setLayoutManager(new LinearLayoutManager(LcsFortuneCircleDetailActivity.this));
            dynamicList.addItemDecoration(new MyBottomDivider());
            // The shared noMoreDecoration is added here so later toggles from loadMoreDynamics and
            // loadDetail affect this list.
            dynamicList.addItemDecoration(noMoreDecoration);
            dynamicAdapter = new FurtuneCircleDynamicAdapter(new DynamicActionListener() {

                @Override
                public void onClickAvator(FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo dynamicInfo) {
                    if (dynamicInfo != null && !TextUtils.isEmpty(dynamicInfo.p_uid)) {
                        CoursePlugin.getInstance().getCourseService().turnToLcsPersonalHomePageActivity(LcsFortuneCircleDetailActivity.this, dynamicInfo.p_uid);
                    }
                }

                @Override
                public void onClickJoinFC(FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo dynamicInfo) {
                    if (detailModel != null) {
                        new AppClickEvent().setElementContent("动态_付费_服务开通").setLcsName(detailModel.planner_name).setLcsId(detailModel.p_uid).send();
                    }
                    // Opens the same order helper as the join button, with renew false.
                    orderConfirmDialog.getDialogInstance(LcsFortuneCircleDetailActivity.this, LcsFortuneCircleDetailActivity.this, furtuneCircleId, plannerUid, false, getSupportFragmentManager());
                }

                @Override
                public boolean isShowAttention() {
                    // Returning false keeps the follow control hidden in dynamic items, so
                    // onClickAttention has nothing to handle.
                    return false;
                }

                @Override
                public void onClickAttention(FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo dynamicInfo, TextView attention) {
                    //DO NOTHING
                }

                public void onItemClick(FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo dynamicInfo) {
                }

                @Override
                public void onClickDynamicHead(FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo dynamicInfo) {
                    // A null item is ignored. Otherwise the tap sends an event, when a model is
                    // loaded, and opens the dynamic's detail by id.
                    if (dynamicInfo == null) { return; }

                    if (detailModel != null) {
                        new AppClickEvent().setElementContent("财富圈_动态").setContent(detailModel.title).setLcsName(detailModel.planner_name).setLcsId(detailModel.p_uid).send();
                    }
                    CoursePlugin.getInstance().getCourseService().turnToFortuneCircleDynamicDetail(LcsFortuneCircleDetailActivity.this, dynamicInfo.id);
                }

                @Override
                public void onClickDynamicPic(int clickIndex, List<FurtuneCirlceDetailModel.ImageInfo> images) {
                    ArrayList<ImageInfo> lcsImages = new ArrayList<>();
                    // Returns before launching when the index falls outside the list, so the
                    // preview never gets a bad CURRENT_ITEM.
                    if (clickIndex < 0 || images == null || clickIndex >= images.size()) { return; }

                    // Each image becomes an ImageInfo holding only its url as bigImageUrl, in the
                    // same order, so clickIndex still points at the tapped image.
                    for (int i = 0; i < images.size(); i++) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.bigImageUrl = images.get(i).url;
                        lcsImages.add(imageInfo);
                    }
                    Intent intent = new Intent(LcsFortuneCircleDetailActivity.this, ImagePreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IMAGE_INFO", lcsImages);
                    bundle.putInt("CURRENT_ITEM", clickIndex);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Zero transition resources, so the preview opens without an animation.
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onClickDynamicComment(FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo dynamicInfo, TextView comment) {
                    // A comment tap opens the same dynamic detail page as a head tap, with a
                    // different event label.
                    if (dynamicInfo == null) { return; }

                    if (detailModel != null) {
                        new AppClickEvent().setElementContent("动态_付费_关联财富圈").setContent(detailModel.circle_name).setLcsName(detailModel.planner_name).setLcsId(detailModel.p_uid).send();
                    }
                    CoursePlugin.getInstance().getCourseService().turnToFortuneCircleDynamicDetail(LcsFortuneCircleDetailActivity.this, dynamicInfo.id);
                }

                @Override
                public void onClickDynamicPraise(FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo dynamicInfo, TextView praise) {
                    // The count and icon change only after the server call succeeds. For example,
                    // praise_num "5" with is_praise 0 becomes 1, the count becomes "6" and the
                    // text takes the theme color. Unpraising from "1" gives 0, which is stored as
                    // "" so the count text goes blank.
                    if (dynamicInfo != null && !TextUtils.isEmpty(dynamicInfo.id)) {
                        new AppClickEvent().setElementContent("动态_付费_动态点赞").setLcsName(detailModel.planner_name).setLcsId(detailModel.p_uid).send();
                        CourseRepository.praiseCircleDynamic(LcsFortuneCircleDetailActivity.this, dynamicInfo.id, new HttpCallback<Object>() {
                            @Override
                            public void onSuccess(Object o) {
                                if (dynamicInfo != null && praise != null) {
                                    Drawable d;
                                    if (dynamicInfo.is_praise == 1) {
                                        dynamicInfo.is_praise = 0;
                                        d = ContextCompat.getDrawable(praise.getContext(), R.drawable.lcs_course_ic_no_praise);
                                    } else {
                                        dynamicInfo.is_praise = 1;
                                        d = ContextCompat.getDrawable(praise.getContext(), R.drawable.lcs_course_ic_praise);
                                    }
                                    if (d != null) {
                                        // setCompoundDrawables draws with the bounds it is given,
                                        // so the bounds are set to the drawable's minimum size
                                        // first.
                                        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                                        praise.setCompoundDrawables(d, null, null, null);
                                    }

                                    // A non-numeric praise_num throws inside parseInt and is
                                    // caught. The icon and is_praise are already flipped, but the
                                    // count text stays as it was.
                                    try {
                                        int num = 0;
                                        if (!TextUtils.isEmpty(dynamicInfo.praise_num)) {
                                            num = Integer.parseInt(dynamicInfo.praise_num);
                                        }
                                        if (dynamicInfo.is_praise == 1) {
                                            num++;
                                            praise.setTextColor(praise.getContext().getResources().getColor(R.color.lcs_color_theme));
                                        } else {
                                            num--;
                                            praise.setTextColor(praise.getContext().getResources().getColor(R.color.lcs_color_gray2));
                                        }
                                        if (num <= 0) {
                                            dynamicInfo.praise_num = "";
                                        } else {
                                            dynamicInfo.praise_num = String.valueOf(num);
                                        }
                                        praise.setText(dynamicInfo.praise_num);
                                    } catch (Exception e) {
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String msg) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    }

                }
            });
            dynamicList.setAdapter(dynamicAdapter);
        }

        // Passes true on a full load. setExpanded follows membership, and setPermissionDenied
        // follows the off-shelf state.
        dynamicAdapter.appendItems(detailModel.dynamic_list, true);
        dynamicAdapter.setExpanded(detailModel.has_privilege);
        dynamicAdapter.setPermissionDenied(detailModel.isOffShelf());

        // Load-more is enabled only when items exist. The empty branch leaves it as it was.
        if (dynamicAdapter.getItemCount() == 0) {
            dynamicProgressLayout.showEmpty();
        } else {
            dynamicProgressLayout.showContent();
            refreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * True only when the loaded detail has courses and the adapter holds fewer than course_count.
     * For example, 10 shown with course_count "23" gives true, and "10" gives false. A non-numeric
     * count is caught and gives false.
     */
    private boolean hasMoreCourses() {
        boolean result = false;
        if (detailModel == null || detailModel.course_list == null || detailModel.course_list.size() == 0) {

        } else {
            if (qualityCourseAdapter != null) {
                try {
                    if (qualityCourseAdapter.getItemCount() < Integer.parseInt(detailModel.course_count)) {
                        result = true;
                    }
                } catch (Exception e) {

                }
            }
        }
        return result;
    }

    /**
     * Cursor for the next course page: the c_time of the adapter's last course, or an empty string
     * when there is none.
     */
    private String getLastCourseTime() {
        String lastCourseTime = "";
        if (qualityCourseAdapter != null &&
                qualityCourseAdapter.getCourses() != null && qualityCourseAdapter.getCourses().size() > 0 &&
                qualityCourseAdapter.getCourses().get(qualityCourseAdapter.getCourses().size() - 1) != null) {
            lastCourseTime = qualityCourseAdapter.getCourses().get(qualityCourseAdapter.getCourses().size() - 1).c_time;
        }
        return lastCourseTime;
    }

    /**
     * Cursor for the next dynamics page: the p_time of the adapter's last dynamic, or an empty
     * string when there is none.
     */
    private String getLastDynamicTime() {
        String lastDynamicTime = "";
        if (dynamicAdapter != null &&
                dynamicAdapter.getDynamicInfos() != null && dynamicAdapter.getDynamicInfos().size() > 0 &&
                dynamicAdapter.getDynamicInfos().get(dynamicAdapter.getDynamicInfos().size() - 1) != null) {
            lastDynamicTime = dynamicAdapter.getDynamicInfos().get(dynamicAdapter.getDynamicInfos().size() - 1).p_time;
        }
        return lastDynamicTime;
    }

    /**
     * Runs on the main thread, so loadDetail's view updates are allowed. Any exception, such as
     * event data that isn't a String, is swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetworkEvent networkEvent) {
        try {
            // reload on event 9015 for this circle or on event 9001
            if (9015 == networkEvent.getCode() && TextUtils.equals(furtuneCircleId, (String) networkEvent.getData())
                    || 9001 == networkEvent.getCode()) {
                loadDetail(true);
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so onEvent stops firing once the page is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the order helper regardless of requestCode or resultCode.
        orderConfirmDialog.onActivityResult(data);
    }

    /**
     * Draws a 0.5dp light-gray line under each item, starting 14dp in from the left edge.
     * getItemOffsets reserves the same space below each item, so the line sits in the gap instead
     * of over content. The Paint is created lazily on first draw and reused.
     */
    public class MyBottomDivider extends RecyclerView.ItemDecoration {
        private Paint mPaint;

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDraw(c, parent, state);
            if (parent.getAdapter() == null) { return; }

            for (int i = 0; i < parent.getChildCount(); i++) {
                View view = parent.getChildAt(i);
                int index = parent.getChildAdapterPosition(view);// 获取当前child的adapter position
                // Skips children without a valid adapter position, such as views being removed
                // while an animation runs.
                if (index >= 0 && index < parent.getAdapter().getItemCount()) {
                    int left = (int) (view.getLeft() + ScreenUtil.dp2px(parent.getContext(), 14));
                    int right = view.getRight();
                    int bottom = view.getBottom();
                    // The variable named top lies 0.5dp below bottom, so drawRect gets the view's
                    // bottom as its top edge. At density 3, 0.5dp is 1.5px, cast to 1, so a view
                    // ending at y=300 gets a line from 300 to 301.
                    int top = view.getBottom() + (int)ScreenUtil.dp2px(parent.getContext(), 0.5f);
                    //画笔
                    if (mPaint == null) {
                        mPaint = new Paint();
                        mPaint.setColor(Color.parseColor("#EBEBEB"));
                    }
                    //画底部分割线
                    c.drawRect(left, bottom, right, top, mPaint);
                }
            }
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int index = parent.getChildAdapterPosition(view);// 获取当前child的adapter position
            // Items without a valid adapter position get no offset.
            if (parent.getAdapter() == null || index < 0 || index >= parent.getAdapter().getItemCount()) { return; }

            // The bottom gap equals the line thickness from onDraw, so consecutive items don't
            // overlap the divider.
            outRect.bottom = (int)ScreenUtil.dp2px(parent.getContext(), 0.5f);
        }
    }

    /**
     * This and the lifecycle overrides below only wrap the superclass calls with tracing hooks and
     * don't change the page's behavior.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for tracing, then defers entirely to the superclass, so back-key
        // handling is unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        // Resume timing brackets the superclass call.
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();

    }

    @Override
    public void onStart() {
        // Marks the activity as started for the application state monitor before the superclass
        // runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();

    }

    @Override
    public void onStop() {
        // Marks the activity as stopped before the superclass call. Unlike onStart, it has no end
        // hook.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();

    }
}
