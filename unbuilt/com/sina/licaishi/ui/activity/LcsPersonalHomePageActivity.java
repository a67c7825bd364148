/*
 * Shows one planner's home page: a header with photo, name, follow and VIP buttons, above a
 * ViewPager of up to four tabs (live, chat, video, service) built from an LcsNewPageModel. The
 * page is identified by the intent's p_uid or circleId, which can also carry a preloaded model and
 * a starting tab. doNetWork then fetches the model: a full load runs renderView to rebuild
 * fragments and the tab indicator, while a refresh only recomputes the top buttons through
 * resetTopButton. circle_id, p_uid, currentTabString and the index-aligned fragmentList/tab_list
 * are shared state that tab selection, the live-entry button and the child screens read and
 * change. EventBus events and results from the introduce and live-video screens trigger further
 * reloads, and rotating to landscape switches the window to a full-screen player container.
 */
package com.sina.licaishi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.statistic.PageEventBuilder;
import com.statistic.LeaveEventBuilder;
import com.statistic.PageVisitBuilder;
import com.statistic.StatReporter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tortatec.SensorStatisticEvent;
import com.sina.financefund.util.ProgressDialogUtil;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.UserApi;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.commonuilib.indicator.TabIndicator;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi.ui.adapter.LcsPageAdapter;
import com.sina.licaishi.ui.adapter.LcsPageServiceAdapter;
import com.sina.licaishi.ui.fragment.lcs_about.LcsPageServiceFragment;
import com.sina.licaishi.ui.fragment.lcs_about.LcsPageVideoFragment;
import com.sina.licaishi.ui.view.lcspageindicator.LcsCustomOnGetIndicatorViewAdapter;
import com.sina.licaishi.util.ActivityUtils;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishi_discover.sections.ui.fragment.LcsHomeAttentionFragment;
import com.sina.licaishicircle.CircleNoticeEvent;
import com.sina.licaishicircle.sections.circledetail.CircleDetailFragment;
import com.sina.licaishilibrary.bootstrap.CircleSocketManagerNew;
import com.sina.licaishilibrary.model.LcsNewPageModel;
import com.sina.licaishilibrary.model.PlannerInfoModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class LcsPersonalHomePageActivity extends AppCompatActivity {
    public NBSTraceUnit _nbs_trace;

    //控件
    private ImageView imgBack;
    private ImageView imgLcsPhoto;
    private TextView tvLcsName;
    private RelativeLayout re_more;
    private ImageView imgTopAttention;
    private TabIndicator tabIndicator;
    private ViewPager viewPager;
    private ImageView img_vip_suscribe;
    private RelativeLayout re_toolbar;
    private View view_divider;
    private LinearLayout lcsHeadView;
    private FrameLayout fram_player_fullscreen;
    private TextView tvLiveEnter;

    /**
     * Holds this activity, so network callbacks can show toasts and start the VIP link screen
     * without an outer-class reference.
     */
    private Context context;

    //所有变量
    private static final String VIP_URL = "http://vip.example/lcs/wap/vipService.html#/main";
    /**
     * These labels serve as both the visible tab titles and the keys: tab_list stores them, and
     * currentTabString is compared against them to decide which fragment to reload.
     */
    private static final String TAB_ZHIBO = "直播";
    private static final String TAB_CHAT = "聊天";
    private static final String TAB_VIDEO = "视频";
    private static final String TAB_SERVICE = "服务";

    /**
     * Index-aligned with fragmentList: position i in both lists is the same tab, so
     * tab_list.get(position) names the page at that position.
     */
    private List<String> tab_list;
    /**
     * circle_id is the chat circle currently shown; liveCircleID is the circle the live-entry
     * button opens, and it can differ from circle_id.
     */
    private String circle_id, service_id, p_uid = "", liveCircleID;
    private String p_name = "";
    private String currentTabString;
    /**
     * Page selected on the next render; onPageSelected keeps it current, so a full reload returns
     * to the page the user was on.
     */
    private int index;//默认 0 直播
    /**
     * Tab label requested by the intent's "index" extra; renderView uses it once and then clears
     * it.
     */
    private String indexTab;
    private View view_pop_background;

    private List<Fragment> fragmentList;
    private LcsPageAdapter adapter;
    private LcsHomeAttentionFragment liveFragment;//直播
    private CircleDetailFragment circleFragment;//聊天
    private LcsPageVideoFragment videoFragment;//视频
    private LcsPageServiceFragment serviceFragment;//服务
    private String vipurl;
    /**
     * 1 means the user already follows the planner; mvipservice is the user's service flag and
     * hasVipService whether the planner offers one.
     */
    private int mAttention;
    private int mvipservice;
    private boolean hasVipService;
    private LcsCustomOnGetIndicatorViewAdapter indicatorViewAdapter;
    /**
     * Stays true until the first successful load, so the live room auto-opens at most once per
     * activity instance.
     */
    private boolean isFistEnterLive = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        StatusBarUtil.setCommonUI(this, true);
        setContentView(R.layout.activity_lcs);
        EventBus.getDefault().register(this);
        context = this;
        // Order matters: the lists must exist and the views must be bound before getIntentData,
        // because a preloaded model in the intent goes straight into renderView, which fills both
        // lists and sets up viewPager and tabIndicator.
        initData();
        initView();
        // The loading dialog is dismissed by either doNetWork callback.
        ProgressDialogUtil.showLoading(this);
        getIntentData(getIntent());
        // Fetches even when the intent carried a model, so a preloaded page is rendered a second
        // time once the server data arrives.
        doNetWork(false);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initData() {
        fragmentList = new ArrayList<>();
        tab_list = new ArrayList<>();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isLand = getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The chat fragment is told about the new orientation in both directions, before the
        // window flags change.
        if (circleFragment != null) {
            circleFragment.onConfigurationChanged(isLand);
        }
        if (isLand) {
            // 隐藏状态栏
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // FLAG_FULLSCREEN plus FLAG_LAYOUT_NO_LIMITS let the player container cover the status
            // bar area while the header, tabs and divider are hidden.
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            StatusBarUtil.hideStatusBar();
            // The header views are toggled only when all three are bound, so a rotation arriving
            // before initView cannot throw here.
            if (re_toolbar != null && tabIndicator != null && view_divider != null) {
                re_toolbar.setVisibility(View.GONE);
                tabIndicator.setVisibility(View.GONE);
                view_divider.setVisibility(View.GONE);
            }
            if (fram_player_fullscreen != null) {
                fram_player_fullscreen.setVisibility(View.VISIBLE);
                fram_player_fullscreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        } else {
            // 显示状态栏
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Undoes each landscape step: the fullscreen bit is cleared from the same params
            // object and the no-limits flag is removed.
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            StatusBarUtil.showStatusBar();
            if (re_toolbar != null && tabIndicator != null && view_divider != null) {
                re_toolbar.setVisibility(View.VISIBLE);
                tabIndicator.setVisibility(View.VISIBLE);
                view_divider.setVisibility(View.VISIBLE);
            }
            if (fram_player_fullscreen != null) {
                fram_player_fullscreen.setVisibility(View.GONE);
                fram_player_fullscreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    private void doNetWork(final boolean isRefresh) {
        // The page is identified by circle_id when there is one; p_uid is sent only when circle_id
        // is empty, e.g. circle_id "" and p_uid "123" sends "" and "123".
        UserApi.lcsNewPage(LcsPersonalHomePageActivity.class.getSimpleName(), circle_id, TextUtils.isEmpty(circle_id) ? p_uid : "", new VolleyCallback<LcsNewPageModel>() {
            @Override
            public void onSuccess(LcsNewPageModel lcsNewPageModel) {
                ProgressDialogUtil.dismiss(LcsPersonalHomePageActivity.this);
                // A refresh keeps the existing fragments and only recomputes the top buttons; if
                // the chat tab is showing, it also passes the new service permission to the chat
                // fragment and reconnects its socket.
                if (isRefresh) {
                    resetTopButton(lcsNewPageModel);
                    if (TAB_CHAT.equals(currentTabString)) {
                        circleFragment.has_permission = lcsNewPageModel.getPlanner().getUser_service();
                        circleFragment.reloadSocket();
                    }
                } else {
                    // A full load rebuilds every tab, then sends the planner id to updateCache.
                    renderView(lcsNewPageModel);
                    updateCache(p_uid);
                }
                // The live-entry button is shown only when the model has a video circle whose
                // status is "0"; that circle's id becomes liveCircleID for the button's click.
                if (lcsNewPageModel.getCircle() != null && lcsNewPageModel.getCircle().getVideo_circle() != null && "0".equals(lcsNewPageModel.getCircle().getVideo_circle().getStatus())) {
                    liveCircleID = lcsNewPageModel.getCircle().getVideo_circle().getLive_circle_id();
                    tvLiveEnter.setVisibility(View.VISIBLE);
                    // On the first successful load, a visible entry is clicked programmatically,
                    // which opens the live video screen at once.
                    if (isFistEnterLive) {
                        tvLiveEnter.performClick();
                    }
                } else {
                    tvLiveEnter.setVisibility(View.GONE);
                }
                // Cleared after every success, whether or not a live circle was found, so later
                // loads only show or hide the entry.
                isFistEnterLive = false;
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the page keeps its previous state, and the server message is shown as
                // a toast.
                ProgressDialogUtil.dismiss(LcsPersonalHomePageActivity.this);
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Both callbacks are empty, so the outcome of this request never affects the page.
     */
    private void updateCache(String uid) {
        UserApi.lcsUpdateCache(LcsPersonalHomePageActivity.class.getSimpleName(), uid, new VolleyCallback<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Rebuilds the whole page from a model. It is called by getIntentData with a preloaded model
     * and by each non-refresh doNetWork success.
     */
    private void renderView(LcsNewPageModel lcsNewPageModel) {
        //初始化数据
        currentTabString = TAB_ZHIBO;
        p_uid = lcsNewPageModel.getPlanner().getPlanner_info().getP_uid();
        p_name = lcsNewPageModel.getPlanner().getPlanner_info().getName();
        LcsNewPageModel.PlannerBean.PlannerInfoBean.FreeCircleInfoBean free_circle_info = lcsNewPageModel.getPlanner().getPlanner_info().getFree_circle_info();
        // Picks the chat circle. With no circle yet, the planner's free circle is used. Otherwise
        // a circle not found among the model's chat ids is replaced by the free circle, e.g.
        // circle_id "A", chat ids "B" and "C", free circle "B" gives "B".
        if (TextUtils.isEmpty(this.circle_id) && free_circle_info != null) {
            this.circle_id = free_circle_info.getId();
        } else {
            List<PlannerInfoModel.TabBean.ChatBean> chat = lcsNewPageModel.getPlanner().getTab().getChat();
            if (chat != null) {
                boolean isThisLcsCircle = false;
                for (PlannerInfoModel.TabBean.ChatBean chatBean : chat) {
                    if (TextUtils.equals(chatBean.getId(), circle_id)) {
                        isThisLcsCircle = true;
                        break;
                    }
                }
                if (!isThisLcsCircle && free_circle_info != null) {
                    circle_id = free_circle_info.getId();
                }
            }
        }
        // vipurl and service_id must be set before initFragment, which copies them into the chat
        // fragment's arguments.
        vipurl = lcsNewPageModel.getPlanner().getVip_url();
        service_id = lcsNewPageModel.getPlanner().getService_id();
        initFragment(lcsNewPageModel);
        // A new adapter is created on every full render, replacing the fragments shown before.
        adapter = new LcsPageAdapter(getSupportFragmentManager(),
                fragmentList, tab_list);
        viewPager.setAdapter(adapter);
        // Asks the pager to keep every page alive; with only the live tab this is 0, which
        // ViewPager raises to its minimum of 1.
        viewPager.setOffscreenPageLimit(fragmentList.size() - 1);
        indicatorViewAdapter = getGetIndicatorViewAdapter(lcsNewPageModel);
        tabIndicator.setGetIndicatorViewAdapter(indicatorViewAdapter);
        tabIndicator.setupWithViewPager(viewPager);
        // The requested tab is resolved against the tabs actually built: asking for video when
        // there is no video tab gives indexOf -1, so Math.max picks page 0.
        if (indexTab != null) {
            index = Math.max(tab_list.indexOf(indexTab), 0);
            indexTab = null;
        }
        // Without a requested tab, index still holds the page last selected, so a reload stays on
        // the same page when it still exists.
        viewPager.setCurrentItem(index);
        tvLcsName.setText(lcsNewPageModel.getPlanner().getPlanner_info().getP_name());
        LcsImageLoader.loadUserCircleImage(imgLcsPhoto, lcsNewPageModel.getPlanner().getPlanner_info().getP_image());
        resetTopButton(lcsNewPageModel);
    }

    /**
     * Derives both top buttons from the model. E.g. attention 0, user_service 0, planner_service 1
     * shows the follow button and hides VIP; once attention is 1, VIP shows. VIP is always hidden
     * when user_service is 1.
     */
    private void resetTopButton(LcsNewPageModel lcsNewPageModel) {
        mAttention = lcsNewPageModel.getPlanner().getPlanner_info().getIs_attention();
        mvipservice = lcsNewPageModel.getPlanner().getUser_service();
        hasVipService = lcsNewPageModel.getPlanner().getPlanner_service() == 1;
        if (mvipservice == 1) {
            img_vip_suscribe.setVisibility(View.GONE);
        } else {
            img_vip_suscribe.setVisibility(hasVipService ? View.VISIBLE : View.GONE);
        }

        if (mAttention == 1) {
            imgTopAttention.setVisibility(View.GONE);
        } else {
            imgTopAttention.setVisibility(View.VISIBLE);
            // The VIP button is hidden before the user follows when user_service is 0; other non-1
            // values keep the hasVipService rule.
            if (mvipservice == 0) {
                img_vip_suscribe.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Switches page by position, which follows initFragment's order: position 1 is the chat tab
     * only when a circle id was set.
     */
    public void setCurrentTab(int tab) {
        viewPager.setCurrentItem(tab);
    }

    @NonNull
    private LcsCustomOnGetIndicatorViewAdapter getGetIndicatorViewAdapter(final LcsNewPageModel lcsNewPageModel) {
        return new LcsCustomOnGetIndicatorViewAdapter() {
            @Override
            public TabIndicator getTabIndicator() {
                return tabIndicator;
            }

            @Override
            public void childTabSelected(int position, String id) {
                //新的tab选中的文字
                currentTabString = tab_list.get(position);
                if (TAB_ZHIBO.equals(currentTabString) && liveFragment != null) {
                    liveFragment.reloadData(id);
                }
                if (TAB_CHAT.equals(currentTabString) && circleFragment != null) {
                    circleFragment.reloadData(id);
                    // Recording the chosen circle makes getSelectedId, the introduce page and the
                    // live entry's leaveRoom use the newly chosen chat circle.
                    circle_id = id;
                }
                if (TAB_VIDEO.equals(currentTabString) && videoFragment != null) {
                    videoFragment.reloadData(id);
                }
                if (TAB_SERVICE.equals(currentTabString) && serviceFragment != null) {
                    serviceFragment.reloadData(id);
                }
            }

            @Override
            public PlannerInfoModel.TabBean getTabBean() {
                return lcsNewPageModel.getPlanner().getTab();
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
                return view_pop_background;
            }
        };
    }

    /**
     * Builds the tabs in a fixed order: live always, chat when circle_id is set, video and service
     * when their lists hold at least one item. Each fragment is appended together with its label,
     * which keeps fragmentList and tab_list aligned.
     */
    private void initFragment(final LcsNewPageModel lcsNewPageModel) {
        // Runs on every full render, so new fragment instances replace the old ones rather than
        // being appended.
        fragmentList.clear();
        tab_list.clear();
        liveFragment = new LcsHomeAttentionFragment();
        liveFragment.setFrameLayout(fram_player_fullscreen);
        circleFragment = CircleDetailFragment.buildFragment();
        videoFragment = new LcsPageVideoFragment();
        serviceFragment = new LcsPageServiceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("p_uid", p_uid);
        liveFragment.setArguments(bundle);
        fragmentList.add(liveFragment);
        tab_list.add(TAB_ZHIBO);

        // Depends on renderView having settled circle_id first; with no circle, neither the chat
        // tab nor its live-state listener is created.
        if (!TextUtils.isEmpty(circle_id)) {
            Bundle bundle1 = new Bundle();
            bundle1.putString("vip_url", TextUtils.isEmpty(vipurl) ? VIP_URL : vipurl);
            bundle1.putString("service_id", service_id);
            bundle1.putString("param_circle_id", circle_id);
            // The user's service flag goes in as the chat fragment's initial permission; a refresh
            // later updates it through has_permission.
            bundle1.putInt("has_permission", lcsNewPageModel.getPlanner().getUser_service());
            bundle1.putString("p_uid", p_uid);
            circleFragment.setArguments(bundle1);
            fragmentList.add(circleFragment);
            tab_list.add(TAB_CHAT);

            // Keeps the live-entry button in sync with the chat fragment: state 0 shows it and
            // records the video circle, any other state hides it.
            circleFragment.setLiveStateChangedListener(new CircleDetailFragment.LiveStateChangedListener() {
                @Override
                public void onChanged(int state/*0 直播中 1 直播结束*/, String videoCircleID) {
                    if (state == 0) {
                        liveCircleID = videoCircleID;
                        tvLiveEnter.setVisibility(View.VISIBLE);
                    } else {
                        tvLiveEnter.setVisibility(View.GONE);
                    }
                }
            });
        }

        if (lcsNewPageModel.getPlanner().getTab().getVideo() != null && lcsNewPageModel.getPlanner().getTab().getVideo().size() >= 1) {
            videoFragment.setPuid(p_uid, UserUtil.getWeNeedName(lcsNewPageModel.getPlanner().getPlanner_info().getName()));
            videoFragment.setFrameLayout(fram_player_fullscreen);
            fragmentList.add(videoFragment);
            tab_list.add(TAB_VIDEO);
        }

        if (lcsNewPageModel.getPlanner().getTab().getService() != null && lcsNewPageModel.getPlanner().getTab().getService().size() >= 1) {
            serviceFragment.setPuid(p_uid, UserUtil.getWeNeedName(lcsNewPageModel.getPlanner().getPlanner_info().getName()));
            fragmentList.add(serviceFragment);
            tab_list.add(TAB_SERVICE);
            serviceFragment.setLiveListener(new LcsPageServiceAdapter.OnJumpLiveListener() {
                @Override
                public void jumpLiveTab() {
                    // Position 0 is always the live tab, because initFragment adds it first.
                    viewPager.setCurrentItem(0);
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getIntentData(intent);
        doNetWork(false);
    }

    /**
     * setLisenter runs last because it attaches listeners to the views bound above.
     */
    private void initView() {
        tvLiveEnter = (TextView) findViewById(R.id.tv_live_enter);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgLcsPhoto = (ImageView) findViewById(R.id.img_lcs_photo);
        tvLcsName = (TextView) findViewById(R.id.tv_lcs_name);
        imgTopAttention = (ImageView) findViewById(R.id.img_top_attention);
        re_more = (RelativeLayout) findViewById(R.id.re_more);
        tabIndicator = (TabIndicator) findViewById(R.id.tabIndicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        img_vip_suscribe = (ImageView) findViewById(R.id.img_vip_suscribe);
        re_toolbar = (RelativeLayout) findViewById(R.id.re_toolbar);
        view_divider = findViewById(R.id.view_divider);
        view_pop_background = findViewById(R.id.view_pop_background);
        fram_player_fullscreen = (FrameLayout) findViewById(R.id.fram_player_fullscreen);
        lcsHeadView = (LinearLayout) findViewById(R.id.top_left);
        setLisenter();
    }

    private void setLisenter() {
        // Shared by the follow and VIP listeners and only written by the follow click, so a VIP
        // click sends lcs_name only if a follow click came earlier.
        final Map<String, Object> map = new HashMap<>();
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        lcsHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                //神策：点击投资顾问模块
                HashMap<String, Object> map = new HashMap<>();
                map.put("lcs_name", TextUtils.isEmpty(p_name) ? "" : UserUtil.getWeNeedName(p_name));
                SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(LcsPersonalHomePageActivity.this)).action("click_lcs_information", map);
                turn2PersonalIntroducePage();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        re_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                turn2PersonalIntroducePage();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        imgTopAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                map.put("lcs_name", p_name);
                LCSApp.getInstance().sensorStatisticEvent.action("circle_top_follow", map);
                doAttentionNetWork();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // The new position is saved so that re-renders return to this page, and
                // currentTabString follows it so refreshes know whether chat is showing.
                index = position;
                if (indicatorViewAdapter != null) {
                    indicatorViewAdapter.showOrHideMiddleIMageView(index);
                }
                currentTabString = tab_list.get(position);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        img_vip_suscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                //神策：点击VIP购买按钮
                LCSApp.getInstance().sensorStatisticEvent.action("circle_top_VIP_buy", map);
                // The fallback is stored in vipurl, so later clicks use it directly.
                if (TextUtils.isEmpty(vipurl)) {
                    vipurl = VIP_URL;
                }
                // The service id is appended as a query, e.g. vipurl "X" and service_id "7" open
                // "X?showBuyDialog=0&service_id=7".
                ActivityUtils.turn2LinkDetailActivity(context, vipurl + "?showBuyDialog=0&service_id=" + service_id, "VIP服务", "", true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        tvLiveEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Without a live circle the click does nothing; the exit call keeps the enter and
                // exit instrumentation calls paired.
                if (TextUtils.isEmpty(liveCircleID)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The chat socket leaves the current circle's room before the live screen opens;
                // request code 10001 makes onActivityResult reconnect it on return.
                CircleSocketManagerNew.getInstance(LcsPersonalHomePageActivity.this).leaveRoom(circle_id);

                Intent intent = new Intent(LcsPersonalHomePageActivity.this, LcsLiveVideoActivity.class);
                intent.putExtra("circle_id", liveCircleID);
                startActivityForResult(intent, 10001);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("lcs_name", TextUtils.isEmpty(p_name) ? "" : UserUtil.getWeNeedName(p_name));
                LCSApp.getInstance().sensorStatisticEvent.action("lcs_video_entrance", map);
                StatReporter.report(new PageEventBuilder().setEventName("理财师主页_视频直播入口"));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Request code 11 makes onActivityResult run a refresh load, so follow or service changes made
     * on the introduce page reach the top buttons.
     */
    private void turn2PersonalIntroducePage() {
        StatReporter.report(new PageEventBuilder().setEventName("理财师主页_理财师介绍"));
        Intent intent = new Intent(LcsPersonalHomePageActivity.this, LcsIntroduceActivity.class);
        intent.putExtra("circle_id", circle_id);
        intent.putExtra("p_uid", p_uid);
        startActivityForResult(intent, 11);
    }

    private void doAttentionNetWork() {
        // The request goes out only when UserUtil.isToLogin returns false; otherwise nothing
        // happens here.
        if (!UserUtil.isToLogin(context)) {
            UserApi.userPlanner(LcsIntroduceActivity.class.getSimpleName(), p_uid, "add", new VolleyCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    Toast.makeText(context, "成功关注理财师", Toast.LENGTH_SHORT).show();
                    imgTopAttention.setVisibility(View.GONE);
                    // Event 9001 is posted with message "circle_refresh", which this activity's
                    // own NetworkEvent handler skips, so following does not trigger a full reload
                    // here.
                    EventBus.getDefault().post(new NetworkEvent(9001, "circle_refresh"));
                    EventBus.getDefault().post(new LcsLiveVideoActivity.OnFocusLcsEvent());
                    // Applies resetTopButton's VIP rule for a followed planner: hidden when
                    // user_service is 1, otherwise shown if the planner offers a service.
                    img_vip_suscribe.setVisibility(mvipservice == 1 ? View.GONE : (hasVipService ? View.VISIBLE : View.GONE));
                }


                @Override
                public void onFailure(int i, String s) {
                    Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Both ids are overwritten on each call, so a new intent carrying only p_uid clears the
     * previous circle_id.
     */
    private void getIntentData(Intent intent) {
        if (intent != null) {
            p_uid = intent.getStringExtra("p_uid");
            circle_id = intent.getStringExtra("circleId");
            // With neither id, the activity shows a toast and calls finish(); the rest of this
            // method and the network call in the caller still run.
            if (TextUtils.isEmpty(p_uid) && TextUtils.isEmpty(circle_id)) {
                Toast.makeText(this, "理财师Id或圈子id有误，请检查", Toast.LENGTH_LONG).show();
                finish();
            }
            // Maps "live", "chat", "video" and "service" to tab labels; any other value leaves
            // indexTab as it was.
            String lable = intent.getStringExtra("index");
            if (!TextUtils.isEmpty(lable)) {
                if ("live".equals(lable)) {
                    indexTab = TAB_ZHIBO;
                } else if ("chat".equals(lable)) {
                    indexTab = TAB_CHAT;
                } else if ("video".equals(lable)) {
                    indexTab = TAB_VIDEO;
                } else if ("service".equals(lable)) {
                    indexTab = TAB_SERVICE;
                }
            }

            // A preloaded model renders the page at once, before the network load completes.
            LcsNewPageModel model = (LcsNewPageModel) intent.getSerializableExtra("model");
            if (model != null) {
                renderView(model);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch is passed to the chat fragment first; its return value is ignored and normal
        // dispatch decides the result.
        if (circleFragment != null) {
            circleFragment.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches the chat fragment first, whatever the request code.
        if (circleFragment != null) {
            circleFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 11) {
            doNetWork(true);
        }
        if (requestCode == 10001 && circleFragment != null) {
            circleFragment.reloadSocket();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent event) {
        // Only a String payload counts as the message; null or other payload types become "", so
        // they never match "circle_refresh".
        String msg = event.getData() == null ? "" : event.getData() instanceof String ? event.getData().toString() : "";
        // Code 9001 from elsewhere triggers a full reload, while code 111 only refreshes the top
        // buttons and chat permission.
        if (event.getCode() == 9001 && !TextUtils.equals(msg, "circle_refresh")) {
            doNetWork(false);
        } else if (event.getCode() == 111) {
            doNetWork(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CircleNoticeEvent event) {
        // A notice carrying a circle id sends a follow request for this planner.
        if (event != null && !TextUtils.isEmpty(event.circle_id)) {
            doAttentionNetWork();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        //发送理财师主页访问统计
        StatReporter.report(new PageVisitBuilder().setEventName("理财师个人主页访问").setLcsUid(p_uid).setLcsName(p_name));
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        StatReporter.report(new LeaveEventBuilder().setEventName("理财师个人主页离开"));
    }

    @Override
    public void onBackPressed() {
        // While the live or video fragment is playing in landscape, back only rotates to portrait;
        // the next back press leaves the page.
        if (liveFragment != null && LcsHomeAttentionFragment.isLandScape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (videoFragment != null && videoFragment.isLandScape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

}
