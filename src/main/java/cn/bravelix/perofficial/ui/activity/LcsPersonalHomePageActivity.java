/*
 * Shows one adviser's home page: a header area, a tabbed pager and a top bar whose content follows
 * how far the app bar has collapsed. The intent supplies the adviser id or circle id, an optional
 * starting tab and optionally a ready model. A Handler-posted runnable fetches the page model
 * through UserApi.getLcsInfo, and renderView rebuilds the header fragments and the page fragments
 * from it. tab_list holds the tab labels in the same order as the pager fragments, so positions,
 * currentTabString and the visit and leave analytics all key off it. Follow state is kept in the
 * model and in the top button text; resetTopButton brings every follow view into line, and
 * EventBus events carry changes to and from other screens.
 */
package cn.bravelix.perofficial.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.bravelix.perofficial.api.UserApi;
import cn.bravelix.perofficial.dialog.LcsIntroDialog;
import cn.bravelix.perofficial.model.event.AttentionEvent;
import cn.bravelix.perofficial.presenter.LiveSubscribePresenter;
import cn.bravelix.perofficial.push.PushHelper;
import cn.bravelix.perofficial.ui.adapter.LcsStatePagerAdapter;
import cn.bravelix.perofficial.ui.dialog.ComplianceRiskTipsDialog;
import cn.bravelix.perofficial.ui.fragment.BaseFragment;
import cn.bravelix.perofficial.ui.fragment.LcsOfficialFragment;
import cn.bravelix.perofficial.ui.fragment.LcsPersonalFragment;
import cn.bravelix.perofficial.ui.fragment.LcsPersonalImageFragment;
import cn.bravelix.perofficial.ui.fragment.kotlin.DimensionUtils;
import cn.bravelix.perofficial.ui.fragment.lcs_about.LcsCourseFragment;
import cn.bravelix.perofficial.ui.fragment.lcs_about.LcsPageVideoFragment;
import cn.bravelix.perofficial.ui.view.DragLayout;
import cn.bravelix.perofficial.ui.view.lcspageindicator.LcsCustomOnGetIndicatorViewAdapter;
import cn.bravelix.perofficial.util.LcsVerticalWindowManger;
import cn.bravelix.perofficial.util.LcsWindowManger;
import cn.bravelix.perofficial.util.UserUtil;

import com.android.uilib.empty.ProgressBackLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.pelredex.AppClickEvent;
import com.pelredex.AppLeaveEvent;
import com.pelredex.AppVisitEvent;
import com.pelredex.EventSender;
import com.pelredex.ReportEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.lcs.aquote.utils.DimensionUtil;
import com.sina.lcs.playerlibrary.assist.AssistPlayer;
import com.sina.lcs.quotation.fragment.NewPushNoticeDialog;
import com.sina.lib.sdkproxy.share.ShareProxy;
import com.sina.licaishi.commonuilib.imageloader.GlideApp;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.commonuilib.indicator.TabIndicator;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi.commonuilib.view.ViewPagerFix;
import com.sina.licaishi_discover.api.DiscoverApis;
import com.sina.licaishi_discover.sections.ui.fragment.LcsHomeLiveFragment;
import com.sina.licaishicircle.CircleNoticeEvent;
import com.sina.licaishicircle.api.CircleApis;
import com.sina.licaishicircle.sections.circledetail.CircleDetailFragment;
import com.sina.licaishilibrary.bootstrap.CircleSocketManagerNew;
import com.sina.licaishilibrary.model.LcsNewPageModel;
import com.sina.licaishilibrary.model.PlannerInfoModel;
import com.android.uilib.widget.ResizeLayout;
import com.pelrezo.framework.network.net.storage.SharedPrefsUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.PreferenceUtil;
import com.pelrezo.framework.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.wasabeef.blurry.Blurry;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnStatusChangeListener so both floating player window managers can report when their
 * window is shown or hidden. setListener registers this activity with them, and onDestroy removes
 * it.
 */
public class LcsPersonalHomePageActivity extends BaseActivity implements LcsWindowManger.OnStatusChangeListener {
    /**
     * Used as the log tag in getIntentData and in the avatar-loading step of shareAtPersonalPage.
     */
    public static final String TAG = "理财师个人主页";
    private View viewDivider;
    private RelativeLayout rlBlackView;

    private DragLayout dragLayout;
    private TextView tvLcsName;
    private TextView tv_attention_top;
    private ImageView imgBack;
    private ImageView iv_share;


    private TabIndicator tabIndicator;
    private ViewPagerFix viewPager;
    private RelativeLayout re_toolbar;
    private FrameLayout fram_player_fullscreen;

    private LcsStatePagerAdapter pagerAdapter;
    private LcsCustomOnGetIndicatorViewAdapter indicatorViewAdapter;

    private ProgressBackLayout progress_layout;
    private ImageView ivCover;
    private AppBarLayout appBarLayout;
    private ImageView ivTitleLogo;
    private CollapsingToolbarLayout collapse_toolbar;

    /**
     * A static, non-final label, so its value is shared by every instance of this activity.
     * renderView sets it again for each load, with one label for personal accounts and another for
     * official ones. Because it is not a constant, shareAtPersonalPage cannot use it as a switch
     * case and lists both literal values instead.
     */
    public static String TAB_ZHIBO = "动态";
    private static final String TAB_COURSE = "课程";
    private static final String TAB_VIDEO = "视频";
    /**
     * Starts as a fixed label. initFragment replaces it with the title of the first custom tab,
     * and onVisit and onLeave compare tab labels against the replaced value.
     */
    private String TAB_IMAGE = "服务";
    private static final String TAB_CHAT = "聊天";
    private ResizeLayout resizeLayout;

    /**
     * Always one of the labels in tab_list, or TAB_ZHIBO before the first render. It is read by
     * the analytics visit and leave calls, by childTabSelected, by the share tab parameter and by
     * the socket reload check in doNetWork.
     */
    private String currentTabString = TAB_ZHIBO;//当前的tab
    /**
     * Null until a request succeeds, unless getIntentData was given a model. onPlannerFollowed,
     * updateOnPlannerFollowed, updateOnPlannerUnFollowed and unfollowPlanner's success path
     * dereference it without checking.
     */
    private LcsNewPageModel mLcsNewPageModel;//整个页面的数据
    /**
     * Filled from the model in renderView and then used by the analytics events and the share
     * titles.
     */
    private String p_name = "";

    private SmartRefreshLayout refresh_layout;
    private LcsPersonalFragment lcsPersonalFragment;
    private LcsOfficialFragment lcsOfficialFragment;
    private LcsPageVideoFragment videoFragment;
    private LcsHomeLiveFragment liveFragment;
    private LcsCourseFragment courseFragment;
    private CircleDetailFragment circleFragment;
    private LcsPersonalImageFragment imageFragment;

    /**
     * Created in initData, before anything is posted to it. All data requests go through it, so
     * doNetWork runs on the main thread's message loop.
     */
    private Handler handler;
    /**
     * A non-null value means a request is already queued or waiting for a response. doNetWork's
     * callbacks set it back to null so the next postReqDataRun can go through.
     */
    private QeqDataRun reqDataRun;

    /**
     * Filled by initFragment in step with the fragment list. The same list object is given to
     * LcsStatePagerAdapter in initView, so it must be cleared and refilled in place and never
     * replaced with a new list.
     */
    private List<String> tab_list;//记住是哪某一页存在

    /**
     * The values accepted in the intent's "index" extra and written as the tab parameter of shared
     * page links.
     */
    public static final String INDEX_LIVE = "live";
    public static final String INDEX_CHAT = "chat";
    public static final String INDEX_COURSE = "service";
    public static final String INDEX_VIDEO = "video";

    private String liveCircleID;
    private String liveTitle;
    private String mAlivcType;
    /**
     * The live player height for the current screen width. doNetWork sets it and the drag layout
     * click passes it to the live loading screen.
     */
    private int height;
    /**
     * Read from the intent and handed to the chat fragment one time. initFragment then sets it to
     * "0" so later rebuilds do not pass the intent's value again.
     */
    private String giftBoard;
    private NewPushNoticeDialog pushNoticeDialog;
    private String vipurl;
    private String service_id;
    /**
     * Null means the shortcut-question extras have not yet been handed to a chat fragment.
     * initFragment creates it from the intent, so those extras reach only the first build after
     * each reset. NetworkEvent codes 9001 and 111 set it back to null.
     */
    private AtomicBoolean showQuickQuestionDialogFragment;

    /*风险提示*/
    private ComplianceRiskTipsDialog complianceRiskTipsDialog;
    private Context context;

    /**
     * Defers doNetWork to the handler and carries the flag that says whether the chat socket
     * should be reloaded after a successful load.
     */
    private class QeqDataRun implements Runnable {
        private boolean param;

        QeqDataRun(boolean param) {
            this.param = param;
        }

        @Override
        public void run() {
            doNetWork(param);
        }
    }

    /**
     * Order matters here. initData must run before initView because the pager adapter takes
     * tab_list and postReqDataRun needs the handler. getIntentData comes after initView because an
     * intent model is rendered straight away and renderView needs the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setCommonUI(this, true);
        setContentView(com.sina.licaishi.R.layout.activity_lcs_home);
        // Registered here and unregistered in onDestroy. The three onMessageEvent overloads
        // receive events on the main thread.
        EventBus.getDefault().register(this);
        context = this;
        initData();
        initView();
        getIntentData(getIntent());
        // The first load never reloads the socket, because no chat fragment exists yet.
        postReqDataRun(false);
    }

    private void initData() {
        handler = new Handler();
        tab_list = new ArrayList<>();
    }

    /**
     * Drops the call while a request is pending, and the dropped call's flag is lost. For example,
     * a pull-to-refresh asking for a socket reload while the first load is still waiting posts
     * nothing. Its refresh indicator is stopped when the pending request finishes.
     */
    private void postReqDataRun(boolean param) {
        if (reqDataRun == null) {
            reqDataRun = new QeqDataRun(param);
            handler.post(reqDataRun);
        }
    }

    /**
     * Landscape hides the toolbar and tab strip and shows the full-screen player container.
     * Portrait reverses each step. The chat fragment is told the new orientation first so it can
     * adjust its own layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (circleFragment != null) {
            circleFragment.onConfigurationChanged(isLandscape);
        }
        if (isLandscape) {
            //横屏
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            // OR-ing sets only the full-screen bit and keeps the other window flags. The portrait
            // branch clears the same bit with AND NOT.
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attr);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            StatusBarUtil.hideStatusBar();
            if (re_toolbar != null && tabIndicator != null) {
                re_toolbar.setVisibility(View.GONE);
                tabIndicator.setVisibility(View.GONE);
            }
            if (fram_player_fullscreen != null) {
                fram_player_fullscreen.setVisibility(View.VISIBLE);
                fram_player_fullscreen.setSystemUiVisibility(View.INVISIBLE);
            }
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            StatusBarUtil.showStatusBar();
            if (re_toolbar != null && tabIndicator != null) {
                re_toolbar.setVisibility(View.VISIBLE);
                tabIndicator.setVisibility(View.VISIBLE);
            }
            if (fram_player_fullscreen != null) {
                fram_player_fullscreen.setVisibility(View.GONE);
                fram_player_fullscreen.setSystemUiVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * @param isReloadSocket 是否刷新Socket
     */
    private void doNetWork(boolean isReloadSocket) {
        // Fetches the model for the current p_uid and circle_id. On success it stores the model,
        // renders it, refreshes the header, may show the compliance dialog, sends the visit event
        // with live or not-live content, and enables dragging on the app bar.
        UserApi.getLcsInfo(this, this, p_uid, circle_id, new HttpCallback<LcsNewPageModel>() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onSuccess(LcsNewPageModel model) {
                progress_layout.showContent();
                // Cleared before rendering so any post made from here on is accepted.
                reqDataRun = null;
                mLcsNewPageModel = model;

                LcsNewPageModel.CircleBean circle = model.getCircle();
                // Must run before renderView, because renderView sets currentTabString back to
                // TAB_ZHIBO and builds a new chat fragment. This check therefore sees the tab the
                // user was on and reloads the socket of the chat fragment that is currently
                // showing.
                if (isReloadSocket && TAB_CHAT.equals(currentTabString)) {
                    circleFragment.has_permission = model.getPlanner().getUser_service();
                    circleFragment.reloadSocket();
                }
                // renderView sets p_uid, p_name and the header fragments. updateCache,
                // updateLcsInfoHeader and showComplianceRiseTips all read those values, so they
                // must follow it.
                renderView(model);
                updateCache(p_uid);
                updateLcsInfoHeader();
                showComplianceRiseTips();

                // Set to 1 only when the planner info reports is_qualified equal to 1. Every other
                // value, and a missing model, counts as 0 in the visit event.
                int isPlanner = 0;
                if (mLcsNewPageModel != null && mLcsNewPageModel.getPlanner() != null && mLcsNewPageModel.getPlanner().getPlanner_info() != null && mLcsNewPageModel.getPlanner().getPlanner_info().getIs_qualified() == 1) {
                    isPlanner = 1;
                }
                // A video circle status of "0" means a live is on, the same test isLiving uses.
                // The live circle id, title and source are saved so the drag layout click can open
                // that live.
                if (circle != null && model.getCircle().getVideo_circle() != null && "0".equals(model.getCircle().getVideo_circle().getStatus())) {
                    liveCircleID = model.getCircle().getVideo_circle().getLive_circle_id();
                    liveTitle = model.getCircle().getVideo_circle().getLive_title();
                    mAlivcType = model.getCircle().getVideo_circle().getLive_source();
                    int mWidth = model.getCircle().getVideo_circle().getWide();
                    int mHeight = model.getCircle().getVideo_circle().getHeight();
                    dragLayout.setVisibility(View.GONE);
                    if (mWidth > 0) {
                        // Scales the video's aspect ratio to the screen width, multiplying before
                        // dividing so integer math keeps precision. For example, a 1080 px screen
                        // and a 720 by 1280 video give 1080 * 1280 / 720 = 1920. When the width is
                        // 0 the division is skipped and height keeps its previous value.
                        height = DimensionUtils.getScreenWidth(context) * mHeight / mWidth;
                    }
                    //正在直播
                    EventSender.sendEvent(new AppVisitEvent()
                            .setElementContent("理财师主页访问").setPlannerType(isPlanner == 0 ? "非投顾" : "投顾").setLcsId(p_uid).setLcsName(p_name).attachPageInfo().setContent("直播中").setSource(!isFromPush() ? "非推送" : "推送"));
                } else {
                    dragLayout.setVisibility(View.GONE);
                    //非直播
                    EventSender.sendEvent(new AppVisitEvent()
                            .setElementContent("理财师主页访问").setPlannerType(isPlanner == 0 ? "非投顾" : "投顾").setLcsId(p_uid).setLcsName(p_name).attachPageInfo().setContent("非直播中").setSource(!isFromPush() ? "非推送" : "推送"));
                }

                // The drag callback returning true lets the user drag the app bar by touching it
                // directly, not only by scrolling the content below it.
                ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();
                if (params instanceof CoordinatorLayout.LayoutParams) {
                    AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) params).getBehavior();
                    if (behavior != null) {
                        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                            @Override
                            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                                return true;
                            }
                        });
                    }
                }
                // Stops the pull-to-refresh indicator whether the load was started by a pull or
                // not.
                refresh_layout.finishRefresh();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Shows the error view. Its retry calls doNetWork directly, which the onRefresh
                // listener in initView sets up.
                progress_layout.showError();
                reqDataRun = null;
                refresh_layout.finishRefresh();
                ToastUtil.showToast(errMsg);
            }
        });
    }

    /**
     * 显示合规风险提示
     */
    private void showComplianceRiseTips() {
        // Returns when the adviser id is empty or the activity is finishing or destroyed.
        // Qualified advisers never get the dialog. Otherwise the stored value is split on commas
        // and any entry equal to p_uid hides the dialog: a stored "a,b" and p_uid "b" show
        // nothing.
        if (TextUtils.isEmpty(p_uid) || isFinishing() || isDestroyed()) {
            return;
        }
        if (mLcsNewPageModel != null && mLcsNewPageModel.getPlanner() != null && mLcsNewPageModel.getPlanner().getPlanner_info() != null) {
            int is_qualified = mLcsNewPageModel.getPlanner().getPlanner_info().getIs_qualified();
            //判断有无投顾信息不显示合规风险书弹窗
            if (is_qualified == 1) {
                return;
            }
            // Any exception while reading or splitting, such as a non-String stored value, leaves
            // this flag true, so the dialog is shown.
            boolean isShowTips = true;
            try {
                String res = (String) SharedPrefsUtil.get(SP_FILE_NAME_COMPLIANCE, "");
                String[] split = res.split(",");
                for (int i = 0; i < split.length; i++) {
                    if (TextUtils.equals(split[i], p_uid)) {
                        isShowTips = false;
                        break;
                    }
                }
            } catch (Exception e) {
            }
            // On this path the dialog is created and shown only while the field is still null.
            // Once it exists, later reloads of the same activity do not show it again.
            if (isShowTips) {
                if (complianceRiskTipsDialog == null) {
                    if (complianceRiskTipsDialog == null) {
                        complianceRiskTipsDialog = new ComplianceRiskTipsDialog(context, p_uid, p_name);
                    }
                    complianceRiskTipsDialog.show();
                }
            }
        } else {
            //风险提示书在没有数据下也弹
            if (complianceRiskTipsDialog == null) {
                // With no planner info the dialog is shown on every call, reusing the same
                // instance after the first time.
                complianceRiskTipsDialog = new ComplianceRiskTipsDialog(context, p_uid, p_name);
            }
            complianceRiskTipsDialog.show();
        }
    }

    /**
     * 更新理财师缓存
     */
    private void updateCache(String p_uid) {
        // Asks the server to refresh its cached data for this adviser. Both callbacks are empty,
        // so the result has no effect on the page.
        UserApi.lcsUpdateCache(LcsPersonalHomePageActivity.class.getSimpleName(), this, p_uid, new HttpCallback<String>() {

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
            }
        });
    }

    /**
     * Returns the free circle's id, or "" when the model, planner, planner info, free circle or
     * its id is missing.
     */
    private String getCircleId(LcsNewPageModel data) {
        return data != null && data.getPlanner() != null && data.getPlanner().getPlanner_info() != null
                && data.getPlanner().getPlanner_info().getFree_circle_info() != null
                && data.getPlanner().getPlanner_info().getFree_circle_info().getId() != null ? data.getPlanner().getPlanner_info().getFree_circle_info().getId() : "";
    }

    /**
     * Returns without touching the views when the planner, its info or new_summary is missing.
     * Otherwise the pager is hidden while its fragments and tabs are rebuilt and is shown again
     * once the indicator is wired.
     */
    private void renderView(LcsNewPageModel model) {
        LcsNewPageModel.PlannerBean planner = model.getPlanner();
        if (planner == null) return;
        LcsNewPageModel.PlannerBean.PlannerInfoBean planner_info = planner.getPlanner_info();
        if (planner_info == null) return;
        if (planner_info.getNew_summary() == null) return;
        viewPager.setVisibility(View.GONE);

        // Replaces the intent values with the model's, so a page opened with only a circle id gets
        // its adviser id here.
        p_uid = planner_info.getP_uid();
        p_name = planner_info.getName();

        LcsNewPageModel.PlannerBean.PlannerInfoBean.FreeCircleInfoBean free_circle_info = planner_info.getFree_circle_info();
        // An empty circle id takes the free circle. A given id is kept only if it appears in the
        // chat list, or when the chat list is null. For example, given "7" with chat ids "3" and
        // "5" and free circle "3", circle_id becomes "3".
        if (TextUtils.isEmpty(circle_id)) {
            circle_id = getCircleId(model);
        } else {
            //传入的圈子不在聊天列表中时，使用免费圈子
            List<PlannerInfoModel.TabBean.ChatBean> chat = planner.getTab().getChat();
            boolean hasCircle = false;
            if (chat != null) {
                for (PlannerInfoModel.TabBean.ChatBean chatBean : chat) {
                    if (TextUtils.equals(chatBean.getId(), circle_id)) {
                        hasCircle = true;
                        break;
                    }
                }
                if (!hasCircle && free_circle_info != null) {
                    circle_id = free_circle_info.getId();
                }
            }
        }

        // Clears the adapter's previous pages before setData hands it the newly built list.
        pagerAdapter.clear();
        // One bundle is shared by both header fragment copies, so the visible one and the share
        // copy get the same circle, adviser and model.
        Bundle bundle = new Bundle();
        bundle.putString("circle_id", circle_id);
        bundle.putString("p_uid", p_uid);
        bundle.putSerializable("lcs_model", model);

        // Each account type gets two copies of its header. The copy in fl_container is shown on
        // the page. The copy in fl_container_share is the one getShareView draws into the share
        // image. commitAllowingStateLoss lets the replace go through even after the activity state
        // has been saved.
        if (planner_info.getIs_official() == 0) {
            lcsPersonalFragment = new LcsPersonalFragment();
            lcsPersonalFragment.setArguments(bundle);
            AppCompatActivity mActivity = (AppCompatActivity) context;
            mActivity
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .replace(com.android.uilib.R.id.fl_container, lcsPersonalFragment)
                    .commitAllowingStateLoss();
            LcsPersonalFragment lcsPersonalFragment2 = new LcsPersonalFragment();
            lcsPersonalFragment2.setArguments(bundle);
            mActivity
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .replace(com.sina.licaishi.R.id.fl_container_share, lcsPersonalFragment2)
                    .commitAllowingStateLoss();
            lcsPersonalFragment.setAttentionClick(attentionClickListener);
            // Sets the first tab's label before currentTabString and initFragment read it.
            TAB_ZHIBO = "动态";
        } else {
            //官方账号
            lcsOfficialFragment = new LcsOfficialFragment();
            lcsOfficialFragment.setArguments(bundle);
            AppCompatActivity mActivity = (AppCompatActivity) context;
            mActivity
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .replace(com.android.uilib.R.id.fl_container, lcsOfficialFragment)
                    .commitAllowingStateLoss();
            LcsOfficialFragment lcsPersonalFragment2 = new LcsOfficialFragment();
            lcsPersonalFragment2.setArguments(bundle);
            mActivity
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .replace(com.sina.licaishi.R.id.fl_container_share, lcsPersonalFragment2)
                    .commitAllowingStateLoss();
            lcsOfficialFragment.setAttentionClick(attentionClickListener);
            TAB_ZHIBO = "最新";
        }
        currentTabString = TAB_ZHIBO;

        // Read by initFragment when it fills the chat fragment's arguments, so it must be set
        // before that call.
        vipurl = planner.getVip_url();
        service_id = planner.getService_id();

        List<Fragment> fragments = initFragment(model);
        // Using the fragment count as the limit keeps every page alive, so switching tabs never
        // recreates a page.
        viewPager.setOffscreenPageLimit(fragments.size());
        pagerAdapter.setData(fragments);

        // With only the first page there is nothing to switch to, so the indicator is hidden and
        // the divider turns white to blend in.
        if (fragments.size() == 1) {
            tabIndicator.setVisibility(View.GONE);
            viewDivider.setBackgroundColor(Color.WHITE);
        } else {
            tabIndicator.setVisibility(View.VISIBLE);
            viewDivider.setBackgroundColor(getResources().getColor(com.nortevio.chart.R.color.color_e6e6e6));
        }

        indicatorViewAdapter = getGetIndicatorViewAdapter(model);

        tabIndicator.setGetIndicatorViewAdapter(indicatorViewAdapter);
        tabIndicator.setupWithViewPager(viewPager);

        // The chat page, when it exists, is always at position 1, because initFragment adds it
        // right after the first page.
        hasChatPage = tab_list.contains(TAB_CHAT);

        viewPager.setVisibility(View.VISIBLE);

        // indexOf returns -1 for a tab that was not built, and Math.max turns that into 0. For
        // example, with tabs [first, chat, video] and the video tab requested, index becomes 2.
        // The request is cleared so later reloads keep the position the user picked.
        if (indexTab != null) {
            index = Math.max(tab_list.indexOf(indexTab), 0);
            indexTab = null;
        }
        // Skips selection when a stale index is beyond the new page count, for example index 3
        // after a reload that builds only two pages.
        if (index < fragments.size()) {
            viewPager.setCurrentItem(index);
            tabIndicator.onPageSelected(index);
        }
        // The chat page is shown with the header collapsed. onPageSelected does the same when the
        // user switches to it.
        if (hasChatPage && index == 1) {//如果是聊天页，收起头部
            appBarLayout.setExpanded(false, false);
        }

        //header
        tvLcsName.setText(planner_info.getP_name());
        LcsImageLoader.loadUserCircleImage(ivTitleLogo, planner_info.getP_image());

        // Must come after the header fragment fields are set, because resetTopButton picks its
        // target views from them.
        resetTopButton(planner_info.getIs_attention());
        setTopPartViews(planner_info.getImage_photo(), planner_info.getP_image());
    }

    /**
     * With a cover photo on a personal page the icons are tinted gray and the cover image is not
     * loaded here. Otherwise a personal page uses its avatar, blurred, as the cover and an
     * official page uses a fixed image. The icons are white unless the chat page is the current
     * one.
     */
    private void setTopPartViews(String image_photo, String p_iamge) {
        //顶部图片
        ivCover.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(image_photo) && lcsOfficialFragment == null) {
            int cFF666666 = Color.parseColor("#666666");
            imgBack.setColorFilter(cFF666666);
            iv_share.setColorFilter(cFF666666);
        } else {
            if (lcsPersonalFragment != null) {
                Glide.with(this)
                        .load(p_iamge)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                ivCover.setImageDrawable(drawable);
                                // The drawing cache exposes the just-set avatar as a bitmap that
                                // Blurry samples at 1/6 size under a translucent dark overlay. The
                                // cache is turned off again right after.
                                ivCover.setDrawingCacheEnabled(true);
                                Blurry.with(LcsPersonalHomePageActivity.this).color(Color.parseColor("#4D000000"))
                                        .sampling(6).from(ivCover.getDrawingCache()).into(ivCover);
                                ivCover.setDrawingCacheEnabled(false);
                            }
                        });
            } else {
                ivCover.setImageResource(com.sina.licaishi.R.drawable.lcs_img_official);
            }
            if (index == 1 && hasChatPage) {
                imgBack.setColorFilter(Color.parseColor("#333333"));
                iv_share.setColorFilter(Color.parseColor("#333333"));
            } else {
                imgBack.setColorFilter(Color.WHITE);
                iv_share.setColorFilter(Color.WHITE);
            }

        }
    }

    /**
     * Returns when the model has planner info without a cover photo, or when no personal header
     * exists. Otherwise it sets the default cover and the header's light style. A null model does
     * not return early.
     */
    private void updateLcsInfoHeader() {
        if (mLcsNewPageModel != null && mLcsNewPageModel.getPlanner() != null && mLcsNewPageModel.getPlanner().getPlanner_info() != null && TextUtils.isEmpty(mLcsNewPageModel.getPlanner().getPlanner_info().getImage_photo())) {
            return;
        }
        if (lcsPersonalFragment == null) {
            return;
        }
        ivCover.setImageResource(com.sina.licaishi.R.drawable.bg_lcs_home_cover);
        lcsPersonalFragment.setTopPartStyleLight();
    }

    /***
     * 根据关注状态修改头部样式
     */
    private void updateLcsInfoHeader2(boolean isAttention) {
        // Uses the same guards as updateLcsInfoHeader. A followed adviser gets the dark cover and
        // dark header style, and an unfollowed one gets the light pair.
        if (mLcsNewPageModel != null && mLcsNewPageModel.getPlanner() != null && mLcsNewPageModel.getPlanner().getPlanner_info() != null && TextUtils.isEmpty(mLcsNewPageModel.getPlanner().getPlanner_info().getImage_photo())) {
            return;
        }
        if (lcsPersonalFragment == null) {
            return;
        }
        if (isAttention) {
            ivCover.setImageResource(com.sina.licaishi.R.drawable.bg_lcs_home_header_dark);
            lcsPersonalFragment.setTopPartStyleDark();
        } else {
            ivCover.setImageResource(com.sina.licaishi.R.drawable.bg_lcs_home_cover);
            lcsPersonalFragment.setTopPartStyleLight();
        }
    }

    /**
     * @param isAttention 1 关注  0 未关注
     */
    @SuppressLint("SetTextI18n")
    private void resetTopButton(int isAttention) {
        // Any value other than 1 is handled as not followed. It updates the model's flag, the chat
        // fragment's join and attention state, the header's follow view and the top button. A
        // personal page uses the header's secondary follow view and an official page its main one.
        // The top button's text is what isAttentioned later reads.
        TextView tvAttention = null;
        TextView tvOtherAttention = null;
        if (lcsPersonalFragment != null) tvOtherAttention = lcsPersonalFragment.getTvOtherAttention();
        else if (lcsOfficialFragment != null){
            tvAttention = lcsOfficialFragment.getTvAttention();
        }
        boolean hasPlannerInfo = mLcsNewPageModel != null && mLcsNewPageModel.getPlanner() != null
                && mLcsNewPageModel.getPlanner().getPlanner_info() != null;
        if (isAttention == 1) {
            //已关注
            if (hasPlannerInfo) {
                mLcsNewPageModel.getPlanner().getPlanner_info().setIs_attention(1);
            }
            if (circleFragment != null) {
                if (circleFragment.getmCircleModel() != null)
                    circleFragment.getmCircleModel().is_join = 1;
                circleFragment.setIs_attention(1);
            }
            if (tvAttention != null) {
                tvAttention.setText("已关注");
                tvAttention.setTextColor(getResources().getColor(com.sina.licaishi.R.color.white));
                tvAttention.setBackgroundResource(com.sina.licaishi.R.drawable.shape_detail_attention);
            }

            if (tvOtherAttention != null) {
                tvOtherAttention.setText("已关注");
                tvOtherAttention.setTextColor(Color.parseColor("#999999"));
                tvOtherAttention.setBackgroundResource(com.sina.licaishi.R.drawable.bg_lcs_home_person_attention_grey);
            }

            tv_attention_top.setText("已关注");
            tv_attention_top.setTextColor(getResources().getColor(com.sina.licaishi.R.color.red_f85e60));
            tv_attention_top.setBackgroundResource(com.sina.licaishi.R.drawable.shape_rectangle_r11_border_f74143);
        } else {
            //未关注
            if (hasPlannerInfo) {
                mLcsNewPageModel.getPlanner().getPlanner_info().setIs_attention(0);
            }
            if (circleFragment != null) {
                if (circleFragment.getmCircleModel() != null)
                    circleFragment.getmCircleModel().is_join = 0;
                circleFragment.setIs_attention(0);
            }
            if (tvAttention != null) {
                tvAttention.setText("+关注");
                tvAttention.setTextColor(getResources().getColor(com.sina.licaishi.R.color.white));
                tvAttention.setBackgroundResource(com.sina.licaishi.R.drawable.round_rectangle_transparentbg_whiteline_14dip_bg);
            }

            if (tvOtherAttention != null) {
                tvOtherAttention.setText("+关注");
                tvOtherAttention.setTextColor(Color.parseColor("#FF2319"));
                tvOtherAttention.setBackgroundResource(com.sina.licaishi.R.drawable.bg_lcs_home_person_attention_red);
            }

            tv_attention_top.setText("关注");
            tv_attention_top.setTextColor(getResources().getColor(com.sina.licaishi.R.color.white));
            tv_attention_top.setBackgroundResource(com.sina.licaishi.R.drawable.shape_rectangle_r11_f74143);
        }
    }

    /**
     * Position is an index into the pager, matching the order of tab_list.
     */
    public void setCurrentTab(int id) {
        viewPager.setCurrentItem(id);
    }

    /**
     * The indicator asks this adapter for the tab data, the tab labels and the selected circle.
     * When a sub-tab is picked, childTabSelected passes the circle id to the page for the current
     * tab. Only the chat page also updates circle_id, so sharing, the intro screen and joining
     * then use that circle.
     */
    @NonNull
    private LcsCustomOnGetIndicatorViewAdapter getGetIndicatorViewAdapter(LcsNewPageModel model) {
        return new LcsCustomOnGetIndicatorViewAdapter() {
            @Override
            public TabIndicator getTabIndicator() {
                return tabIndicator;
            }

            @Override
            public void childTabSelected(int pos, String circleId) {
                if (TAB_ZHIBO.equals(currentTabString) && liveFragment != null) {
                    liveFragment.reloadData(circleId);
                }
                if (TAB_CHAT.equals(currentTabString) && circleFragment != null) {
                    circleFragment.reloadData(circleId);
                    circle_id = circleId;
                }
                if (TAB_VIDEO.equals(currentTabString) && videoFragment != null) {
                    videoFragment.reloadData(circleId);
                }
            }

            @Override
            public PlannerInfoModel.TabBean getTabBean() {
                return model.getPlanner().getTab();
            }

            @Override
            public String getSelectedId() {
                return circle_id;
            }

            @Override
            public List<String> getTabList() {
                return tab_list;
            }

            @Override
            public View getPopBackGroundView() {
                return null;
            }
        };
    }

    /**
     * Builds the pages in a fixed order: the first page always, then chat, video, course and
     * custom when the model has entries for them. Each page's label is added to tab_list in the
     * same order, so list positions match pager positions. Arguments and listeners are attached
     * after each page is created.
     */
    private List<Fragment> initFragment(LcsNewPageModel model) {
        List<Fragment> mFragments = new ArrayList<>();
        tab_list.clear();
        //直播
        liveFragment = LcsHomeLiveFragment.Companion.build(p_uid, p_name, model, isFirstLoad);
        // isFirstLoad is passed as true to the first page only on the first build in this
        // activity.
        isFirstLoad = false;
        liveFragment.setGuideDependsView(() -> refresh_layout);
        mFragments.add(liveFragment);
        // The Kotlin lambda must return Unit, so returning null satisfies that type.
        liveFragment.setAttentinClick(() -> {
            new AppClickEvent().setElementContent("理财师主页_直播tab_关注老师引导").setLcsId(p_uid).setLcsName(p_name).setContent("关注").send();
            doAttentionNetWork(true);
            return null;
        });
        tab_list.add(TAB_ZHIBO);

        // A chat page needs both a non-empty chat list and a resolved circle id. Without the id it
        // is not created.
        if (model.getPlanner().getTab().getChat() != null && model.getPlanner().getTab().getChat().size() > 0 && !TextUtils.isEmpty(circle_id)) {
            //存在聊天页
            circleFragment = CircleDetailFragment.buildFragment();
            mFragments.add(circleFragment);
            tab_list.add(TAB_CHAT);
        }

        //视频fragment
        if (model.getPlanner().getTab().getVideo() != null && model.getPlanner().getTab().getVideo().size() >= 1) {
            videoFragment = new LcsPageVideoFragment();
            mFragments.add(videoFragment);
            tab_list.add(TAB_VIDEO);
        }

        if (model.getPlanner().getTab().getCourse() != null && model.getPlanner().getTab().getCourse().size() > 0) {
            courseFragment = new LcsCourseFragment();
            mFragments.add(courseFragment);
            tab_list.add(TAB_COURSE);
        }
        if (model.getPlanner().getTab().getCustom() != null && model.getPlanner().getTab().getCustom().size() > 0) {
            imageFragment = LcsPersonalImageFragment.Companion.newInstance(model.getPlanner().getPlanner_info().getP_uid(), model.getPlanner().getPlanner_info().getP_name());
            mFragments.add(imageFragment);
            // The custom tab's label comes from the first custom entry's title.
            TAB_IMAGE = model.getPlanner().getTab().getCustom().get(0).getTitle();
            tab_list.add(TAB_IMAGE);
        }

        // While a live is on, scrolling in these pages slides the floating drag layout aside,
        // using the listener defined near the end of the class.
        if (isLiving()) {
            liveFragment.addOnScrollListener(onScrollListener);
        }

        if (circleFragment != null) {
            // Connects the chat page back to the activity for follow updates, planner info, the
            // live notice dialog, sharing, joining and live booking.
            circleFragment.setCircleDetailFragmentListener(new CircleDetailFragment.CircleDetailFragmentListener() {
                @Override
                public void refreshAttentionStatus(boolean isLogined) {
                    if (isLogined) {
                        // Applies the follow state without a toast and only when the page reports
                        // a logged-in user.
                        onPlannerFollowed(false, isLogined);
                    }
                }

                @Override
                public void reqCircleSocketAddress(CircleSocketManagerNew.ReConnectSuccess reConnectSuccess) {
                }

                @Override
                public LcsNewPageModel.PlannerBean.PlannerInfoBean getPlannerInfo() {
                    if (mLcsNewPageModel != null && mLcsNewPageModel.getPlanner() != null) {
                        return mLcsNewPageModel.getPlanner().getPlanner_info();
                    }
                    return null;
                }

                @Override
                public void popLiveAdvanceListDialog() {
                    if (lcsPersonalFragment != null) {
                        lcsPersonalFragment.popLiveAdvanceListDialog();
                    }
                }

                @Override
                public void shareLcsPersonalPage() {
                    LcsPersonalHomePageActivity.this.shareLcsPersonalPage();
                }

                @Override
                public void followLCS(String circleId) {
                    joinCircle(circleId);
                }

                @Override
                public boolean subscribeVideoLive(LcsNewPageModel.CircleBean.NoticeInfoBean notice) {
                    // On a successful booking the notice is marked as ordered, a confirmation is
                    // shown only when special reminders apply, and the personal header is given
                    // the updated notice.
                    return LiveSubscribePresenter.subscribe(LcsPersonalHomePageActivity.this,
                            getSupportFragmentManager(), notice.getNotice_id(),
                            new LiveSubscribePresenter.LiveSubscribeCallback() {
                                @Override
                                public void onSuccess(int code, boolean specialRemind) {
                                    notice.setIs_order("1");
                                    if (specialRemind) {
                                        ToastUtil.showToast("预约成功,开播前会短信提醒你");
                                    }
                                    lcsPersonalFragment.onChangeVideoLiveNoticeStatus(notice);
                                }

                                @Override
                                public void onError(int code, String msg) {
                                }
                            });
                }
            });
        }

        if (isLiving()) {
            if (videoFragment != null) {
                videoFragment.addOnScrollListener(onScrollListener);
            }
        }
        // circleFragment
        if (!TextUtils.isEmpty(circle_id) && circleFragment != null) {
            Bundle bundle2 = new Bundle();
            // An empty or null VIP address from the model falls back to the built-in default.
            bundle2.putString("vip_url", TextUtils.isEmpty(vipurl) ? VIP_URL : vipurl);
            bundle2.putString("service_id", service_id);
            bundle2.putString("param_circle_id", circle_id);
            bundle2.putInt("has_permission", model.getPlanner().getUser_service());
            bundle2.putString("p_uid", p_uid);
            bundle2.putString("p_name", p_name);
            // The shortcut extras are put in the bundle only when the flag is first created, so a
            // rebuild for the same intent does not open the shortcut input again.
            if (showQuickQuestionDialogFragment == null) {
                showQuickQuestionDialogFragment = new AtomicBoolean(getIntent().getBooleanExtra("showShortcutInputView", false));
                if (showQuickQuestionDialogFragment.get()) {
                    bundle2.putBoolean("showShortcutInputView", showQuickQuestionDialogFragment.get());
                    bundle2.putStringArray("questions", getIntent().getStringArrayExtra("questions"));
                }
            }
            bundle2.putString("stockSymbol", getIntent().getStringExtra("stockSymbol"));
            bundle2.putParcelable("red_packet", model.getCircle().getRed_packet());
            if (mLcsNewPageModel != null && mLcsNewPageModel.getCircle() != null) {
                LcsNewPageModel.CircleBean circleBean = mLcsNewPageModel.getCircle();
                List<LcsNewPageModel.CircleBean.NoticeInfoBean> video_notice_info = circleBean.getVideo_notice_info();
                if (video_notice_info != null) {
                    // putParcelableArrayList needs an ArrayList, so the model's list is copied
                    // into one.
                    ArrayList<LcsNewPageModel.CircleBean.NoticeInfoBean> tempList = new ArrayList<>(video_notice_info);
                    bundle2.putParcelableArrayList("key_video_notice_list", tempList);
                }
            }
            bundle2.putString("giftBoard", giftBoard);
            circleFragment.setArguments(bundle2);
            giftBoard = "0";
            // A status of 0 from the chat page updates the live circle id that the drag layout
            // click opens.
            circleFragment.setLiveStateChangedListener((status, liveCircleId) -> {
                if (status == 0) {
                    liveCircleID = liveCircleId;
                }
            });
        }

        // Runs after the fragment is created, using the same condition that added the video page.
        if (model.getPlanner().getTab().getVideo() != null && model.getPlanner().getTab().getVideo().size() >= 1) {
            videoFragment.setPuid(p_uid, UserUtil.getWeNeedName(model.getPlanner().getPlanner_info().getName()));
            videoFragment.setFrameLayout(fram_player_fullscreen);
        }

        if (model.getPlanner().getTab().getCourse() != null && model.getPlanner().getTab().getCourse().size() > 0) {
            Bundle bundle3 = new Bundle();
            bundle3.putString("p_uid", p_uid);
            bundle3.putString("p_name", p_name);
            courseFragment.setArguments(bundle3);
            courseFragment.addOnScrollListener(onScrollListener);
        }
        return mFragments;
    }

    /**
     * setIntent is needed because initFragment reads extras from getIntent(). Without it, those
     * reads would still see the first intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getIntentData(intent);
        postReqDataRun(false);
    }

    /**
     * Finds the views, pads the toolbar down by the status bar height because the status bar is
     * translucent, starts the toolbar fully transparent, and wires the listeners, the pager and
     * refresh.
     */
    private void initView() {
        refresh_layout = findViewById(com.android.uilib.R.id.refresh_layout);
        dragLayout = findViewById(com.sina.licaishi.R.id.drag_layout);
        rlBlackView = findViewById(com.sina.licaishi.R.id.rl_back);
        imgBack = findViewById(com.android.uilib.R.id.img_back);
        tvLcsName = findViewById(com.android.uilib.R.id.tv_lcs_name);
        tv_attention_top = findViewById(com.sina.licaishi.R.id.tv_attention_top);
        iv_share = findViewById(com.sina.licaishi.R.id.iv_share);
        tabIndicator = findViewById(com.android.uilib.R.id.tabIndicator);
        viewPager = findViewById(com.nortevio.chart.R.id.viewPager);
        re_toolbar = findViewById(com.android.uilib.R.id.re_toolbar);
        fram_player_fullscreen = findViewById(com.android.uilib.R.id.fram_player_fullscreen);

        ivCover = (ImageView) findViewById(com.nortevio.chart.R.id.iv_cover);
        appBarLayout = (AppBarLayout) findViewById(com.nortevio.chart.R.id.app_bar_layout);
        ivTitleLogo = (ImageView) findViewById(com.sina.licaishi.R.id.iv_title_logo);
        collapse_toolbar = (CollapsingToolbarLayout) findViewById(com.sina.licaishi.R.id.collapse_toolbar);
        resizeLayout = findViewById(com.sina.licaishi.R.id.resize_layout);
        progress_layout = findViewById(com.android.uilib.R.id.progress_layout);
        RelativeLayout toolbar = (RelativeLayout) findViewById(com.android.uilib.R.id.re_toolbar);
        viewDivider = findViewById(com.android.uilib.R.id.view_divider);

        toolbar.setPadding(0, getStatusBarHeight(context), 0, 0);

        // Alpha 0 with white gives 0x00ffffff, so the toolbar starts invisible. gradientTopBG
        // raises the alpha as the header collapses.
        toolbarColor = alphaColor(0, 0xffffff);
        toolbar.setBackgroundColor(toolbarColor);
        setListener();

        viewPager.setOffscreenPageLimit(4);
        // The adapter keeps this exact list object, which initFragment refills on each render.
        pagerAdapter = new LcsStatePagerAdapter(getSupportFragmentManager(), tab_list, 1);
        viewPager.setAdapter(pagerAdapter);
        refresh_layout.setEnableLoadMore(false);
        // A pull reloads the page model with a socket reload and also reloads the page currently
        // showing. Pages of either BaseFragment type are supported, and any failure in this step
        // is only logged.
        refresh_layout.setOnRefreshListener(refreshLayout -> {
            postReqDataRun(true);
            try {
                int currentItem = viewPager.getCurrentItem();
                Fragment fragment = pagerAdapter.getItem(currentItem);
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).reloadData();
                } else if (fragment instanceof com.sina.licaishilibrary.ui.fragment.BaseFragment) {
                    ((com.sina.licaishilibrary.ui.fragment.BaseFragment) fragment).reloadData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        dragLayout.setTranslateCallback(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean visible) {
                return null;
            }
        });
        // Shows the loading view until doNetWork reports success or failure.
        progress_layout.showProgress();
        progress_layout.setOnRefreshListener(new ProgressBackLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                progress_layout.showProgress();
                // Calls doNetWork directly, so the retry is not blocked by the pending-request
                // guard in postReqDataRun.
                doNetWork(true);
            }

            @Override
            public void onBackPressed() {
                LcsPersonalHomePageActivity.this.finish();
            }
        });

    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight(Context context) {
        // Looks up the platform's status bar dimension. Returns 0 when that resource id is not
        // found.
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void setListener() {
        rlBlackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LcsPersonalHomePageActivity.this.finish();
            }
        });
        // When the title logo is visible, the toolbar opens the intro dialog, passing the model
        // once it is loaded. Otherwise it opens the intro screen with request code 11. The click
        // event records whether the adviser is followed.
        findViewById(com.android.uilib.R.id.re_toolbar).setOnClickListener(v -> {
            if (ivTitleLogo.getVisibility() == View.VISIBLE) {
                if (mLcsNewPageModel == null) {
                    LcsIntroDialog.Companion.build(1, p_uid == null ? "" : p_uid, circle_id == null ? "" : circle_id).show(getSupportFragmentManager(), "LcsIntroDialog");
                } else {
                    LcsIntroDialog.Companion.build(1, p_uid == null ? "" : p_uid, circle_id == null ? "" : circle_id, mLcsNewPageModel).show(getSupportFragmentManager(), "LcsIntroDialog");
                }
            } else {
                Intent licaiIntroduceIntent = new Intent(LcsPersonalHomePageActivity.this, LcsIntroduceActivity.class);
                licaiIntroduceIntent.putExtra("p_uid", p_uid);
                licaiIntroduceIntent.putExtra("circle_id", circle_id);
                startActivityForResult(licaiIntroduceIntent, 11);
            }

            new AppClickEvent().setElementContent("理财师主页_上滑title老师信息").setLcsId(p_uid).setLcsName(p_name).setContent(mLcsNewPageModel != null && mLcsNewPageModel.isPlannerAttentionTrue() ? "已关注" : "未关注").attachPageInfo().send();
        });

        iv_share.setOnClickListener(v -> shareLcsPersonalPage());
        // The top follow button toggles on its own text: unfollow when followed, otherwise follow.
        // A click event is sent in either case.
        View.OnClickListener listener = v -> {
            if (isAttentioned()) {
                unfollowPlanner();
                new AppClickEvent().setElementContent("理财师主页_title关注").setLcsId(p_uid).setLcsName(p_name).attachPageInfo().setContent("取消关注").send();
            } else {
                new AppClickEvent().setElementContent("理财师主页_title关注").setLcsId(p_uid).setLcsName(p_name).attachPageInfo().setContent("关注").send();
                doAttentionNetWork(true);
            }
        };
        tv_attention_top.setOnClickListener(listener);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (indicatorViewAdapter != null) {
                    indicatorViewAdapter.showOrHideMiddleIMageView(position);
                }
                onLeave(currentTabString);
                currentTabString = tab_list.get(position);
                onVisit(currentTabString);
                if (position == 1 && tab_list.contains(TAB_CHAT)) {//聊天页面,收起来
                    appBarLayout.setExpanded(false, false);
                    refresh_layout.setEnableRefresh(false);
                    findViewById(com.android.uilib.R.id.fl_container).setVisibility(View.GONE);
                    ivTitleLogo.setVisibility(View.VISIBLE);
                    tv_attention_top.setVisibility(View.VISIBLE);
                    tvLcsName.setVisibility(View.VISIBLE);
                    toolbarColor = alphaColor(1, 0xffffff);
                    re_toolbar.setBackgroundColor(toolbarColor);
                    changeBackAndShareIcon(1);
                } else {
                    findViewById(com.android.uilib.R.id.fl_container).setVisibility(View.VISIBLE);
                    refresh_layout.setEnableRefresh(true);
                    // index still holds the previous position here, because it is updated at the
                    // end. For example, going from chat (1) to video (2) keeps the header
                    // collapsed.
                    if (hasChatPage && index == 1) {
                        appBarLayout.setExpanded(false, false);
                    }
                }
                // Every page except the first posts NetworkEvent code 30020.
                if (position != 0) {
                    EventBus.getDefault().post(new NetworkEvent(30020, ""));
                }
                index = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Does nothing until a live circle id is known. Otherwise it opens the live loading screen
        // with request code 10001, which onActivityResult handles.
        dragLayout.setOnClickListener(v -> {
            if (TextUtils.isEmpty(liveCircleID)) {
                return;
            }
            Intent intent = new Intent(LcsPersonalHomePageActivity.this, LcsLiveLoadingActivity.class);
            intent.putExtra("circle_id", liveCircleID);
            intent.putExtra("live_title", liveTitle);
            intent.putExtra("show_window", true);
            intent.putExtra("vertical_or_portal", mAlivcType);
            intent.putExtra("height", height);
            startActivityForResult(intent, 10001);
            EventSender.sendEvent(new AppClickEvent().setElementContent("理财师主页_视频直播入口").setLcsId(p_uid).setLcsName(p_name).setContent("图标入口"));
        });

        // Fades the toolbar only when the chat page is not showing. Once the bar has moved 252 px
        // or more, the logo, follow button and name appear. Below that they are hidden and the
        // toolbar is cleared, again except on the chat page.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            if (index != 1 || !hasChatPage) {
                gradientTopBG(verticalOffset);
            }
            if (Math.abs(verticalOffset) >= 252) {
                ivTitleLogo.setVisibility(View.VISIBLE);
                tv_attention_top.setVisibility(View.VISIBLE);
                tvLcsName.setVisibility(View.VISIBLE);
            } else {
                if (index != 1 || !hasChatPage) {
                    ivTitleLogo.setVisibility(View.GONE);
                    tv_attention_top.setVisibility(View.GONE);
                    tvLcsName.setVisibility(View.GONE);
                    toolbarColor = alphaColor(0, 0xffffff);
                    re_toolbar.setBackgroundColor(toolbarColor);
                }
            }
        });

        LcsWindowManger.get().setOnStatusChangeListener(this);
        LcsVerticalWindowManger.get().setOnStatusChangeListener(this);

        resizeLayout.setOnResizeListener((w, h, oldw, oldh) -> {
            //布局高度变化，可能是键盘弹出或收起
            int[] ints = new int[2];
            // Holds the drag layout's position on screen, which is compared with the new layout
            // height below.
            dragLayout.getLocationOnScreen(ints);

            // When the layout grows back and a shift was stored, the same shift is undone.
            // Otherwise, if the drag layout's top plus 60dp reaches the new height, it moves up by
            // the height lost. If that loss exceeds its top minus 44dp, it is moved instead so its
            // top lands at 70dp. For example, 2000 to 1200 px with the top at 1500 gives a shift
            // of -800.
            if (h > oldh && dragLayoutOffset != 0) {
                dragLayout.animate().translationYBy(-dragLayoutOffset).setDuration(300).start();
                dragLayoutOffset = 0;
            } else {
                if (ints[1] + DimensionUtil.dp2px(getBaseContext(), 60) >= h) {
                    dragLayout.getLocationInWindow(ints);
                    dragLayoutOffset = h - oldh;
                    if (oldh - h > ints[1] - DimensionUtil.dp2px(LcsPersonalHomePageActivity.this, 44)) {
                        dragLayoutOffset = (-ints[1] + DimensionUtil.dp2px(LcsPersonalHomePageActivity.this, 70));
                    }
                    dragLayout.animate().translationYBy(dragLayoutOffset).setDuration(300).start();
                }
            }
        });

    }

    /**
     * Draws the cover and then the share header onto a bitmap as wide as the share container and
     * 0.8 times as tall. A 1080 px wide container gives 1080 by 864. Both drawing caches are
     * turned off again after drawing.
     */
    private Bitmap getShareView() {
        View view = findViewById(com.sina.licaishi.R.id.fl_container_share);
        view.setDrawingCacheEnabled(true);

        Bitmap pCache = view.getDrawingCache();
        ivCover.setDrawingCacheEnabled(true);
        Bitmap coverCache = ivCover.getDrawingCache();

        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), (int) (view.getWidth() * 0.8), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        canvas.drawBitmap(coverCache, 0, 0, null);
        canvas.drawBitmap(pCache, 0, 0, null);

        canvas.save();
        canvas.restore();

        view.setDrawingCacheEnabled(false);
        ivCover.setDrawingCacheEnabled(false);

        return bitmap;
    }


    /**
     * Shares the official page to a chat session through ShareProxy, with the composed header
     * image and a path carrying p_uid. Any exception is only logged.
     */
    private void shareAtOfficialPage() {
        try {
            String miniPath = "/pages/liveList/main?p_uid=" + p_uid + "&fr=lcs_client_caidao_android";
            Bitmap mPhotoBitmap = getShareView();
            if (mPhotoBitmap == null) return;
            // A recycled bitmap cannot be drawn, so a copy is made first.
            if (mPhotoBitmap.isRecycled()) {
                mPhotoBitmap = Bitmap.createBitmap(mPhotoBitmap);
            }
            ShareProxy mShareProxy = new ShareProxy.Builder()
                    .setParams("示例财经 - " + p_name, miniPath)
                    .setBigBitmap(mPhotoBitmap)
                    .setOnShareListener(event -> {
                        AppClickEvent event1 = new AppClickEvent();
                        EventSender.sendEvent(event1.setEventName("理财师主页_分享").setPlannerUid(p_uid).setPlannerName(p_name).setChannel(Integer.toString(event.getChannel())));
                    })
                    .create("lcs_home");
            mShareProxy.shareByWechatSession(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until planner info is loaded. is_official 0 shares the personal page and any
     * other value the official page.
     */
    public void shareLcsPersonalPage() {
        if (mLcsNewPageModel != null && mLcsNewPageModel.getPlanner() != null && mLcsNewPageModel.getPlanner().getPlanner_info() != null) {
            if (mLcsNewPageModel.getPlanner().getPlanner_info().getIs_official() == 0) {
                shareAtPersonalPage();
            } else {
                shareAtOfficialPage();
            }
        }
    }

    /**
     * Describes the share with the short summary, or with company and position when the summary is
     * empty. The current tab is added to the share link so it opens on the same page. When there
     * is an avatar it is loaded off the main thread first.
     */
    private void shareAtPersonalPage() {
        if (lcsPersonalFragment == null || mLcsNewPageModel == null || mLcsNewPageModel.getPlanner() == null || mLcsNewPageModel.getPlanner().getPlanner_info() == null) {
            return;
        }

        String shortSummary = mLcsNewPageModel.getPlanner().getPlanner_info().getNew_summary().getShort_summary();
        String description = shortSummary + " ";
        if (TextUtils.isEmpty(shortSummary)) {
            description = mLcsNewPageModel.getPlanner().getPlanner_info().getCompany_name() + "·" + mLcsNewPageModel.getPlanner().getPlanner_info().getPosition() + " ";
        }
        String tab;
        switch (currentTabString) {
            case TAB_CHAT:
                tab = INDEX_CHAT;
                break;
            case TAB_COURSE:
                tab = INDEX_COURSE;
                break;
            case TAB_VIDEO:
                tab = INDEX_VIDEO;
                break;
            // Literal labels are needed because TAB_ZHIBO is not a compile-time constant, and both
            // first-tab labels that renderView can set are covered.
            case "动态":
            case "最新":
                tab = INDEX_LIVE;
                break;
            default:
                tab = null;
                break;
        }
        String title = p_name + "的主页 | " + description + " ";
        final String url = mLcsNewPageModel.getShare_url()
                +"&tab="+tab;
        final String imageUrl = mLcsNewPageModel.getPlanner().getPlanner_info().getP_image();
        if(TextUtils.isEmpty(imageUrl)){
            shareForBottomDialog(title,description,null,url);
        }else {     //在后台线程加载头像后再分享
            // description is reassigned above, so it is not effectively final and the anonymous
            // Observer cannot capture it. This copy can be captured.
            final String finalDescription = description;
            // The Glide future's get() blocks, so it runs in map on the background scheduler. The
            // share dialog is then opened on the main thread. If loading fails, onError opens
            // the dialog without the avatar.
            Observable.just(GlideApp.with(this).asBitmap().load(imageUrl).submit())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .map(future -> {
                        Log.i(TAG, "map:thread:" + Thread.currentThread().getName());
                        return future.get();
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Bitmap>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Bitmap bitmap) {
                            shareForBottomDialog(title,finalDescription,bitmap,url);
                        }

                        @Override
                        public void onError(Throwable e) {
                            shareForBottomDialog(title,finalDescription,null,url);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * A null bitmap means the share goes out without a thumbnail. The copy text is the title
     * followed by the link, and the session title leaves out the description.
     */
    private void shareForBottomDialog(String title, String description, Bitmap mPhotoBitmap, String url) {
        ShareProxy mShareProxy = new ShareProxy.Builder()
                .setThumbBitmap(mPhotoBitmap)
                .setClipTitle(title + url)
                .setTitle(p_name + "的主页 ")
                .setMomentTitle(title)
                .setDescription(description)
                .setUrl(url)
                .setSessionTitle(p_name + "的主页 ")
                .setOnShareListener(event -> {
                    AppClickEvent event1 = new AppClickEvent();
                    EventSender.sendEvent(event1.setEventName("理财师主页_分享").setPlannerUid(p_uid).setPlannerName(p_name).setChannel(Integer.toString(event.getChannel())));
                })
                .create("lcsPersonalFragment");
        mShareProxy.show(getSupportFragmentManager());
    }

    /**
     * Set in renderView. Together with index it tells the offset listener and the icon tinting
     * whether the chat page is showing.
     */
    private boolean hasChatPage = false;

    /**
     * Alpha grows with the collapse distance. For example, an offset of -126 gives 126 / 252 =
     * 0.5, and anything past 252 px is capped at full opacity by alphaColor. The RGB of
     * toolbarColor is kept and only its alpha changes.
     */
    private void gradientTopBG(int verticalOffset) {
        float alpha = Math.abs(verticalOffset) * 1.0f / 252;
        toolbarColor = alphaColor(alpha, toolbarColor);
        re_toolbar.setBackgroundColor(toolbarColor);
        changeBackAndShareIcon(alpha);
    }

    /**
     * Above half opacity the icons are gray. Below it they are gray on a personal page with a
     * cover photo and white otherwise. If the model chain is missing, the exception leaves the
     * photo null and the icons white. With no model at all the icons are gray.
     */
    private void changeBackAndShareIcon(float alpha) {
        int cFF666666 = Color.parseColor("#666666");
        if (alpha > 0.5) {
            imgBack.setColorFilter(cFF666666);
            iv_share.setColorFilter(cFF666666);
        } else {
            if (mLcsNewPageModel != null) {
                String image_photo = null;
                try {
                    image_photo = mLcsNewPageModel.getPlanner().getPlanner_info().getImage_photo();
                    mLcsNewPageModel.getPlanner().getPlanner_info().getIs_attention();
                } catch (Exception e) {
                }
                if (!TextUtils.isEmpty(image_photo) && lcsOfficialFragment == null) {
                    imgBack.setColorFilter(cFF666666);
                    iv_share.setColorFilter(cFF666666);
                } else {
                    imgBack.setColorFilter(Color.WHITE);
                    iv_share.setColorFilter(Color.WHITE);
                }

            } else {
                imgBack.setColorFilter(cFF666666);
                iv_share.setColorFilter(cFF666666);
            }
        }
    }

    //默认VIP服务地址
    private static final String VIP_URL = "http://vip.example/lcs/wap/vipService.html#/main";

    //设置透明度
    public int alphaColor(float alpha, int color) {
        // Clamps alpha times 255 to the range 0 to 255 and puts it in the top byte over the
        // color's RGB. For example, 0.5 gives 127, so 0x7Fffffff. With 255 the int goes negative,
        // which is still the intended ARGB bit pattern.
        int limitedAlpha = Math.min(255, Math.max(0, (int) (alpha * 255)));
        return (limitedAlpha << 24) + (0x00ffffff & color);
    }

    /**
     * Set from the intent's "circleId" extra, resolved in renderView, and changed by chat sub-tab
     * selection.
     */
    private String circle_id;

    /**
     * 关注click监听
     */
    private View.OnClickListener attentionClickListener = v -> {
        // Given to the header fragments as their follow click handler. It reports the action and
        // then follows or unfollows depending on the top button's current text.
        if (isAttentioned()) {
            //取消关注
            EventSender.sendEvent(new ReportEvent().setElementContent("理财师主页_关注").setLcsId(this.p_uid).setLcsName(p_name).setContent("取消关注"));
            unfollowPlanner();
        } else {
            //关注
            EventSender.sendEvent(new ReportEvent().setElementContent("理财师主页_关注").setLcsId(this.p_uid).setLcsName(p_name).setContent("关注"));
            doAttentionNetWork(true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    //判断是否关注了
    private boolean isAttentioned() {
        // Reads the top button's text and treats anything other than the unfollowed label that
        // resetTopButton(0) sets as followed.
        return !TextUtils.equals("关注", tv_attention_top.getText());
    }

    // status为0表示正在直播
    private boolean isLiving() {
        // True only when the loaded model has a video circle whose status is exactly "0".
        return mLcsNewPageModel != null && mLcsNewPageModel.getCircle() != null
                && mLcsNewPageModel.getCircle().getVideo_circle() != null
                && TextUtils.equals("0", mLcsNewPageModel.getCircle().getVideo_circle().getStatus());
    }

    private static final String INTENT_CIRCLE_ID = "circle_id";
    private static final String INTENT_P_UID = "p_uid";

    /**
     * Cleared on the first onResume so the home page visit report is sent only once for each
     * activity instance.
     */
    private boolean isFirstIn = true;

    private void turn2PersonalIntroducePage() {
        EventSender.sendEvent(new AppClickEvent().setElementContent("理财师主页_理财师介绍").setLcsId(p_uid).setLcsName(p_name));
        EventSender.sendEvent(new AppClickEvent().setElementContent("理财师主页_理财师介绍卡片").setLcsId(p_uid).setLcsName(p_name));
        turn2PersonalIntroduce();
    }

    public void turn2PersonalIntroduce() {
        Intent intent = new Intent(LcsPersonalHomePageActivity.this, LcsIntroduceActivity.class);
        intent.putExtra(INTENT_CIRCLE_ID, circle_id);
        intent.putExtra(INTENT_P_UID, p_uid);
        startActivityForResult(intent, 11);
    }

    private static final String SP_FILE_NAME_COMPLIANCE = "sp_compliance_rise_tips";

    /**
     * Needs a loaded model, since planner info is dereferenced directly. It marks the adviser as
     * followed and shows the push guide when PushHelper asks for it, saving the show time in
     * milliseconds. It then posts the circle refresh and an AttentionEvent whose value is 1 only
     * for a logged-in caller.
     */
    private void onPlannerFollowed(boolean isShowToast, boolean isLoginedIfLogin) {
        if (isShowToast) {
            ToastUtil.showToast("成功关注理财师");
        }
        EventBus.getDefault().post(new NetworkEvent(30020, ""));
        mLcsNewPageModel.getPlanner().getPlanner_info().setIs_attention(1);
        resetTopButton(1);

        if (PushHelper.isNeedShowPushGuide(context)) {
            if (pushNoticeDialog == null) {
                pushNoticeDialog = NewPushNoticeDialog.newInstance("打开系统通知，热点机会不错过");
            }
            if (!pushNoticeDialog.isAdded() && !isFinishing() && !isDestroyed()) {
                PreferenceUtil.put(this, "PG_LAST_SHOW_TIME", Long.valueOf(System.currentTimeMillis()));
                pushNoticeDialog.show(getSupportFragmentManager(), "NewPushNoticeDialog");
            }
        }
        EventBus.getDefault().post(new NetworkEvent(9001, "circle_refresh"));
        EventBus.getDefault().post(new AttentionEvent(p_uid, isLoginedIfLogin ? 1 : 0));
    }

    /**
     * Sends nothing when UserUtil.isToLogin returns true. On success the follow state is applied,
     * with a toast only if the caller asked for one.
     */
    public void doAttentionNetWork(final boolean isShowToast) {
        if (UserUtil.isToLogin(context)) {
            return;
        }
        UserApi.userPlanner("LcsIntroduceActivity", this, p_uid, "add", new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                onPlannerFollowed(isShowToast, true);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                ToastUtil.showToast(errMsg);
            }
        });
    }

    /**
     * Applies the unfollowed state to the header style, the buttons, the model and the chat join
     * flag, then notifies other screens with the circle refresh and an AttentionEvent of 0.
     */
    private void updateOnPlannerUnFollowed() {
        updateLcsInfoHeader2(false);
        resetTopButton(0);
        mLcsNewPageModel.getPlanner().getPlanner_info().setIs_attention(0);
        if (circleFragment != null) {
            if (circleFragment.getmCircleModel() != null) {
                circleFragment.getmCircleModel().is_join = 0;
            }
        }
        EventBus.getDefault().post(new NetworkEvent(9001, "circle_refresh"));
        EventBus.getDefault().post(new AttentionEvent(p_uid, 0));
    }

    /**
     * Applies the followed state to the header style, the buttons and the model, then posts code
     * 30020, the circle refresh and an AttentionEvent of 1.
     */
    private void updateOnPlannerFollowed() {
        updateLcsInfoHeader2(true);
        resetTopButton(1);
        EventBus.getDefault().post(new NetworkEvent(30020, ""));
        mLcsNewPageModel.getPlanner().getPlanner_info().setIs_attention(1);
        EventBus.getDefault().post(new NetworkEvent(9001, "circle_refresh"));
        EventBus.getDefault().post(new AttentionEvent(p_uid, 1));
    }

    private void unfollowPlanner() {
        if (UserUtil.isToLogin(context)) {
            return;
        }
        // The button switches to unfollowed before the request. On failure the error toast
        // appears and the button goes back to followed.
        ToastUtil.showToast("已取消关注");
        // The model and the chat fragment's join flag change only after the server confirms, in
        // onSuccess.
        resetTopButton(0);
        UserApi.userPlanner("LcsIntroduceActivity", this, p_uid, "del", new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                mLcsNewPageModel.getPlanner().getPlanner_info().setIs_attention(0);
                if (circleFragment != null) {
                    if (circleFragment.getmCircleModel() != null)
                        circleFragment.getmCircleModel().is_join = 0;
                }
                EventBus.getDefault().post(new NetworkEvent(9001, "circle_refresh"));
                EventBus.getDefault().post(new AttentionEvent(p_uid, 0));
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                resetTopButton(1);
                ToastUtil.showToast(errMsg);
            }
        });
    }

    /**
     * 推送源
     */
    private String mFromPush = "0";

    /**
     * Only the exact value "1" counts as opened from a push.
     */
    private boolean isFromPush() {
        return !TextUtils.isEmpty(mFromPush) && "1".equals(mFromPush);
    }

    private int index = 0;//进入对应的tab
    private String indexTab;//要打开的标签，renderView 换成它的位置
    private String p_uid = "";

    /**
     * Reads the ids, push source, gift board flag and starting tab. When both ids are empty it
     * shows a toast and calls finish(), but the rest of this method still runs.
     */
    private void getIntentData(Intent intent) {
        if (intent == null) {
            return;
        }
        p_uid = intent.getStringExtra("p_uid");
        mFromPush = intent.getStringExtra("from_push");
        circle_id = intent.getStringExtra("circleId");
        if (TextUtils.isEmpty(p_uid) && TextUtils.isEmpty(circle_id)) {
            ToastUtil.showToast("理财师Id或圈子id有误，请检查");
            finish();
        }
        giftBoard = intent.getStringExtra("giftBoard");

        // The label names a tab; renderView finds its position among the tabs that exist, or the
        // first page when that tab is missing. An unknown value keeps the previous index.
        String indexStr = intent.getStringExtra("index");
        if (!TextUtils.isEmpty(indexStr)) {
            switch (indexStr) {
                case INDEX_LIVE:
                    index = 0;
                    indexTab = null;
                    break;
                case INDEX_CHAT:
                    indexTab = TAB_CHAT;
                    break;
                case INDEX_COURSE:
                    indexTab = TAB_COURSE;
                    break;
                case INDEX_VIDEO:
                    indexTab = TAB_VIDEO;
                    break;
            }
        }
        Log.i(TAG, "p_uid=" + p_uid + ",circle_id=" + circle_id + ",index=" + index);

        // A model passed in the intent is rendered straight away, before the network load replaces
        // it.
        LcsNewPageModel model = (LcsNewPageModel) intent.getSerializableExtra("model");
        if (model != null) {
            renderView(model);
        }
    }

    /**
     * Every touch is passed to the chat fragment first, then handled normally. An exception from
     * normal dispatch is logged and the touch is reported as not handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (circleFragment != null) {
            circleFragment.dispatchTouchEvent(ev);
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The chat fragment gets every result. Code 10001, coming back from the live loading screen,
     * also reloads the chat socket and recomputes the drag layout's visibility.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (circleFragment != null) {
            circleFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 10001) {
            if (circleFragment != null) {
                circleFragment.reloadSocket();
            }
            //悬浮窗的状态变了
            if (LcsWindowManger.get().isVisiable() || LcsVerticalWindowManger.get().isVisiable()) {
                dragLayout.setVisibility(View.GONE);
            } else {
                if (!isLiveEnd && isLiving()) {
                    dragLayout.setVisibility(View.GONE);
                } else {
                    dragLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Code 9001 without the "circle_refresh" data resets the shortcut flag, closes the chat dialog
     * and reloads the page. This activity posts 9001 only with "circle_refresh", so its own posts
     * do not trigger a reload. Code 111 resets and closes without a reload. Code 10001 records
     * whether the live has ended, where "0" means ended.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent event) {
        String info = "";
        if (event.getData() != null) {
            if (event.getData() instanceof String) {
                info = event.getData().toString();
            }
        }

        if (event.getCode() == 9001 && !TextUtils.equals(info, "circle_refresh")) {
            showQuickQuestionDialogFragment = null;
            if (circleFragment != null) {
                circleFragment.dismissDialog();
            }
            postReqDataRun(false);
        } else if (event.getCode() == 111) {
            showQuickQuestionDialogFragment = null;
            if (circleFragment != null) {
                circleFragment.dismissDialog();
            }
        } else if (event.getCode() == 10001) {//直播状态变化
            if ("0".equalsIgnoreCase(info)) {
                isLiveEnd = true;
            } else {
                isLiveEnd = false;
            }
            showDragLayout();
        }

    }

    /**
     * An event with no circle id is reported as the follow prompt being cancelled. Otherwise the
     * circle is joined and reported as followed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CircleNoticeEvent event) {
        if (event == null || TextUtils.isEmpty(event.circle_id)) {
            new AppClickEvent().setElementContent("理财师主页_关注提示弹窗_取消").setLcsName(p_name).setLcsId(p_uid).send();
        } else {
            joinCircle(event.from);
            new AppClickEvent().setElementContent("理财师主页_关注提示弹窗_关注").setLcsName(p_name).setLcsId(p_uid).send();
        }
    }

    /**
     * Applies follow changes for this adviser from any screen, including the events this activity
     * posts itself, which simply apply the same state again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AttentionEvent event) {
        if (event != null) {
            if (!TextUtils.isEmpty(p_uid) && p_uid.equals(event.pUid)) {
                if (1 == event.attention) {
                    resetTopButton(1);
                } else {
                    resetTopButton(0);
                }
            }
        }
    }

    /**
     * Destroys the shared player, unregisters from EventBus and both window managers, and closes
     * the compliance and push dialogs so they are not left attached to the finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AssistPlayer.get().destroy();
        EventBus.getDefault().unregister(this);
        LcsWindowManger.get().removeOnStatusChangeListener();
        LcsVerticalWindowManger.get().removeOnStatusChangeListener();
        if (complianceRiskTipsDialog != null && complianceRiskTipsDialog.isShowing()) {
            complianceRiskTipsDialog.dismiss();
        }
        complianceRiskTipsDialog = null;
        if (pushNoticeDialog != null) {
            pushNoticeDialog.dismissAllowingStateLoss();
            pushNoticeDialog = null;
        }
    }

    /**
     * The toolbar's current ARGB color. gradientTopBG keeps its RGB and changes only its alpha.
     */
    private int toolbarColor;

    /**
     * While the video page is in landscape, Back switches to portrait instead of leaving the page.
     */
    @Override
    public void onBackPressed() {
        if (videoFragment != null && videoFragment.isLandScape) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Joins the current circle_id, whatever the argument passed in. The error code -170003 is
     * handled the same as success.
     */
    private void joinCircle(final String from) {
        CircleApis.joinCircle(getClass().getSimpleName(), this, this, circle_id, new HttpCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                LcsPersonalHomePageActivity.this.joinCircleSuccess();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if(errCode ==-170003){
                    LcsPersonalHomePageActivity.this.joinCircleSuccess();
                    return;
                }
                ToastUtil.showToast(errMsg);
            }
        });
    }

    /**
     * Marks the adviser as followed and tells other screens through the circle refresh and an
     * AttentionEvent of 1.
     */
    private void joinCircleSuccess() {
        resetTopButton(1);
        EventBus.getDefault().post(new NetworkEvent(9001, "circle_refresh"));
        EventBus.getDefault().post(new AttentionEvent(p_uid, 1));
    }

    /**
     * Slides the drag layout 35dp to the right while true and back to 0 while false. It skips the
     * animation when the layout is already at that position.
     */
    private void doLiveAnim(boolean b) {
        int deta = DimensionUtil.dp2px(this, 35);
        float currentX = dragLayout.getTranslationX();
        if (b && currentX != deta) {
            dragLayout.animate().translationX(deta).setDuration(300).start();
        } else if (!b && currentX != 0) {
            dragLayout.animate().translationX(0).setDuration(300).start();
        }
    }

    /**
     * Shared by the first, video and course pages. It does nothing while the drag layout is not
     * visible.
     */
    private RecyclerView.OnScrollListener onScrollListener =
            new RecyclerView.OnScrollListener() {
                // Any scroll state other than idle slides the layout aside, and idle brings it
                // back.
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (dragLayout != null) {
                        if (dragLayout.getVisibility() != View.VISIBLE) {
                            return;
                        }
                    }
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        doLiveAnim(false);
                    } else {
                        doLiveAnim(true);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (dragLayout != null) {
                        if (dragLayout.getVisibility() != View.VISIBLE) {
                            return;
                        }
                    }
                    LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                    if (layoutManager == null) {
                        return;
                    }
                    // When the first item is fully visible again, the layout slides back even
                    // before scrolling stops.
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        doLiveAnim(false);
                    }
                }
            };

    /**
     * Passed to the first page's builder once, then set to false for later rebuilds.
     */
    private boolean isFirstLoad = true;
    /**
     * Set from NetworkEvent code 10001 and read when deciding the drag layout's visibility.
     */
    private boolean isLiveEnd = false;
    private int dragLayoutOffset; //键盘弹出时dragLayout的位移，键盘收起时移回

    /**
     * When the floating window for this page's circle closes, the drag layout is hidden. The id
     * comparison ignores letter case, and circleId must not be null.
     */
    @Override
    public void onVisiableChanged(boolean visiable, String circleId) {
        if (!visiable && circleId.equalsIgnoreCase(circle_id)) {
            dragLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Mutes the shared player while the page is in front; onPause restores full volume. It also
     * sends the visit for the current tab again, recomputes the drag layout, and reports the home
     * page visit only on the first resume.
     */
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        try{
            AssistPlayer.get().getRelationAssist().setVolume(0,0);
        }catch (Exception e){
            e.printStackTrace();
        }
        onVisit(currentTabString);
        showDragLayout();
        if (isFirstIn) {
            isFirstIn = false;
            // 只在第一次进入时上报
            DiscoverApis.reportHomePageVisit(LcsPersonalHomePageActivity.class.getSimpleName(),
                    this, this, circle_id, p_uid);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void showDragLayout() {
        if (LcsWindowManger.get().isVisiable() || LcsVerticalWindowManger.get().isVisiable()) {
            dragLayout.setVisibility(View.GONE);
        } else {
            if (!isLiveEnd && isLiving()) {
                dragLayout.setVisibility(View.GONE);
            } else {
                dragLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the visit event and the server tab report that match the label. The chat tab also
     * reports entering the circle with "1". Unknown or empty labels send nothing.
     */
    private void onVisit(String tab) {
        if (TextUtils.isEmpty(tab)) {
            return;
        }
        if (TAB_ZHIBO.equals(tab)) {//动态
            EventSender.sendEvent(new AppVisitEvent().setElementContent("理财师主页_直播tab").setLcsId(p_uid).setLcsName(p_name));
            DiscoverApis.reportHomePageTabVisit(LcsPersonalHomePageActivity.class.getSimpleName(),
                    this, this, p_uid, "理财师主页_直播tab");
        } else if (TAB_CHAT.equals(tab)) {
            realTimeCount(circle_id, p_uid, "1");
            EventSender.sendEvent(new AppVisitEvent().setElementContent("理财师主页_聊天tab").setLcsId(p_uid).setLcsName(p_name));
            DiscoverApis.reportHomePageTabVisit(LcsPersonalHomePageActivity.class.getSimpleName(),
                    this, this, p_uid, "理财师主页_聊天tab");
        } else if (TAB_VIDEO.equals(tab)) {
            EventSender.sendEvent(new AppVisitEvent().setElementContent("理财师主页_视频tab").setLcsId(p_uid).setLcsName(p_name));
            DiscoverApis.reportHomePageTabVisit(LcsPersonalHomePageActivity.class.getSimpleName(),
                    this, this, p_uid, "理财师主页_视频tab");
        } else if (TAB_COURSE.equals(tab)) {
            new AppVisitEvent().setElementContent("理财师主页_课程tab").setLcsId(p_uid).setLcsName(p_name).send();
            DiscoverApis.reportHomePageTabVisit(LcsPersonalHomePageActivity.class.getSimpleName(),
                    this, this, p_uid, "理财师主页_课程tab");
        } else if (TAB_IMAGE.equals(tab)) {
            new AppVisitEvent().setElementContent("理财师主页_自定义tab").setTabTitle(TAB_IMAGE).setLcsId(p_uid).setLcsName(p_name).send();
            DiscoverApis.reportHomePageTabVisit(LcsPersonalHomePageActivity.class.getSimpleName(),
                    this, this, p_uid, "理财师主页_自定义tab");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AssistPlayer.get().getRelationAssist().setVolume(1,1);
        onLeave(currentTabString);
    }


    /**
     * is_in is "1" on entering the chat tab and "0" on leaving it. Both callbacks are empty, so
     * failures go unnoticed.
     */
    private void realTimeCount(String circleId, String pUid, String is_in) {
        UserApi.realTimeCount("LcsPersonalHomePageActivity", "圈子文字直播", circleId, pUid,
                is_in, "", "", "", "0", new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {

                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {

                    }
                });
    }

    /**
     * Mirrors onVisit with leave events that carry the stay interval. The chat tab also reports
     * leaving the circle with "0".
     */
    private void onLeave(String tab) {
        if (TextUtils.isEmpty(tab)) {
            return;
        }
        if (TAB_ZHIBO.equals(tab)) {//动态
            EventSender.sendEvent(new AppLeaveEvent().setElementContent("理财师主页_直播tab"));
        } else if (TAB_CHAT.equals(tab)) {
            realTimeCount(circle_id, p_uid, "0");
            EventSender.sendEvent(new AppLeaveEvent().setElementContent("理财师主页_聊天tab").setStayInterval(mStayInterval));
        } else if (TAB_VIDEO.equals(tab)) {
            EventSender.sendEvent(new AppLeaveEvent().setElementContent("理财师主页_视频tab").setStayInterval(mStayInterval));
        } else if (TAB_COURSE.equals(tab)) {
            new AppLeaveEvent().setElementContent("理财师主页_课程tab离开").setStayInterval(mStayInterval).send();
        } else if (TAB_IMAGE.equals(tab)) {
            new AppLeaveEvent().setElementContent("理财师主页_自定义tab").setTabTitle(TAB_IMAGE).setStayInterval(mStayInterval).send();
        }
    }

    /**
     * Sends the page-level leave event with the adviser and the stay interval each time the
     * activity stops.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        EventSender.sendAppLeave(new AppLeaveEvent().setElementContent("理财师主页").setLcsName(p_name).setLcsId(p_uid).setStayInterval(mStayInterval));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());//NBS添加
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets the window's alpha to the given value and turns on dimming behind the window.
     */
    private void darkenBackground(float bgcolor) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgcolor;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * Takes a View so it fits the shape of a click handler. It sends the intro click events and
     * opens the intro screen.
     */
    public void toLcsIntroduceActivity(View view) {
        turn2PersonalIntroducePage();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Overrides only the variant that takes a PersistableBundle, without calling super, so nothing
     * is saved through it. The single-argument variant is not overridden.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    /**
     * The instrumentation hooks wrap super.onStart().
     */
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();}

}
